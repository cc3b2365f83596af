/*
 * Schedules and cancels repeating alarms that broadcast a message and tag to
 * LocalNotificationReceiver. Both paths build the PendingIntent through getPendingIntent with the
 * tag as request code, so a tag names one alarm: rescheduling it replaces the alarm, and
 * cancelling finds it.
 */
package com.telvadex.mypet;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class UtilityLocalNotification {

    private static final String TAG = "Push Local";

    public static void pushLocalNotification(String message, int year, int month, int day, int hour, int minute, int sec, int repeat_After, int tag) {
        Log.d(TAG, "pushLocalNotification tag: " + tag);

        // schedule alarm
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January; milliseconds keep their current value
        // because set does not clear them.
        calendar.set(year,month,day,hour,minute,sec);
        Log.d(TAG,"XXX: push  "+year+"/"+month+"/"+day+"    "+hour+":"+minute+":"+sec);
        PendingIntent pendingIntent = getPendingIntent(message, tag);
        AlarmManager am = (AlarmManager) AppActivity.sharedAppActivity.getSystemService(Context.ALARM_SERVICE);

        // repeat_After is the interval in milliseconds, and the device wakes when the alarm fires.
        am.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(), repeat_After,
                pendingIntent);
    }

	public static void unPushLocalNotification(int tag) {
		Log.v(TAG, "unPushLocalNotification tag: " + tag);

		// cancel alarm
		PendingIntent pendingIntent = getPendingIntent(null, tag);
		AlarmManager am = (AlarmManager) AppActivity.sharedAppActivity.getSystemService(
				Context.ALARM_SERVICE);
		// Intent matching ignores extras, so the null message still matches the alarm scheduled
		// under this tag.
		am.cancel(pendingIntent);
	}

    private static PendingIntent getPendingIntent(String message, int tag) {
        Intent intent = new Intent(AppActivity.sharedAppActivity, LocalNotificationReceiver.class);
        intent.putExtra("notification_id", tag);
        intent.putExtra("message", message);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing intent with the same tag.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppActivity.sharedAppActivity, tag, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

}
