/*
 * Hides AppActivity's splash image when one has been set; a null image is skipped.
 */
package org.cocos2dx.javascript;

import android.view.View;
import android.widget.ImageView;

class HideSplashRunnable implements Runnable {
    @Override
    public void run() {
        ImageView splashImage = AppActivity.splashImage;
        if (splashImage != null) {
            splashImage.setVisibility(View.GONE);
        }
    }
}
