/*
 * Builds and shows a quit confirmation dialog on AppActivity.ac. The negative button finishes the
 * activity; the positive button has no listener, so it only closes the dialog.
 */
package org.cocos2dx.javascript;

import androidx.appcompat.app.AlertDialog;

class QuitDialogRunnable implements Runnable {
    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.ac);
        builder.setTitle(R.string.title_warning);
        builder.setMessage(R.string.exit_warning);
        builder.setNegativeButton(R.string.warning_btn_exit, new QuitDialogClickListener(this));
        builder.setPositiveButton(R.string.warning_btn_no, null);
        builder.show();
    }
}
