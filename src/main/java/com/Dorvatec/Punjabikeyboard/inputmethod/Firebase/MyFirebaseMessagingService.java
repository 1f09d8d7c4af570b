/*
 * Turns each incoming push message into a system notification that opens MainActivity.
 * onMessageReceived builds the MainActivity intent and picks the message text. showNotification
 * then makes sure the notification channel exists on Android O and later, builds the notification
 * and posts it under a fresh id. onNewToken only defers to the base class.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.Firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Posts a high-importance, auto-cancelling notification on the channel created just before,
     * with message as its text and the default notification sound.
     */
    private void showNotification(Context context, String message,Intent intent) {

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // Channels exist only from Android O onward. Creating one whose id already exists leaves
        // that channel in place, so repeating this for every message adds no new channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(mChannel);
        }

        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. Request code 0
        // with FLAG_UPDATE_CURRENT makes every message share one PendingIntent.
        PendingIntent contentIntent =  PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultNotificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "channel-01");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentText(message);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultNotificationSound);
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        notificationBuilder.setContentIntent(contentIntent);

        // The task stack built from intent gives MainActivity a back stack. Its PendingIntent
        // replaces contentIntent as the tap action a few lines below.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        notificationBuilder.setContentIntent(resultPendingIntent);
        // Casting the millisecond clock to int keeps its low 32 bits. Messages arriving in
        // different milliseconds therefore get different ids and show as separate notifications
        // instead of replacing one another.
        int mNotificationId = (int) System.currentTimeMillis();
        Notification notification = notificationBuilder.build();
        manager.notify(mNotificationId, notification);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Intent intent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A data-only message has no notification part; its text is then the data's "body", the
        // key FireBaseBroadcastReceiver reads too.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        showNotification(MyFirebaseMessagingService.this, notification != null ? notification.getBody() : remoteMessage.getData().get("body"),intent);
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

    }
}
