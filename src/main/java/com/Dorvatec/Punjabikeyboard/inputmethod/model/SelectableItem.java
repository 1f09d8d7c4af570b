package com.Dorvatec.Punjabikeyboard.inputmethod.model;

/**
 * One row of the themes list: a theme's name and preview, or an ad row titled "ads".
 */
public class SelectableItem {
    private final String title;
    private final int drawableRes;
    private boolean selected;

    public SelectableItem(String title, int drawableRes, boolean selected) {
        this.title = title;
        this.drawableRes = drawableRes;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
