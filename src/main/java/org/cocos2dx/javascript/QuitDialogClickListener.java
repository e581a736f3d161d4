/*
 * Click handler for the quit dialog's exit button. Any click finishes AppActivity.ac, whatever
 * button index is passed.
 */
package org.cocos2dx.javascript;

import android.content.DialogInterface;

class QuitDialogClickListener implements DialogInterface.OnClickListener {
    final QuitDialogRunnable outer;

    QuitDialogClickListener(QuitDialogRunnable runnable) {
        outer = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppActivity.ac.finish();
    }
}
