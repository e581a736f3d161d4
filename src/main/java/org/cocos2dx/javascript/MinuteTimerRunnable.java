/*
 * Each run adds 5 to the activity's count while the game is not paused. When the count reaches 60,
 * that is after 12 unpaused runs, it resets to 0 and reports an AddOneMinute event. Any exception
 * is logged instead of propagating.
 */
package org.cocos2dx.javascript;

import android.util.Log;

class MinuteTimerRunnable implements Runnable {
   final AppActivity activity;
   MinuteTimerRunnable(AppActivity ac){
      activity = ac;
   }

    @Override
    public void run() {
        try {
            if (!MyApplication.isPaused) {
                activity.count = activity.count + 5;
                if (activity.count >= 60) {
                    activity.count = 0;
                    AppActivity.EventAnalytics("AddOneMinute");//每累计玩1分钟，上报一个事件
                }
            }
        } catch (Exception e) {
            Log.i(AppActivity.TAG, "try-catch: " + e.getMessage());
        }
    }
}
