/*
 * Thin wrapper over the private SharedPreferences file IN_APP, with one editor created up front
 * and reused by every setter.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod;

import android.content.Context;
import android.content.SharedPreferences;

public class InAppPrefs {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private Context context;


    public InAppPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("IN_APP",
                Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public int getConfirmPinPassword() {
        // Returns 0 when no value has been stored yet.
        return prefs.getInt("ConfirmPinPassword", 0);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread, and its success result is ignored
        // here; the same holds for the other setters.
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }


    public void setConfirmPinPassword(int confirmPinPassword) {
        editor.putInt("ConfirmPinPassword", confirmPinPassword);
        editor.commit();
    }
}
