package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Runs the script unchanged, so the caller must pass valid JavaScript.
 */
class EvalJsCodeRunnable implements Runnable {
    final String script;
    EvalJsCodeRunnable(java.lang.String string) {
        this.script = string;
    }
    @Override
    public void run() {
        Cocos2dxJavascriptJavaBridge.evalString(script);
    }
}
