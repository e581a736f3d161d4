package org.cocos2dx.javascript;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.robolectric.Robolectric;

/**
 * Robolectric uses this in place of MyApplication. It creates no manifest provider, so this starts
 * the lifecycle-process provider first, once, as a device does, for ProcessLifecycleOwner to move.
 */
public class TestMyApplication extends MyApplication {
    private boolean providerStarted;

    @Override
    public void onCreate() {
        if (!providerStarted) {
            providerStarted = true;
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, getPackageName() + ".lifecycle-process");
        }
        super.onCreate();
    }
}
