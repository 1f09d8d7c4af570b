/*
 * Callback for a sticker click, giving the view, the position and the StickerItem.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.listeners;

import android.view.View;

import com.Dorvatec.Punjabikeyboard.inputmethod.ui.stickers.StickerItem;

public interface StickerClickListener {

    void onStickerClick(View view, int position, StickerItem stickerItem);

}
