package com.Dorvatec.Punjabikeyboard.inputmethod;

/**
 * The view ids that screens and adapters look up by role. The main toolbar is the panel shown on
 * the home tab only: the other tabs hide it and show their own toolbar.
 */
public final class ViewIds {
    public static final int toolbar = R.id.toolbarMain;
    public static final int homeOnlyView = R.id.toolbarMain;
    public static final int mainActivityPanel = R.id.toolbarMain;
    public static final int recyclerView = R.id.recyclerView;
    public static final int imageView = R.id.imageView;
    public static final int squareLayout = R.id.squareLayout;
    public static final int sliderTitle = R.id.sliderTitle;
    public static final int sliderDescription = R.id.sliderDescription;
    public static final int sliderImage = R.id.sliderImage;
    public static final int sliderButton = R.id.sliderButton;
    public static final int sliderContainer = R.id.sliderContainer;
    public static final int stickerRoot = R.id.stickerRoot;
    public static final int addButton = R.id.btnAdd;
    public static final int speakButton = R.id.speak;
    public static final int copyButton = R.id.copy;
    public static final int shareButton = R.id.share;
    public static final int deleteButton = R.id.delete;
    public static final int suggestionText = R.id.suggestionText;
}
