/*
 * Checks that UtilityLocalNotification schedules a repeating alarm whose broadcast carries the
 * message and tag. It also checks that firing the alarm posts a notification through
 * LocalNotificationReceiver, and that unpushing removes only that tag's alarm.
 */
package com.telvadex.mypet;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends AppTest {
    private static List<ShadowAlarmManager.ScheduledAlarm> alarms(AppActivity activity) {
        return shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    @Test
    public void alarmPostsNotificationThatOpensTheGame() throws Exception {
        AppActivity activity = start();
        // The arguments are message, year, zero-based month, day, hour, minute, second, repeat
        // interval in milliseconds and tag; 86400000 ms is one day.
        UtilityLocalNotification.pushLocalNotification("Feed me", 2027, 0, 2, 9, 30, 0, 86400000, 5);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(activity).get(0);
        Calendar expected = Calendar.getInstance();
        expected.set(2027, 0, 2, 9, 30, 0);
        // Calendar.getInstance keeps the current milliseconds, which set leaves alone, so both
        // times are compared in whole seconds.
        assertEquals(expected.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
        assertEquals(86400000, alarm.interval);
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(5, broadcast.getIntExtra("notification_id", 0));
        assertEquals("Feed me", broadcast.getStringExtra("message"));

        // Sending the alarm's intent and idling the main looper delivers the broadcast, so the
        // notification appears under the tag, 5.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(5);
        assertEquals("Feed me", shadowOf(notification).getContentText());
        assertEquals(AppActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void unPushCancelsOnlyThatTag() {
        AppActivity activity = start();
        UtilityLocalNotification.pushLocalNotification("Feed me", 2027, 0, 2, 9, 30, 0, 86400000, 5);
        UtilityLocalNotification.pushLocalNotification("Play with me", 2027, 0, 3, 9, 30, 0, 86400000, 6);
        UtilityLocalNotification.unPushLocalNotification(5);
        // Only the alarm for tag 6 is expected to remain.
        assertEquals(1, alarms(activity).size());
        assertEquals(6, shadowOf(alarms(activity).get(0).operation).getSavedIntent().getIntExtra("notification_id", 0));
    }
}
