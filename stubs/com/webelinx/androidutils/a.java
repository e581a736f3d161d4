// Stand-in for a small Android utility library, kept under the name the app calls
// (com.webelinx.androidutils.a): the shared Pictures folder.
package com.webelinx.androidutils;

import android.os.Environment;

public class a {
    private static final a instance = new a();

    public static a a() {
        return instance;
    }

    public String b() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }
}
