/*
 * Callback for a click on a view at an item position.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.listeners;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int position);
}
