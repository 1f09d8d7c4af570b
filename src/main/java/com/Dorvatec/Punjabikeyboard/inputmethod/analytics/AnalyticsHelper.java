/*
 * Wraps a FirebaseAnalytics instance. It logs named events that each carry one string parameter
 * under the key "value", and records the current screen name for an activity.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    FirebaseAnalytics analytics;

    public AnalyticsHelper(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public void logEvent(String eventName, String value) {
        Bundle params = new Bundle();
        params.putString("value", value);
        analytics.logEvent(eventName, params);

    }

    public void trackScreen(Activity activity, String screenName) {
        // The null third argument supplies no screen class override.
        analytics.setCurrentScreen(activity, screenName, null);
    }
}
