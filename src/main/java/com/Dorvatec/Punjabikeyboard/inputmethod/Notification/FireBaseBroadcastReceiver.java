/*
 * Copies a broadcast's notification extras into InAppPrefs. The "Notification" flag is cleared
 * first and set back to true only when the extras carry a non-empty "body". In that case the
 * title, body and image are stored under fixed keys. A broadcast without extras or without a
 * usable body therefore leaves the flag false.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.Notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.Dorvatec.Punjabikeyboard.inputmethod.InAppPrefs;

import kotlin.jvm.internal.Intrinsics;

public final class FireBaseBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final InAppPrefs prefs = new InAppPrefs(context);
        // Cleared on every broadcast, so an earlier message's flag never survives a broadcast
        // whose body is missing or empty.
        prefs.putBoolean("Notification", false);
        Intrinsics.checkNotNull(intent);
        Bundle dataBundle = intent.getExtras();
        if (dataBundle != null && dataBundle.getString("body") != null) {
            // Only a non-empty body stores the fields; a missing title or image is saved as "", so
            // the screen shows its fallbacks.
            if (dataBundle.getString("body").length() > 0) {
                prefs.putBoolean("Notification", true);
                prefs.putString("NotificationTitle", dataBundle.getString("title", ""));
                prefs.putString("NotificationBody", String.valueOf(dataBundle.getString("body")));
                prefs.putString("NotificationImage", dataBundle.getString("image", ""));
            }
        }
    }

}
