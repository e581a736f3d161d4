// Stand-in for the Cocos2d-x JS engine's bridge (org.cocos2dx.lib). There is no script engine here:
// each script that Java hands to the game is logged under one tag, so a run shows what reached it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
