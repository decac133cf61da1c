/*
 * A broadcast receiver that, when boot completes, schedules an AlarmManager alarm whose
 * PendingIntent starts ReminService; other actions are ignored.
 */
package com.bridenia.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

/**
 *  接受广播的时候启动服务的广播类
 */
public class RemindStartService extends BroadcastReceiver {

    private PendingIntent mAlarmSender;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("RemindStartService", "onReceive(Context context, Intent intent)");

        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            mAlarmSender = PendingIntent.getService(context, 0,
                    new Intent(context, ReminService.class), 0);

            // The trigger is the current elapsed time, so the alarm is already due and the service
            // starts almost at once.
            long firstTime = SystemClock.elapsedRealtime();
            AlarmManager am = (AlarmManager) context.getSystemService(
                    Context.ALARM_SERVICE);

            // Cancelling first clears any alarm with an equal PendingIntent before the new one is
            // set.
            am.cancel(mAlarmSender);
            // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the
            // device if it is asleep when the alarm fires.
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, mAlarmSender);
        }
    }
}
