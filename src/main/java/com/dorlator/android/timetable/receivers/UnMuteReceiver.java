/*
 * On each broadcast this receiver holds a wake lock that turns the screen on and builds a
 * notification from the TITLE and MESSAGE extras; tapping it opens MainActivity and dismisses it.
 * It then puts the ringer back through MuteScheduler.restoreRinger, posts the notification and
 * releases the lock.
 */
package com.dorlator.android.timetable.receivers;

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
import com.dorlator.android.timetable.utils2.MuteScheduler;

import java.util.Random;

public class UnMuteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        //noinspection deprecation
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP |
                PowerManager.ON_AFTER_RELEASE, "");

        // The lock is acquired with no timeout, so the release at the end of onReceive is what
        // frees it. The ringer change and the post both happen while the screen is held on.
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

        // set the ringer mode
        MuteScheduler.restoreRinger(context);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A random id makes each broadcast add its own notification rather than replace an earlier
        // one. The random request code on the PendingIntent above keeps it apart from earlier ones
        // in the same way.
        manager.notify(new Random().nextInt(), notification);
        // This frees the lock only after the notification has been posted.
        wakeLock.release();
    }
}
