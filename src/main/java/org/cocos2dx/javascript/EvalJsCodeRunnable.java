/*
 * Wraps a script string so it can be queued and later evaluated through the Cocos2d-x JavaScript
 * bridge when run.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class EvalJsCodeRunnable implements Runnable {
    final String script;
    EvalJsCodeRunnable(String script) {
        this.script = script;
    }
    @Override
    public void run() {
        Cocos2dxJavascriptJavaBridge.evalString(script);
    }
}
