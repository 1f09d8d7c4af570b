/*
 * Reads and writes integer settings by key in one private SharedPreferences file, opening it and
 * creating a single shared editor in the constructor.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class KeyboardLayoutPrefs {
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private final String prefName = "telugu_voice_keyboard";

    public KeyboardLayoutPrefs(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        this.context = context;
        SharedPreferences sharedPreferences = this.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPreferences(PREF_NAME, 0)");
        prefs = sharedPreferences;

        SharedPreferences.Editor edit = prefs.edit();
        Intrinsics.checkNotNullExpressionValue(edit, "pref.edit()");

        editor = edit;
    }

    public final int readInt(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Missing keys read as 0, so a stored 0 and an unset key cannot be told apart.
        return prefs.getInt(key, 0);
    }

    public final void writeInt(String key, int value) {
        Intrinsics.checkNotNullParameter(key, "key");
        editor.putInt(key, value);
        // commit writes synchronously on the calling thread, and the returned success flag is
        // dropped.
        editor.commit();
    }
}
