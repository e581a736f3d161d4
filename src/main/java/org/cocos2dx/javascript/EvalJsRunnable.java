/*
 * Holds a script string and, when run, passes it unchanged to the Cocos2d-x JavaScript bridge, so
 * callers must build valid script text.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class EvalJsRunnable implements Runnable {
    final String script;
    EvalJsRunnable(String script) {
        this.script = script;
    }
    @Override
    public void run() {
        Cocos2dxJavascriptJavaBridge.evalString(script);
    }
}
