/*
 * Checks whether the keyboard service is enabled by scanning the InputMethodManager's enabled
 * input methods for its class name.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.Dorvatec.Punjabikeyboard.inputmethod.ime.PunjabiIMEVoice;

import java.util.List;

public final class KeyboardUtils {
    /**
     * True when this app's PunjabiIMEVoice is among the enabled input methods.
     */
    public static boolean isKeyboardEnabled(Context context, InputMethodManager imm) {
        boolean ret = false;

        List<InputMethodInfo> inputMethodList = imm.getEnabledInputMethodList();
        for (InputMethodInfo info : inputMethodList) {
            // Matches on the fully qualified class name; an empty list, or one that names only
            // other keyboards, leaves the result false.
            if (PunjabiIMEVoice.class.getName().equals(info.getServiceName())) {
                ret = true;
                break;
            }
        }

        return ret;
    }
}
