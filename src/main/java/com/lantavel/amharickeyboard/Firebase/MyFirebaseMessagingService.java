/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * IndexScreenActivity when tapped. onMessageReceived builds the launch intent and picks the
 * message text, then passes both to showNotification. showNotification makes sure the "channel-01"
 * channel exists on Android 8.0 and later, builds a notification with sound and lights on that
 * channel, and posts it. onNewToken only defers to the base class, so the token is not stored
 * here.
 */
package com.lantavel.amharickeyboard.Firebase;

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
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lantavel.amharickeyboard.IndexScreenActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private void showNotification(Context context, String message, Intent intent) {

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26. Re-creating a channel that already exists
        // does not reset it, so running this for every message is acceptable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel("channel-01", "Channel Name",
                            NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        // This pending intent is the content intent only until the task-stack pending intent set
        // below replaces it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "channel-01");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentText(message);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        notificationBuilder.setContentIntent(pendingIntent);
        // The task stack wraps the same intent so the activity opens with its own back stack.
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one shared pending intent and updates its
        // extras for each new notification.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // The millisecond clock is narrowed to its low 32 bits. Messages that arrive at different
        // times therefore get different IDs and are posted as separate notifications instead of
        // replacing the last one.
        notificationManager.notify((int) System.currentTimeMillis() /* ID of notification */, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Intent intent = new Intent(this, IndexScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A data-only message has no notification part; its text is then the data's "body".
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // If the message has no notification body and no "body" data entry, the text is null and
        // the notification shows no content text.
        showNotification(this, notification != null ? notification.getBody() : remoteMessage.getData().get("body"), intent);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }
}
