/*
 * Runs a soft keyboard service with English, Punjabi and symbol layouts, voice input and word
 * translation. onKey receives each key press, commits characters to the editor and collects the
 * letters of the current word in wordBuffer. A space sends that word to translate, and the
 * callback replaceRecognized rewrites the text before the cursor and then resyncs textBuffer,
 * cursorPosition and committedLength from the editor. The mic button runs prepareRecognizer and
 * startListening; onResults sends the first candidate to translate, and the callback
 * commitRecognized appends it. Each time input starts, onStartInputView rebuilds the view through
 * onCreateInputView, which reloads the keyboards, turns all voice flags on, wires the toolbar
 * buttons and shows or hides the banner ad.
 */
package com.lantavel.amharickeyboard.ime;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lantavel.amharickeyboard.IndexScreenActivity;
import com.lantavel.amharickeyboard.KeyboardLayoutHelper;
import com.lantavel.amharickeyboard.PronounceActivity;
import com.lantavel.amharickeyboard.SpellActivity;
import com.lantavel.amharickeyboard.ThemeActivity;
import com.lantavel.amharickeyboard.Translator.TextTranslatorActivity;
import com.lantavel.amharickeyboard.Translator.TranslationActivity;
import com.lantavel.amharickeyboard.ads.AdSizeHelper;
import com.lantavel.amharickeyboard.analytics.EventLogger;
import com.lantavel.amharickeyboard.translation.TranslationClient;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PunjabiIMEVoice extends InputMethodService implements KeyboardView.OnKeyboardActionListener, RecognitionListener {
    /**
     * Replaced by every prepareRecognizer call made while online; null until the first such call.
     */
    public SpeechRecognizer speechRecognizer;
    public LinearLayout keyboardRoot;
    /**
     * Static, so the view reference is shared by every instance of the service, and each
     * onCreateInputView call overwrites it with the view from the newly inflated root.
     */
    public static KeyboardView keyboardView;
    public InputConnection inputConnection;
    /**
     * Snapshot of wordBuffer taken at the top of each onKey call, before the key is applied;
     * handleSpace and replaceRecognized both read it as the word being replaced.
     */
    public String currentWord;
    public String composedText;
    /**
     * Absolute cursor offset in the field, computed as startOffset plus selectionStart of the
     * latest extracted text.
     */
    public int cursorPosition;
    /**
     * Length of textBuffer at the last resync with the editor; replaceRecognized compares it with
     * cursorPosition to tell whether the cursor is inside the text.
     */
    public int committedLength;
    /**
     * Characters typed since the last space, enter, emoji commit or input restart; a space hands
     * its content to translation.
     */
    StringBuilder wordBuffer;
    /**
     * Mirror of the field's text, reloaded from the extracted text after deletes and translations
     * and cleared when the field is empty.
     */
    StringBuilder textBuffer;

    RelativeLayout bannerContainer;
    ImageView emojiButton;
    private ImageView micButton;
    ImageView textTranslatorButton;
    ImageView translationButton;
    ImageView spellButton;
    ImageView themeButton;
    ImageView pronounceButton;
    int layoutIndex;
    /**
     * Flipped by the shift key; it uppercases letters only as they are committed and does not
     * change the keyboard layout.
     */
    private boolean capsOn = false;

    /**
     * Voice flags, one per keyboard. Each decides whether a space or a speech result on that
     * keyboard is translated; all three are set to true in onCreateInputView.
     */
    boolean englishVoiceEnabled;
    boolean punjabiVoiceEnabled;
    boolean punjabiShiftVoiceEnabled;

    private EmojiconsPopup emojiPopup;
    private FrameLayout adContainer;
    View emojiView;


    private Keyboard englishKeyboard;
    private Keyboard symbolsKeyboard;
    private Keyboard symbolsShiftKeyboard;
    private Keyboard punjabiKeyboard;
    private Keyboard punjabiShiftKeyboard;

    /**
     * Built by prepareRecognizer and passed to startListening by the mic button.
     */
    private Intent speechIntent;
    /**
     * Cleared when speech begins and set by the first handled result, so onResults acts at most
     * once per utterance.
     */
    private boolean resultCommitted;
    ExtractedText extractedText;
    /**
     * Counts keyboard shows during the service's lifetime; onStartInputView increments it and
     * sends it with the logged event.
     */
    int showCount = 0;

    /**
     * Used only by handleBackspace.
     */
    private StringBuilder composingBuffer = new StringBuilder();

    public PunjabiIMEVoice() {
        new Handler();
    }

    /**
     * speaked selects the callback: true (speech) appends the translation at the cursor, and false
     * (typed word) replaces the word before the cursor. Both callbacks use the inputConnection
     * stored here.
     */
    private void translate(final String input, final String fromLang, final String toLang, Boolean speaked) {
        inputConnection = getCurrentInputConnection();
        // The buffered word is cleared before the translation is handled, so letters typed
        // afterwards start a new word.
        wordBuffer.delete(0, wordBuffer.length());
        if (speaked) {

            TranslationClient translator = new TranslationClient(this);
            // configure receives the input first, then the target language and then the source
            // language, so the parameter order differs from this method's signature.
            translator.configure(input, toLang, fromLang);
            translator.setCallback((recognized, language) -> commitRecognized(recognized, language));

        } else {

            TranslationClient translator = new TranslationClient(this);
            translator.configure(input, toLang, fromLang);
            translator.setCallback((recognized, language) -> replaceRecognized(recognized, language));

        }

    }


    /**
     * Commits the buffer and empties it; an empty buffer commits nothing. A newCursorPosition of 1
     * leaves the cursor after the inserted text.
     */
    private void commitWordBuffer(InputConnection ic) {
        if (wordBuffer.length() > 0) {
            ic.commitText(wordBuffer, 1);

            wordBuffer.setLength(0);
        }
    }


    /**
     * Hides the banner ad in certain apps and shows it in all others,
     * based on the package name of the current editor.
     */
    private void updateBannerVisibility() {
        EditorInfo currentInputEditorInfo = getCurrentInputEditorInfo();
        String packageName = currentInputEditorInfo.packageName;
        // An empty package name leaves the banner as it is: it is neither hidden nor loaded.
        if (!packageName.isEmpty()) {

            // The listed packages hide the banner; any other package shows it and loads a new ad
            // through setupBannerAd.
            switch (packageName) {
                case "com.google.android.youtube":
                case "com.google.android.googlequicksearchbox":
                case "com.android.vending":
                case "com.google.android.gm":
                case "com.google.android.apps.maps":
                case "com.android.chrome":
                    bannerContainer.setVisibility(View.GONE);
                    break;
                default:

                    setupBannerAd();
            }

        }
    }

    /**
     * Handles backspace key presses, updating the composing buffer and input connection.
     */
    private void handleBackspace() {
        final int length = composingBuffer.length();
        // With more than one buffered character only the last one is dropped; with exactly one,
        // the buffer is emptied and an empty commit is sent; with none, a real delete key press
        // reaches the editor.
        if (length > 1) {
            composingBuffer.delete(length - 1, length);
        } else if (length > 0) {
            composingBuffer.setLength(0);
            getCurrentInputConnection().commitText("", 0);
        } else {
            sendKeyCode(KeyEvent.KEYCODE_DEL);
        }
    }

    /**
     * Load all Keyboards
     */

    private void loadKeyboards() {
        // Each keyboard is built from its own XML layout, and onKey and handleSpace tell them
        // apart by reference comparison with keyboardView.getKeyboard().
        punjabiKeyboard = new Keyboard(this, R.xml.punjabi_on);
        punjabiShiftKeyboard = new Keyboard(this, R.xml.punjabi_shift_on);
        symbolsKeyboard = new Keyboard(this, R.xml.symbols);
        symbolsShiftKeyboard = new Keyboard(this, R.xml.symbols_shift);
        englishKeyboard = new Keyboard(this, R.xml.small_english_on);
    }

    /**
     * Sends a full press, down then up, so the editor sees a complete key stroke for the given
     * code.
     */
    private void sendKeyCode(int keyCode) {
        getCurrentInputConnection()
                .sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        getCurrentInputConnection()
                .sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }



    /**
     * Commits the translated spoken text to the input field.
     * Only appends the result—does not modify existing text.
     *
     * @param recognized        The translated voice input
     * @param recognizeLangCode Second value passed by the translation callback (unused)
     */
    private void commitRecognized(String recognized, String recognizeLangCode) {
        // Uses the connection stored by translate and moves the cursor past the inserted text;
        // nothing before the cursor is removed and no space is added.
        inputConnection.commitText(recognized, 1);

    }

    /**
     * Replaces the text before the cursor with the translated word and
     * resynchronizes the text buffer with the editor.
     *
     * @param recognized        Text returned by the translator; empty when the request failed
     * @param recognizeLangCode Second value passed by the translation callback (unused)
     */
    private void replaceRecognized(String recognized, String recognizeLangCode) {

        // An empty result only shows a toast; the field, buffers and cursor fields are left
        // unchanged.
        if (recognized.equals("")) {
            Toast.makeText(this, "internet connection error", Toast.LENGTH_SHORT).show();
        } else {
            // This reads up to 1024 characters before the cursor, taken before the current word
            // is deleted. What is left of them once the word is gone is then cleared, so the later
            // commit can lay down the rebuilt text in its place.
            String textBefore = inputConnection.getTextBeforeCursor(1024, 0).toString();
            int suggestionLength = textBefore.length();
            // The first delete removes the typed word just before the cursor. With 12 characters
            // read and a 4-letter word, 4 go here and the remaining 8 go in the second delete.
            inputConnection.deleteSurroundingText(currentWord.length(), 0);

            int textLength = recognized.length();
            // Fetched again so the rest of the method uses the connection for the editor that is
            // current now.
            inputConnection = getCurrentInputConnection();
            int committed_text_length = committedLength;
            int cursorpostion = cursorPosition;

            // Removes the rest of the text that was read, so the commit below can lay down that
            // text again with the translation in place. Text lying more than 1024 characters
            // before the cursor is never read, so it is not touched.
            inputConnection.deleteSurroundingText(suggestionLength - currentWord.length(), 0);


            // committedLength is the buffer length at the last sync. If it exceeds the cursor
            // offset, the cursor sits inside the text rather than at its end, so the text read
            // before the word and all text after it are rebuilt; otherwise the result is simply
            // appended.
            if (committed_text_length > cursorpostion) {

                // textBuffer takes the text read before the word and the text after the cursor, as
                // the field holds them now.
                textBuffer.replace(0, textBuffer.length(), textBefore.substring(0, Math.max(0, suggestionLength - currentWord.length()))
                        + inputConnection.getTextAfterCursor(inputConnection.getExtractedText(new ExtractedTextRequest(), 0).text.length(), 0));
                Log.i("Committed", "Before insertion " + textBuffer.toString());

                // The insert index is where the word began: the characters read before the cursor
                // minus the length of the typed word. For example, with 12 read and a 4-letter
                // word, the text goes in at index 8.
                textBuffer.insert(Math.max(0, suggestionLength - currentWord.length()), recognized + " ");


                Log.i("Committed", "After Committed text " + textBuffer.toString());


                composedText = textBuffer.toString();

                ExtractedText currentText = inputConnection.getExtractedText(
                        new ExtractedTextRequest(),
                        0
                );

                String oldText = currentText.text.toString();
                CharSequence dtext = inputConnection.getTextAfterCursor(oldText.length(), 0);
                inputConnection.deleteSurroundingText(0, dtext.length());
                // A newCursorPosition of 0 places the cursor just before the committed text;
                // setSelection then puts it after the translation and its space.
                inputConnection.commitText(composedText, 0);
                // The new cursor lands right after the translation and its space. With the cursor
                // at 20, a 4-letter word and a 6-letter translation, the cursor goes to 20 - 4 + 6
                // + 1 = 23.
                inputConnection.setSelection(cursorPosition - currentWord.length() + textLength + 1,
                        cursorPosition - currentWord.length() + textLength + 1);

                // The buffer is emptied and then refilled from the editor, so it mirrors the field
                // as it is after the commit rather than the text built here.
                textBuffer.delete(0, textBuffer.length());

                extractedText = inputConnection.getExtractedText(
                        new ExtractedTextRequest(),
                        0
                );

                if (extractedText != null) {

                    String oldText2 = extractedText.text.toString();

                    textBuffer.append(oldText2);

                    // The cursor and length fields are updated only when the editor supplies
                    // extracted text; otherwise they keep the values they had before the
                    // translation.
                    cursorPosition = extractedText.startOffset + extractedText.selectionStart;

                    committedLength = textBuffer.length();

                }


            } else {
                // Cursor at the end: the text read before the word, then the translation and a
                // space, are committed as one piece. With "the cats" read, the word "cats" and the
                // translation "X", the commit is "the X ".
                textBuffer.replace(0, textBuffer.length(), textBefore.substring(0, Math.max(0, suggestionLength - currentWord.length())));
                textBuffer.append(recognized + " ");
                // The field before the cursor was cleared by the two deletes above, so this commit
                // rebuilds it rather than duplicating it.
                inputConnection.commitText(textBuffer.toString(), 1);
                textBuffer.delete(0, textBuffer.length());

                extractedText = inputConnection.getExtractedText(
                        new ExtractedTextRequest(),
                        0
                );

                if (extractedText != null) {

                    String oldText = extractedText.text.toString();

                    textBuffer.append(oldText);

                    cursorPosition = extractedText.startOffset + extractedText.selectionStart;

                    committedLength = textBuffer.length();

                }

            }


        }

    }


    /**
     * Initializes the speech recognizer and speech intent with language and parameters.
     *
     * @param language The language code to use for speech recognition (e.g., "en", "pa")
     */
    private void prepareRecognizer(String language) {
        // A new SpeechRecognizer is created on every call, and the previous one is destroyed
        // first. When offline, speechRecognizer and speechIntent keep their previous values, which
        // are null before the first successful call.
        if (isNetworkAvailable()) {
            // The previous recognizer is released before it is replaced, so at most one stays
            // bound to this service.
            if (speechRecognizer != null) speechRecognizer.destroy();
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            speechRecognizer.setRecognitionListener(this);

            speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
            // The language extra is put twice with the same value; the request also names the
            // calling package and asks for free-form speech.
            speechIntent.putExtra("calling_package", getPackageName());
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

            // Set maximum number of results
            speechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
        } else {
            Toast.makeText(this, "no internet connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows the banner container and loads a Google AdMob banner ad into it.
     */
    private void setupBannerAd() {
        // The ad size comes from AdSizeHelper and is set before loadAd; the new AdView is added to
        // the container inside the current keyboard root.
        AdSizeHelper adSizeHelper = new AdSizeHelper(this);
        bannerContainer.setVisibility(View.VISIBLE);
        adContainer = keyboardRoot.findViewById(R.id.ad_view_container);
        AdView mAdView = new AdView(this);

        mAdView.setAdUnitId(getString(R.string.admob_id));

        // Makes the banner area visible before the ad loads.
        adContainer.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdSize(adSizeHelper.getAdSize());
        mAdView.loadAd(adRequest);

    }


    /**
     * Called when a space character is typed in English or Punjabi mode.
     *
     * @param pCode The character code of the space key.
     */

    private void handleSpace(char pCode) {
        // Only a space is handled; any other character passed in is ignored without a commit.
        if (pCode == ' ') {
            try {

                // A word is translated only when one was typed since the last break; with an empty
                // word the space is simply committed.
                if (currentWord != null && currentWord.length() > 0) {
                    char code = (char) pCode;
                    //English voice typing enabled
                    if (keyboardView.getKeyboard() == englishKeyboard) {
                        // English keyboard: the trimmed word is translated from "en-GB" into "pa"
                        // when English voice is on and a network is up. On that path no space is
                        // committed here, because replaceRecognized adds one after the
                        // translation.
                        currentWord = currentWord.trim();

                        if (englishVoiceEnabled && isNetworkAvailable()) {
                            translate(currentWord = currentWord.trim(), "en-GB", "pa", false);

                        } else {
                            // Otherwise a toast is shown and the plain space goes in;
                            // Character.isLetter is false for a space, so the capsOn branch leaves
                            // it unchanged.
                            Toast.makeText(this, "no internet connection", Toast.LENGTH_SHORT).show();                                if (Character.isLetter(code)) {
                                if (capsOn) {
                                    code = Character.toUpperCase(code);
                                }
                            }
                            inputConnection.commitText(
                                    String.valueOf(code), 1);

                        }

                        Log.d("ResultValue", "Called1");
                    } else if (keyboardView.getKeyboard() == punjabiKeyboard) {
                        // Both Punjabi keyboards translate from "pa" into "en-GB", each gated by
                        // its own voice flag and the network check.
                        Log.d("ResultValue", "Called2");

                        //Punjabi voice typing enabled
                        if (punjabiVoiceEnabled && isNetworkAvailable()) {
                            currentWord = currentWord.trim();
                            translate(currentWord, "pa", "en-GB", false);


                        } else {
                            Toast.makeText(this, "no internet connection", Toast.LENGTH_SHORT).show();                                if (Character.isLetter(code)) {
                                if (capsOn) {
                                    code = Character.toUpperCase(code);
                                }
                            }
                            inputConnection.commitText(
                                    String.valueOf(code), 1);

                        }

                    } else if (keyboardView.getKeyboard() == punjabiShiftKeyboard) {
                        Log.d("ResultValue", "Called3");

                        if (punjabiShiftVoiceEnabled && isNetworkAvailable()) {
                            currentWord = currentWord.trim();
                            translate(currentWord, "pa", "en-GB", false);


                        } else {
                            Toast.makeText(this, "no internet connection", Toast.LENGTH_SHORT).show();                                if (Character.isLetter(code)) {
                                if (capsOn) {
                                    code = Character.toUpperCase(code);
                                }
                            }
                            inputConnection.commitText(String.valueOf(code), 1);

                        }
                    } else {
                        // Any other keyboard, such as the symbol layouts, commits the space
                        // without translating.
                        Log.d("ResultValue", "Called4");
                        if (Character.isLetter(code)) {
                            if (capsOn) {
                                code = Character.toUpperCase(code);
                            }
                        }
                        inputConnection.commitText(
                                String.valueOf(code), 1);

                    }

                } else {
                    // No pending word, so the space is committed directly.
                    char code = (char) pCode;


                    if (Character.isLetter(code)) {
                        if (capsOn) {
                            code = Character.toUpperCase(code);
                        }
                    }
                    inputConnection.commitText(String.valueOf(code), 1);
                }

            } catch (Exception e) {
                // Any exception in this path is logged, and the key press then goes on as if the
                // space were handled.
                e.printStackTrace();
                Log.d("SPACEE@@", e.getMessage());
            }

        }


    }

    /**
     * Flips englishVoiceEnabled and swaps the icon of the key at index 31 of whichever keyboard is
     * shown, using the resource for the new state.
     */
    public void toggleEnglishVoice(KeyboardView keyboardView, int iconOnResId, int iconOffResId) {

        List<Keyboard.Key> keyList = keyboardView.getKeyboard().getKeys();
        final boolean newState = !englishVoiceEnabled;

        // The key is redrawn through invalidateKey, and its icon field is then set to the drawable
        // for the new state.
        keyboardView.invalidateKey(31);
        if (newState) {
            keyList.get(31).icon = getResources().getDrawable(iconOnResId);
            englishVoiceEnabled = true;
        } else {
            keyList.get(31).icon = getResources().getDrawable(iconOffResId);
            englishVoiceEnabled = false;
        }
    }

    /**
     * Same as the English toggle, but for punjabiVoiceEnabled and the key at index 38.
     */
    public void togglePunjabiVoice(KeyboardView keyboardView, int iconOnResId, int iconOffResId) {

        List<Keyboard.Key> keyList = keyboardView.getKeyboard().getKeys();
        final boolean newState = !punjabiVoiceEnabled;

        keyboardView.invalidateKey(38);
        if (newState) {
            keyList.get(38).icon = getResources().getDrawable(iconOnResId);
            punjabiVoiceEnabled = true;
        } else {
            keyList.get(38).icon = getResources().getDrawable(iconOffResId);
            punjabiVoiceEnabled = false;
        }
    }

    /**
     * Flips punjabiShiftVoiceEnabled and swaps the icon of the key at index 38 of the shown
     * keyboard.
     */
    public void togglePunjabiShiftVoice(KeyboardView keyboardView, int iconOnResId, int iconOffResId) {
        boolean newState;
        List<Keyboard.Key> keyList = keyboardView.getKeyboard().getKeys();
        newState = !punjabiShiftVoiceEnabled;

        keyboardView.invalidateKey(38);
        if (newState) {
            keyList.get(38).icon = getResources().getDrawable(iconOnResId);
            punjabiShiftVoiceEnabled = true;
        } else {
            keyList.get(38).icon = getResources().getDrawable(iconOffResId);
            punjabiShiftVoiceEnabled = false;
        }
    }


    @Override
    public boolean isFullscreenMode() {
        return super.isFullscreenMode();
    }

    @Override
    public void onBeginningOfSpeech() {
        // A new utterance is starting, so its result may be committed again.
        resultCommitted = false;
    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public View onCreateInputView() {

        // Because onStartInputView calls this method on every input start, all three voice flags
        // are turned back on each time the keyboard is shown.
        englishVoiceEnabled = true;
        punjabiVoiceEnabled = true;
        punjabiShiftVoiceEnabled = true;

        // The keyboards are rebuilt on every call, so reference checks only match the instances
        // from the latest call.
        loadKeyboards();

        TextView textView = new TextView(this);
        ToggleButton toggleButton = new ToggleButton(this);
        wordBuffer = new StringBuilder();
        textBuffer = new StringBuilder();

        KeyboardLayoutHelper helper = new KeyboardLayoutHelper(this);
        layoutIndex = helper.getLayoutIndex();

        // getLayoutIndex must return a value from 0 to 9 for a new root to be inflated; any other
        // value keeps the previous root.
        if (layoutIndex == 0) {
            keyboardRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.keyboard, null);
        } else if (layoutIndex == 1) {
            keyboardRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.keyboard1, null);
        } else if (layoutIndex == 2) {
            keyboardRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.keyboard2, null);
        } else if (layoutIndex == 3) {
            keyboardRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.keyboard3, null);
        } else if (layoutIndex == 4) {
            keyboardRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.keyboard4, null);
        } else if (layoutIndex == 5) {
            keyboardRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.keyboard5, null);
        } else if (layoutIndex == 6) {
            keyboardRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.keyboard6, null);
        } else if (layoutIndex == 7) {
            keyboardRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.keyboard7, null);
        } else if (layoutIndex == 8) {
            keyboardRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.keyboard8, null);
        } else if (layoutIndex == 9) {
            keyboardRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.keyboard9, null);
        }

        // The view is taken from the new root and starts on the English keyboard, with this
        // service receiving its key events.
        keyboardView = keyboardRoot.findViewById(R.id.keyboard);
        keyboardView.setKeyboard(englishKeyboard);
        keyboardView.setOnKeyboardActionListener(this);
        bannerContainer = keyboardRoot.findViewById(R.id.relative_banner);
        micButton = keyboardRoot.findViewById(R.id.btnMic);

        emojiButton = keyboardRoot.findViewById(R.id.emoji);


        // The ads SDK is initialized with a listener that does nothing on completion.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });


        textTranslatorButton = keyboardRoot.findViewById(R.id.btn_first);
        translationButton = keyboardRoot.findViewById(R.id.btn_secound);
        spellButton = keyboardRoot.findViewById(R.id.btn_third);
        themeButton = keyboardRoot.findViewById(R.id.btn_fourth);
        pronounceButton = keyboardRoot.findViewById(R.id.btn_fifth);

        // Each toolbar button starts an activity. FLAG_ACTIVITY_NEW_TASK is needed because a
        // service has no activity task of its own to start into.
        textTranslatorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PunjabiIMEVoice.this, TextTranslatorActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        translationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PunjabiIMEVoice.this, TranslationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        spellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PunjabiIMEVoice.this, SpellActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PunjabiIMEVoice.this, ThemeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        pronounceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PunjabiIMEVoice.this, PronounceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The word buffer is cleared first, so emoji taps never join a half-typed word.
                wordBuffer.delete(0, wordBuffer.length());
                showEmojiPanel();
            }
        });

        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The language follows the shown keyboard: "en" for English and "pa" for either
                // Punjabi keyboard. The symbol keyboards start no recognition, and without a
                // network the mic icon switches to its off image.
                if (isNetworkAvailable()) {

                    if (keyboardView.getKeyboard() == englishKeyboard) {
                        micButton.setImageResource(R.drawable.ic_mic);
                        prepareRecognizer("en");
                        speechRecognizer.startListening(speechIntent);
                        Log.d("MiCBtn", "Called1");
                    } else if (keyboardView.getKeyboard() == punjabiKeyboard) {
                        micButton.setImageResource(R.drawable.ic_mic);
                        prepareRecognizer("pa");
                        speechRecognizer.startListening(speechIntent);
                        Log.d("MiCBtn", "Called2");
                    } else if (keyboardView.getKeyboard() == punjabiShiftKeyboard) {
                        micButton.setImageResource(R.drawable.ic_mic);
                        prepareRecognizer("pa");
                        speechRecognizer.startListening(speechIntent);
                        Log.d("MiCBtn", "Called3");
                    }

                } else {
                    Toast.makeText(PunjabiIMEVoice.this, "no internet connection", Toast.LENGTH_SHORT).show();
                    micButton.setImageResource(R.drawable.ic_mic_off);
                }

            }
        });

        // Show/hide banner ad based on the current editor's app

        updateBannerVisibility();


        return keyboardRoot;

    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        // The recognizer is released when the service is destroyed; it is null if recognition
        // never started online.
        if (speechRecognizer != null) speechRecognizer.destroy();

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

    /**
     * Called when a key is pressed on the virtual keyboard.
     * Handles all character input, backspace, enter, spacebar, keyboard layout switches,
     * shift key, and voice toggles.
     *
     * @param primaryCode The code of the key pressed
     * @param keyCodes    Optional array of key codes (can be ignored)
     */

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

        // The key code is narrowed to a char so it can be tested with Character methods and
        // committed as text.
        char code = (char) primaryCode;
        inputConnection = getCurrentInputConnection();

        Log.i("positionsxx", "Old Cursor position " + cursorPosition);
        Log.i("positionsxx", "New Cursor position " + cursorPosition);

        // Every key press first reads the field's text and selection, so cursorPosition reflects
        // the editor before the key is applied.
        extractedText = inputConnection.getExtractedText(
                new ExtractedTextRequest(),
                0
        );

        CharSequence test1;
        // An editor may supply no extracted text; the field then counts as empty here and the
        // cursor position keeps its last value.
        test1 = extractedText != null ? extractedText.text : "";

        String test2 = test1.toString();
        // An empty field clears textBuffer so it cannot hold text from an earlier field.
        if (test2.length() == 0) {
            textBuffer.delete(0, textBuffer.length());
        }


        if (extractedText != null) cursorPosition = extractedText.startOffset + extractedText.selectionStart;
        Log.i("postionupdated", String.valueOf(cursorPosition));

        // Snapshot taken before the switch, so on a space it holds the finished word without the
        // space.
        currentWord = wordBuffer.toString();
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // The last buffered character is dropped by rebuilding the buffer from a shorter
                // substring; an empty buffer stays empty.
                if (wordBuffer.length() > 0) {
                    String newString = wordBuffer.toString().substring(0, wordBuffer.length() - 1);
                    wordBuffer.delete(0, wordBuffer.length());
                    wordBuffer.append(newString);
                } else {
                    wordBuffer.delete(0, wordBuffer.length());
                }

                // These edits are overwritten by the resync below whenever the editor supplies
                // extracted text.
                if (textBuffer.length() > 0) {
                    String newString1 = textBuffer.toString().substring(0, textBuffer.length() - 1);
                    textBuffer.delete(0, textBuffer.length());
                    textBuffer.append(newString1);

                    if (textBuffer.length() != 0) {
                        textBuffer.setLength(textBuffer.length() - 1);
                    }
                } else {
                    textBuffer.delete(0, textBuffer.length());
                }

                extractedText = inputConnection.getExtractedText(
                        new ExtractedTextRequest(),
                        0
                );


                // The resync reads the editor before the delete key is sent, so textBuffer,
                // cursorPosition and committedLength still include the character about to be
                // removed. With "abc" and the cursor at 3, they become "abc", 3 and 3.
                if (extractedText != null) {

                    String oldText = extractedText.text.toString();

                    textBuffer.delete(0, textBuffer.length());
                    textBuffer.append(oldText);

                    cursorPosition = extractedText.startOffset + extractedText.selectionStart;


                    committedLength = textBuffer.length();

                }
                // The real delete goes to the editor as a key press, not as deleteSurroundingText.
                sendKeyCode(KeyEvent.KEYCODE_DEL);

                break;

            case Keyboard.KEYCODE_DONE:
                // The platform line separator is added to the mirror, and the editor gets an ENTER
                // key press.
                textBuffer.append(System.getProperty("line.separator"));
                sendKeyCode(KeyEvent.KEYCODE_ENTER);
                // A new line ends the word, as a space does.
                wordBuffer.setLength(0);

                break;

            case -84: // English Keyboard Voice Typing On/Off
                toggleEnglishVoice(keyboardView, R.drawable.ic_on_roman, R.drawable.ic_off_roman);
                break;

            case -414: // Punjabi Keyboard Voice Typing On/Off
            case -1244:
                togglePunjabiVoice(keyboardView, R.drawable.ic_on_english, R.drawable.ic_off_english);
                break;

            case -12445: // Punjabi shift Keyboard Voice Typing On/Off
                togglePunjabiShiftVoice(keyboardView, R.drawable.ic_on_english, R.drawable.ic_off_english);
                break;

            case -10:
            case -99:
                keyboardView.setKeyboard(englishKeyboard);
                break;


            case -963: // Switches to the upper case Punjabi keyboard
                keyboardView.setKeyboard(punjabiShiftKeyboard);
                Log.d("BooleanValue: ", punjabiVoiceEnabled + "");
                break;

            case -124: // Switches to the lower case Punjabi keyboard
                keyboardView.setKeyboard(punjabiKeyboard);
                break;

            case -97: // Switches from symbolsKeyboard to symbolsShiftKeyboard and vice versa
                if (keyboardView.getKeyboard().equals(symbolsShiftKeyboard)) {
                    keyboardView.setKeyboard(symbolsKeyboard);
                } else {
                    keyboardView.setKeyboard(symbolsShiftKeyboard);
                }
                break;

            case Keyboard.KEYCODE_MODE_CHANGE:
                keyboardView.setKeyboard(symbolsKeyboard);
                break;

            case Keyboard.KEYCODE_SHIFT:
                // Shift only toggles the shifted state; the default branch uppercases the letters
                // it commits.
                capsOn = !capsOn;
                keyboardView.setShifted(capsOn);
                keyboardView.invalidateAllKeys(); // Refresh the keyboard layout to
                // apply changes
                break;

            // Opens the index screen
            case -550:

                Intent intent1 = new Intent(getApplicationContext(), IndexScreenActivity.class);
                // CLEAR_TASK together with NEW_TASK starts the index screen in a fresh task.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);

                break;

            // A newline key is sent as an ENTER press rather than committed as text, and it ends
            // the word.
            case 10:
                sendKeyCode(KeyEvent.KEYCODE_ENTER);
                wordBuffer.setLength(0);

                break;

            case ' ':
                handleSpace(code);
                // The word ends with the space, whether it was translated or not.
                wordBuffer.setLength(0);
                break;

            default:

                // Letters are uppercased while capsOn is set; other characters are committed as
                // they are.
                if (Character.isLetter(code)) {
                    if (capsOn) {
                        code = Character.toUpperCase(code);
                    }
                }
                inputConnection.commitText(String.valueOf(code), 1);

                // The character is added as committed, so an uppercased letter is buffered in
                // upper case.
                wordBuffer.append(String.valueOf(code));

        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {

    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onReadyForSpeech(Bundle params) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onResults(Bundle results) {
        // Both lists are read from the same key; requireNonNull throws if the recognizer returned
        // none, and get(0) needs at least one candidate.
        ArrayList<String> matchesRecieved = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        ArrayList<String> matchesList = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        Objects.requireNonNull(matchesList);
        // The first candidate gets a leading space, so speech is set off from the text before it.
        // For example, "hello" becomes " hello", and " hello " when committed untranslated.
        String matchesrec = " " + matchesList.get(0);
        String matches01 = matchesRecieved.get(0);//this is result

        String recordedText = matches01;
        Log.d("***result", recordedText + "");
        String recordedText1 = recordedText.concat("");


        if (matchesrec != null && matchesrec.length() > 0) {
            micButton.setImageResource(R.drawable.ic_mic_off);
            // A second result for the same utterance returns here without committing anything.
            if (resultCommitted) {
                return;
            }
            resultCommitted = true;

            // The choice follows the shown keyboard: English speech is translated from "en-GB"
            // into "pa", and Punjabi speech from "pa" into "en-GB", each only while its keyboard's
            // voice flag is on.
            if (keyboardView.getKeyboard() == englishKeyboard) {


                if (englishVoiceEnabled) {
                    translate(matchesrec, "en-GB", "pa", true);

                } else {
                    // With voice translation off, the recognized text is committed as spoken,
                    // followed by a space.
                    inputConnection = getCurrentInputConnection();
                    inputConnection.commitText(matchesrec + " ", 1);

                }

                //Punjabi voice typing enabled
            } else if (keyboardView.getKeyboard() == punjabiKeyboard) {
                if (punjabiVoiceEnabled) {
                    translate(matchesrec, "pa", "en-GB", true);

                } else {
                    inputConnection = getCurrentInputConnection();
                    inputConnection.commitText(matchesrec + " ", 1);
                }

            } else if (keyboardView.getKeyboard() == punjabiShiftKeyboard) {

                if (punjabiShiftVoiceEnabled) {
                    translate(matchesrec, "pa", "en-GB", true);

                } else {
                    inputConnection = getCurrentInputConnection();
                    inputConnection.commitText(matchesrec + " ", 1);
                }


            } else {
                // On any other keyboard the recognized text goes in untranslated.
                inputConnection = getCurrentInputConnection();
                inputConnection.commitText(matchesrec + " ", 1);

            }

        } else {

            inputConnection = getCurrentInputConnection();
            inputConnection.commitText(recordedText1 + " ", 1);

        }

    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);

        // A new input session starts with no pending word.
        wordBuffer.delete(0, wordBuffer.length());

        // Key previews are turned off and the English keyboard is shown on the current view before
        // it is replaced below.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setKeyboard(englishKeyboard);

        LinearLayout.LayoutParams parametersRoot =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
        parametersRoot.gravity = Gravity.CENTER;
        int heightKeyboard = (int) getResources().getDimension(R.dimen._5sdp);
        EventLogger logger = new EventLogger(this);
        // The count is incremented before it is logged, so the first show is sent as 1.
        logger.logEvent("Show Keyboard", ++showCount + "");


        // The whole keyboard view is rebuilt and installed on every start, so layout choice,
        // keyboards and voice flags are all reset.
        setInputView(onCreateInputView());

        // The banner is checked again for the editor now being served.
        updateBannerVisibility();


    }

    @Override
    public void onText(CharSequence text) {
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only with an active network that reports itself both connected and available; a
        // missing network gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeUp() {

    }

    public void showEmojiPanel() {
        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);

        // A new view and popup are built on every tap, taken from the base context's layout
        // inflater.
        emojiView = inflater.inflate(R.layout.emoji_listview_layout, null);

        emojiPopup = new EmojiconsPopup(emojiView, this);


        if (inflater != null) {
            emojiPopup.setSizeForSoftKeyboard();

            // The popup spans the full width at the keyboard root's current height and is anchored
            // at the bottom of the keyboard view.
            emojiPopup.setSize(WindowManager.LayoutParams.MATCH_PARENT, keyboardRoot.getHeight());
            emojiPopup.showAtLocation(keyboardView, Gravity.BOTTOM, 0, 0);


            emojiPopup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {
                @Override
                public void onKeyboardOpen(int keyboardSoftId) {
                    Log.d("keyBOARDHEIGHT", "" + keyboardSoftId);

                }

                @Override
                public void onKeyboardClose() {
                    // When the soft keyboard closes, the emoji panel is dismissed if it is still
                    // showing.
                    if (emojiPopup.isShowing()) {
                        emojiPopup.dismiss();
                    }
                }
            });

            emojiPopup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {
                @Override
                public void onEmojiconClicked(Emojicon emoji) {
                    // The emoji is buffered and committed at once, which leaves wordBuffer empty
                    // again.
                    wordBuffer.append(emoji.getEmoji());
                    commitWordBuffer(getCurrentInputConnection());
                }
            });


            emojiPopup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {
                @Override
                public void onEmojiconBackspaceClicked(View v) {
                    KeyEvent event = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    // Deletion goes through handleBackspace, which sends a real delete key press
                    // when composingBuffer is empty.
                    handleBackspace();
                }
            });

        }
    }

}
