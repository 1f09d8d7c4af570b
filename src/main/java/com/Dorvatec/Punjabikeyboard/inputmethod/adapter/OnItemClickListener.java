/*
 * Callback that gets the adapter position of a tapped gallery tile.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.adapter;

public interface OnItemClickListener {
    void onItemClick(int position);

}
