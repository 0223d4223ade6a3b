/*
 * Checks the rate reminder under Robolectric. Starting the app must schedule one alarm that
 * repeats once a day, and firing that alarm posts a notification whose tap opens the app's Play
 * Store page. Once the user has rated from the preview dialog, further firings post nothing.
 * Screens are driven through AppFlow, and notifications are counted through the shadow
 * NotificationManager.
 */
package com.beldarex.iblinfotech.fancytext;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateReminderTest {
    private static NotificationManager nm() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static ShadowAlarmManager alarms(Context c) {
        return shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Sends the alarm's PendingIntent as the AlarmManager would, calls AppFlow.idle, then returns
     * how many notifications have been posted so far, so callers compare running totals rather
     * than per-fire counts.
     */
    private static int fire(ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        AppFlow.idle();
        return shadowOf(nm()).size();
    }

    @Test
    public void firstLaunchSchedulesDailyReminderThatOpensTheStore() throws Exception {
        MenuScreen menu = AppFlow.start();
        ScheduledAlarm alarm = alarms(menu).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // getNextScheduledAlarm removes the alarm it returns, so an empty list means the first
        // start scheduled only one alarm, and the next line checks that a second start schedules
        // none.
        assertTrue(alarms(menu).getScheduledAlarms().isEmpty());
        assertTrue(alarms(AppFlow.start()).getScheduledAlarms().isEmpty());
        assertEquals(1, fire(alarm));
        // The count reaches 2, so each firing adds a notification instead of replacing the earlier
        // one.
        assertEquals(2, fire(alarm));
        Notification n = shadowOf(nm()).getAllNotifications().get(1);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + menu.getPackageName(), open.getDataString());
        assertNotNull("no channel", nm().getNotificationChannel(String.valueOf(n.getChannelId())));
    }

    @Test
    public void noReminderAfterRatingInPreview() throws Exception {
        AppFlow.grantStorageAndCamera();
        MenuScreen menu = AppFlow.start();
        ScheduledAlarm alarm = alarms(menu).getNextScheduledAlarm();
        menu.findViewById(R.id.btn_name_art).performClick();
        NameArt art = AppFlow.follow(menu, NameArt.class);
        art.findViewById(R.id.preview).performClick();
        PreviewActivity preview = AppFlow.follow(art, PreviewActivity.class);
        assertEquals(1, fire(alarm));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_rate).performClick();
        assertEquals("market://details?id=" + menu.getPackageName(),
                shadowOf(preview).getNextStartedActivity().getDataString());
        // Still 1 after rating, so this firing posted no new notification.
        assertEquals(1, fire(alarm));
    }
}
