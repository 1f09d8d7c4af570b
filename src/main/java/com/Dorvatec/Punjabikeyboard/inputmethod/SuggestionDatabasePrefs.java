/*
 * Stores one integer, the database version, under the key "dbVersion" in the app-private
 * SharedPreferences file "TagalogToEnglishDictionary". The constructor opens the file and a single
 * Editor. Each setDbVersion call puts the value on that same Editor and commits it at once, so a
 * later getDbVersion on the same file sees the new value.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class SuggestionDatabasePrefs {
    private Context context;
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    private int privateMode = Context.MODE_PRIVATE;

    public SuggestionDatabasePrefs(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        this.context = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("TagalogToEnglishDictionary", this.privateMode);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026(PREF_NAME, PRIVATE_MODE)");
        this.prefs = sharedPreferences;

        SharedPreferences.Editor edit = prefs.edit();
        Intrinsics.checkNotNullExpressionValue(edit, "pref.edit()");
        // This one Editor serves the object's whole life, and every put is followed by a commit,
        // so no change is left waiting on the Editor between calls.
        this.editor = edit;
    }

    public final int getDbVersion() {
        // Reads 1 when nothing has been stored, so a fresh install reports version 1.
        return this.prefs.getInt("dbVersion", 1);
    }

    public final void setDbVersion(int dbVersion) {
        editor.putInt("dbVersion", dbVersion);
        // commit blocks the calling thread until the value is written to disk.
        editor.commit();
    }


}
