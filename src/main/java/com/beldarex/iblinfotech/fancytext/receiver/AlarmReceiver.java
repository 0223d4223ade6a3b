/*
 * Handles a scheduled broadcast by posting a notification that asks the user to rate the app,
 * unless the stored rate flag says this was already done. Tapping the notification opens the app's
 * store listing. It goes through the store app when one can handle the market link and through the
 * web page otherwise. On Android 8 and later a channel is registered first so that the
 * notification can be shown.
 */
package com.beldarex.iblinfotech.fancytext.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.beldarex.iblinfotech.fancytext.R;
import com.beldarex.iblinfotech.fancytext.util.GlobalClass;

/**
 * Posts a reminder to rate the app. The alarm may start a new process, so GlobalClass is
 * constructed here before its static preferences are read.
 */
public class AlarmReceiver extends BroadcastReceiver {


    /**
     * Static, so each reminder gets a new id while the process lives and earlier ones stay in the
     * tray; the count starts again at 1 in a new process.
     */
    private static int notificationId = 1;
    /**
     * The same ID names the channel and goes to the builder, so the two must match.
     */
    private static final String CHANNEL_ID = "rate_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        new GlobalClass(context);
        // A missing flag reads as "No", so reminders keep coming until some other value is stored
        // under IS_RATE_GIVEN.
        if (GlobalClass.getPrefrenceString(context, GlobalClass.IS_RATE_GIVEN,"No").equals("No")) {
            long when = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            // Without a store app the reminder opens the store's web page.
            if (rateIntent.resolveActivity(context.getPackageManager()) == null) {
                rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            }
            rateIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and updates it
            // with the latest rate intent.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    rateIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri alarmSound = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


            // From Android 8 a notification without a channel is not shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Registering an existing channel ID again is harmless, so this can run on every
                // broadcast.
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        "Rate reminder", NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder mNotifyBuilder;
            // Auto-cancel removes the notification from the tray once it is tapped.
            mNotifyBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle("Loved the app? Rate Now")
                    .setContentText("It seems that you are liking the app. Why not spread the word by rating the app now?")
                    .setSound(alarmSound)
                    .setAutoCancel(true).setWhen(when).setContentIntent(contentIntent);
            notificationManager.notify(notificationId, mNotifyBuilder.build());
            notificationId++;
        }
    }

    private int getNotificationIcon() {
        return R.mipmap.ic_launcher;
    }
}
