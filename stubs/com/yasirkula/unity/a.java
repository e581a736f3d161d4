// Stand-in for a small storage-permission helper library, kept under the name the app calls
// (com.yasirkula.unity.a): whether writing to shared storage is allowed, and this app's settings page.
package com.yasirkula.unity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

public class a {
    /** 1 when WRITE_EXTERNAL_STORAGE is granted, else 0. */
    public static int a(Context context) {
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED ? 1 : 0;
    }

    /** Opens this app's page in the system settings. */
    public static void b(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
