package com.Dorvatec.Punjabikeyboard.inputmethod.ui.stickers;

import java.util.ArrayList;

/**
 * One row of the stickers list: a category's title, icon, added flag and sticker URIs, or an ad row
 * titled "ads".
 */
public class StickerItem {
    private String title;
    private int icon;
    private boolean added;
    private ArrayList<String> stickers = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public ArrayList<String> getStickers() {
        return stickers;
    }

    public void setStickers(ArrayList<String> stickers) {
        this.stickers = stickers;
    }
}
