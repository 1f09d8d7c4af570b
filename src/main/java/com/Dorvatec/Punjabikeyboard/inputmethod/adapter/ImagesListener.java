/*
 * Callback that receives a finished list of ImageData in one call.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.adapter;

import com.Dorvatec.Punjabikeyboard.inputmethod.ImageData;

import java.util.ArrayList;

public interface ImagesListener {
    void onImagesReady(ArrayList<ImageData> list);
}
