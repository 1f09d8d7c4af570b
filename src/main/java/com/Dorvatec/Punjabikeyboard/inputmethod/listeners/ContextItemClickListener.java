/*
 * Callback for a click on an item at a position, also handed a Context.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.listeners;

import android.content.Context;
import android.view.View;

public interface ContextItemClickListener {

    void onContextItemClick(View view, int position, Context context);
}
