package com.Dorvatec.Punjabikeyboard.inputmethod;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class TeluguVoicePrefs {
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private final String prefName = "telugu_voice_keyboard";

    public TeluguVoicePrefs(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences(prefName, 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPreferences(PREF_NAME, 0)");
        prefs = sharedPreferences;

        SharedPreferences.Editor edit = prefs.edit();
        Intrinsics.checkNotNullExpressionValue(edit, "pref.edit()");

        editor = edit;
    }

    public final int readInt(String KEY_NAME) {
        Intrinsics.checkNotNullParameter(KEY_NAME, "KEY_NAME");
        // A key never written reads as 0, which cannot be told apart from a stored 0.
        return prefs.getInt(KEY_NAME, 0);
    }

    public final void writeInt(String KEY_NAME, int value) {
        Intrinsics.checkNotNullParameter(KEY_NAME, "KEY_NAME");
        editor.putInt(KEY_NAME, value);
        // commit writes to disk synchronously, so callers on the main thread wait for disk I/O.
        editor.commit();
    }
}
