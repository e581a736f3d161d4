/*
 * Shows a message through the game's showToast script by placing it in a double-quoted literal. A
 * null message becomes the text null.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class ShowToastRunnable implements Runnable {
    final String message;
    ShowToastRunnable(String msg) {
        this.message = msg;
    }
    @Override
    public void run() {
    // 转义后放入 JS 字符串字面量，防止脚本注入
    String escaped = String.valueOf(message).replace("\\", "\\\\").replace("\"", "\\\"")
            .replace("\n", "\\n").replace("\r", "\\r");
    Cocos2dxJavascriptJavaBridge.evalString( "showToast(\""+escaped+"\");");
    }
}
