/*
 * Posts a stream-start reminder notification for any non-null broadcast. The notification shows
 * the reminder lead time in minutes, vibrates in a set pattern, plays the default notification
 * sound, opens StartActivity when tapped, and dismisses itself on tap.
 */
package com.ixberel.media17.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.fenvolor.core.utils.StringCompact;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.StartActivity;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.PendingIntentUtils;

public class StreamerScheduleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(R.drawable.ic_notification)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(context.getResources().getString(R.string.streamer_schedule_start))
                    .setContentText(StringCompact.format2(context.getResources().getString(R.string.streamer_schedule_content),
                            String.valueOf(Setting.getUserSetting().getReminderSeconds() / 60)));

            // The first value is the delay before vibrating, and the rest alternate on and off in
            // milliseconds: wait 1 s, buzz 0.5 s, pause 1 s, buzz 0.4 s, pause 1 s.
            long[] pattern = {1000,500,1000, 400, 1000};
            mBuilder.setVibrate(pattern);
            mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            mBuilder.setContentIntent(PendingIntentUtils.getActivityPendingIntent(context, 0, new Intent(context, StartActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder.setAutoCancel(true);
            // Because the id is fixed at 1, a new reminder replaces one that is still shown
            // instead of stacking beside it.
            notificationManager.notify(1, mBuilder.build());
        }
    }
}
