/*
 * Callback that reports which SelectableItem was selected, with its view and position.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.listeners;

import android.view.View;

import com.Dorvatec.Punjabikeyboard.inputmethod.model.SelectableItem;

public interface ItemSelectListener {

    void onSelectItem(View view, SelectableItem selectableItem, int position);

}
