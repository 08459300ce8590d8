/*
 * On each broadcast this receiver holds a wake lock that turns the screen on and builds a
 * notification from the TITLE and MESSAGE extras; tapping it opens MainActivity and dismisses it.
 * It then posts the notification and releases the lock. Unlike the two mute receivers, it does not
 * change the ringer.
 */
package com.dorlator.android.timetable.reminders;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.PowerManager;

import com.dorlator.android.timetable.MainActivity;
import com.dorlator.android.timetable.R;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        //noinspection deprecation
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP |
                PowerManager.ON_AFTER_RELEASE, "");

        // The lock is acquired with no timeout, so only the release at the end of onReceive frees
        // it.
        wakeLock.acquire();

        // notification builder
        Notification notification = new Notification.Builder(context)
                .setContentTitle(intent.getStringExtra("TITLE"))
                .setContentText(intent.getStringExtra("MESSAGE"))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(PendingIntent.getActivity(context, new Random().nextInt(), new Intent(context, MainActivity.class), 0))
                .build();

        // hide the notification after its selected
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A random id makes each broadcast add a separate notification instead of replacing the
        // previous one. The PendingIntent above likewise gets a random request code.
        manager.notify(new Random().nextInt(), notification);

        // The lock is released only after the notification has been handed to NotificationManager.
        wakeLock.release();
    }
}
