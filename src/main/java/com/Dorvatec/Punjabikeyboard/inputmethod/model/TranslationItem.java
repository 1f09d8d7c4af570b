/*
 * Holds one saved translation: input and output text, language names, image resource ids for each
 * side, and a bookmark flag. It is Serializable and is stored by Gson as part of the history list.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.model;

import java.io.Serializable;

public class TranslationItem implements Serializable {
    private String inputText;
    private String outputText;
    private int inputImageRes;
    private int outputImageRes;
    /**
     * Stored as a language display name. Readers turn it into a code through the loaded language
     * list.
     */
    private String toLang;
    private String fromLang;
    private boolean bookmarked;

    public int getInputImageRes() {
        return inputImageRes;
    }

    public String getFromLang() {
        return fromLang;
    }

    public int getOutputImageRes() {
        return outputImageRes;
    }

    public String getToLang() {
        return toLang;
    }

    public String getInputText() {
        return inputText;

    }

    /**
     * Two items are equal when both texts match ignoring case. Languages, images and the bookmark
     * flag are not compared, so ("Hi","Sat Sri Akal") equals ("hi","sat sri akal"), and list
     * lookups treat these as the same entry.
     */
    @Override
    public boolean equals(Object obj) {
        if (! (obj instanceof TranslationItem) ) {
            return false;
        }
        TranslationItem item = (TranslationItem) obj;
        return item.outputText.equalsIgnoreCase(this.outputText) && item.inputText.equalsIgnoreCase(this.inputText);
    }

    public String getOutputText() {

        return outputText;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }


    public void setInputImageRes(int inputImageRes) {
        this.inputImageRes = inputImageRes;
    }

    public void setFromLang(String fromLang) {
        this.fromLang = fromLang;
    }

    public void setOutputImageRes(int outputImageRes) {
        this.outputImageRes = outputImageRes;
    }

    public void setToLang(String toLang) {
        this.toLang = toLang;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    public void setOutputText(String s) {
        this.outputText = s;
    }
}
