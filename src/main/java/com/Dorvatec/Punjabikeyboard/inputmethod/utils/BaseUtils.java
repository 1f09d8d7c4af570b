package com.Dorvatec.Punjabikeyboard.inputmethod.utils;

import android.app.Activity;

/**
 * Helpers bound to one activity.
 */
public class BaseUtils {
    private final Activity activity;

    public BaseUtils(Activity activity) {
        this.activity = activity;
    }
}
