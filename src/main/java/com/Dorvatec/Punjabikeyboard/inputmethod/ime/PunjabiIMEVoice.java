/*
 * Implements a Punjabi/English soft keyboard as an input method service, with a toolbar for voice
 * input, translation, stickers, emoji, themes and banner ads. onCreateInputView builds the
 * keyboard objects and buffers, inflates a layout chosen by the stored theme index, wires the
 * toolbar and decides on ads; onStartInputView runs it again on every input start. Typed
 * characters go to the editor and into wordBuffer. On space, that word is either followed by a
 * plain space or sent to TranslationClient, whose callback rewrites the field through the shared
 * fields pendingText, textBuffer, cursorOffset and textLength. Speech results arrive through the
 * RecognitionListener callbacks and are committed directly or translated.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.ime;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.Dorvatec.Punjabikeyboard.inputmethod.ContextUtilsKt;
import com.Dorvatec.Punjabikeyboard.inputmethod.InAppPrefs;
import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.Dorvatec.Punjabikeyboard.inputmethod.SpellCheckerClasses.SpellCheckerActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.KeyboardLayoutPrefs;
import com.Dorvatec.Punjabikeyboard.inputmethod.Translator.VoiceTranslatorActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.MainActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.SplashScreenActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.AdSizeHelper;
import com.Dorvatec.Punjabikeyboard.inputmethod.analytics.AnalyticsHelper;
import com.Dorvatec.Punjabikeyboard.inputmethod.app.MyApplication;
import com.Dorvatec.Punjabikeyboard.inputmethod.listeners.ContextItemClickListener;
import com.Dorvatec.Punjabikeyboard.inputmethod.translation.TranslationClient;
import com.Dorvatec.Punjabikeyboard.inputmethod.ui.stickers.StickersGridAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import github.ankushsachdeva.emojicon.EmojiconsPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One instance is both the KeyboardView key listener and the SpeechRecognizer listener, so key
 * handling and speech callbacks read and write the same fields.
 */
public class PunjabiIMEVoice extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, RecognitionListener {
    /**
     * Static fields, so one value is shared by the whole process rather than held per keyboard
     * view.
     */
    public static boolean voiceTranslatorScreenOpen = false;
    public static boolean speechToTextScreenOpen = false;
    public static boolean spellCheckerScreenOpen = false;
    public static boolean pronounceScreenOpen = false;
    public static boolean memeCreatorScreenOpen = false;
    public static boolean showAdsFlagSix = false;
    public static boolean showAdsFlagSeven = false;
    // True while the themes screen is showing; set by ThemesFragment.
    public static boolean themeScreenOpen = false;
    /**
     * Null until the mic is first used; createSpeechRecognizer replaces it, and stopVoiceInput and
     * onDestroy destroy it.
     */
    public SpeechRecognizer speechRecognizer;
    /**
     * Cached connection, refreshed at the start of onKey, in translateText and commitTranslation,
     * and before each commit in onResults; commitPlainText and handleSpace use whatever was cached
     * last.
     */
    public InputConnection inputConnection;
    public KeyboardView keyboardView;
    /**
     * cursorOffset is the cursor's index in the whole field (startOffset plus selectionStart of
     * the extracted text); commitTranslation compares it with textLength to decide whether to
     * append or insert.
     */
    public int textLength, cursorOffset;
    public ConstraintLayout rootView, stickersLayout;
    /**
     * pendingText is a copy of wordBuffer taken at the start of each onKey, so on space it still
     * holds the word just typed; commitTranslation deletes that many characters before the cursor.
     */
    public String pendingText, committedText;
    /**
     * Toolbar buttons found in findViews; their click handlers are attached at the end of
     * onCreateInputView.
     */
    ImageView spellCheckerButton, micButton, themeButton, voiceTranslatorButton, stickersButton, backThemeButton,
            emojiButton, switchButton;
    /**
     * Last extracted-text snapshot from the editor; it is refreshed in onKey and after each
     * translated commit.
     */
    ExtractedText extractedText;
    /**
     * Working copy of the field text that commitTranslation rebuilds and commits.
     */
    StringBuilder textBuffer;
    View emojiView;
    /**
     * Characters typed since the last space, enter or emoji; translation on space reads it through
     * pendingText.
     */
    StringBuilder wordBuffer;

    /**
     * Sticker URIs in grid order; onStickerClick indexes it with the grid position, so it must be
     * the same list the adapter shows.
     */
    ArrayList<String> stickerPaths = new ArrayList<>();
    /**
     * 0 selects the default layout with dark icons; any other value selects white icons here and
     * in the mic icon resets.
     */
    int themeIndex;
    ArrayList<String> stickerList = new ArrayList<>();
    /**
     * Instance field, so it restarts at 0 whenever the service is recreated; it counts calls to
     * onStartInputView for analytics.
     */
    int sessionCount;
    /**
     * Bound to this instance, so the sticker adapter calls back into onStickerClick.
     */
    ContextItemClickListener stickerClickListener = this::onStickerClick;
    /**
     * Set by the translate-toggle keys and read by handleSpace and onResults; onCreateInputView
     * sets all three to false, and it runs on every input start, so each session begins with
     * translation off.
     */
    boolean translateEnglishEnabled, translatePunjabiEnabled, translateShiftEnabled;
    /**
     * Handlers find the active layout by comparing keyboardView.getKeyboard() with these by
     * reference. createKeyboards makes new instances on every call, and findViews sets one of the
     * new ones, which keeps those comparisons matching.
     */
    private Keyboard keyboardPunjabi, keyboardPunjabiShift, keyboardSymbols, keyboardSymbolsShift, keyboardEnglish;
    /**
     * Built by createSpeechRecognizer and passed to startListening in toggleMic.
     */
    private Intent recognizerIntent;
    /**
     * Its height is used as the emoji popup's height, so the popup covers the keyboard area.
     */
    private ConstraintLayout fullView;
    /**
     * Flipped by the shift key and reset on each input start; while true, letters typed through
     * the default branch of onKey are upper-cased.
     */
    private boolean shifted = false;
    /**
     * speechStarted stops onResults from handling more than one result until onBeginningOfSpeech
     * clears it. The category flags are filled by loadStickerCategories and decide what
     * buildStickerList includes.
     */
    private boolean speechStarted, comedyEnabled = false,
            desiEnabled = false,
            loveEnabled = false,
            auntyEnabled = false,
            romanticEnabled = false,
            angryEnabled = false;
    /**
     * Stores "activeKb": 0 for the Punjabi layouts, 1 for English and 2 for the symbol layouts. It
     * is read back in onCreateInputView.
     */
    private KeyboardLayoutPrefs preferences;
    private GridView stickersGrid;
    private EmojiconsPopup emojiPopup;
    /**
     * True when no listening session has been requested; toggleMic chooses start or stop from it,
     * and stopVoiceInput, onError and onResults set it back to true.
     */
    private boolean micIdle = true;
    /**
     * Source of the theme index and of the sticker category flags.
     */
    private InAppPrefs themeHelper;
    /**
     * Value last stored under "activeKb"; findViews shows English only for 1, and shows Punjabi
     * for 0, 2 or any other value.
     */
    private int activeKeyboard = 0;
    private FrameLayout adContainer;
    private View adsLayout;
    /**
     * handleDelete trims this buffer before it falls back to a real DEL key event.
     */
    private StringBuilder keyBuffer = new StringBuilder();

    @Override
    public boolean isFullscreenMode() {

        return super.isFullscreenMode();
    }

    /**
     * Voice input is stopped before leaving the keyboard. Code 2 makes openActivity open the spell
     * checker.
     */
    private void openSpellChecker(View view) {
        stopVoiceInput();
        openActivity(2);
        disableButtonsBriefly();
    }


    /**
     * Code 3 makes openActivity open MainActivity with the "From Theme" extra.
     */
    private void openThemes(View view) {
        stopVoiceInput();
        openActivity(3);
        disableButtonsBriefly();
    }

    /**
     * The category flags are reloaded from preferences on every open, so changes made elsewhere
     * show up the next time the panel is opened.
     */
    private void showStickers(View view) {
        stopVoiceInput();
        loadStickerCategories();
        stickersLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the keyboard's space in the layout, so the sticker
        // panel takes its place without the window resizing.
        keyboardView.setVisibility(View.INVISIBLE);
        // Toolbar clicks stay off while the panel is up; backThemeButton is not in that set, so it
        // can still close the panel.
        setButtonsVisible(false);
        stickerPaths = new ArrayList<>();
        stickerList = new ArrayList<>();
        // New list objects are made each time, so the adapter never shares a list with an earlier
        // adapter; stickerPaths is the one that onStickerClick reads.
        stickerList = buildStickerList();
        stickerPaths.addAll(stickerList);
        StickersGridAdapter customAdapter = new StickersGridAdapter(this, stickerPaths, stickerClickListener);
        stickersGrid.setAdapter(customAdapter);
        disableButtonsBriefly();
    }

    /**
     * Reverses showStickers: the keyboard is shown again and toolbar clicks are turned back on.
     */
    private void hideStickers(View view) {
        stickersLayout.setVisibility(View.INVISIBLE);
        keyboardView.setVisibility(View.VISIBLE);
        setButtonsVisible(true);
        disableButtonsBriefly();
    }

    
    /**
     * micIdle decides between starting and stopping. In the start branch it turns false even after
     * the permission or network toast, or on a symbol layout where nothing starts, so the next tap
     * runs the stop branch.
     */
    private void toggleMic(View view) {
        if (micIdle) {
            if (checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // Only a toast is shown; the service does not request the permission itself.
                ContextUtilsKt.showToast(this, "Please Enable permission from device settings");
            } else if (isNetworkAvailable()) {
                // English listens with "en", and both Punjabi layouts listen with "pa"; other
                // layouts start no session.
                if (keyboardView.getKeyboard() == keyboardEnglish) {
                    micButton.setImageResource(R.drawable.ic_keyboard_mic_green);
                    createSpeechRecognizer("en");
                    speechRecognizer.startListening(recognizerIntent);
                } else if (keyboardView.getKeyboard() == keyboardPunjabi || keyboardView.getKeyboard() == keyboardPunjabiShift) {
                    micButton.setImageResource(R.drawable.ic_keyboard_mic_green);
                    createSpeechRecognizer("pa");
                    speechRecognizer.startListening(recognizerIntent);
                }
            } else {
                Toast.makeText(this, "no network", Toast.LENGTH_SHORT).show();
            }
            micIdle = false;
        } else {
            micButton.setImageResource(R.drawable.ic_keyboard_mic);
            stopVoiceInput();
            micIdle = true;
        }
        // Every mic tap also locks the main toolbar buttons for 500 ms.
        disableButtonsBriefly();
    }

    /**
     * The word in progress is cleared so that the next space does not translate text typed before
     * the emoji.
     */
    private void openEmojis(View view) {
        wordBuffer.delete(0, wordBuffer.length());
        showEmojiPopup();
    }

    /**
     * From Punjabi it switches to English, and from any other layout (English, Punjabi shift,
     * symbols) to Punjabi. The choice is saved, so the next onCreateInputView opens on it.
     */
    private void toggleKeyboard(View view) {
        stopVoiceInput();
        if (keyboardView.getKeyboard() == this.keyboardPunjabi) {
            // The switch icon follows the theme: dark drawables for theme 0 and white ones for the
            // others. It shows the hide icon while English is active.
            if (themeIndex == 0) {
                this.switchButton.setImageResource(R.drawable.ic_baseline_keyboard_hide_24);
            } else this.switchButton.setImageResource(R.drawable.ic_baseline_keyboard_hide_24_white);
            this.keyboardView.setKeyboard(this.keyboardEnglish);
            preferences.writeInt("activeKb", 1);
        } else {
            if (themeIndex == 0) {
                this.switchButton.setImageResource(R.drawable.ic_keyboard_switch);
            } else this.switchButton.setImageResource(R.drawable.ic_keyboard_switch_white);
            this.keyboardView.setKeyboard(this.keyboardPunjabi);
            preferences.writeInt("activeKb", 0);
        }
    }


    /**
     * Callback for typed-word translations. An empty string, "Fail to Translate" or "0" is treated
     * as failure, and only a toast appears; the typed word stays in place.
     */
    private void commitTranslation(String translated, String sourceLang) {
        if (!translated.equals("") && !translated.equals("Fail to Translate") && !translated.equals("0")) {
            int prevTextLen;
            // Reads at most 1024 characters before the cursor. The first branch deletes only those
            // left once the word is gone, so text further back stays in the field.
            String yourText = inputConnection.getTextBeforeCursor(1024, 0).toString();
            prevTextLen = yourText.length();
            // The space was not committed when translation started, so the typed word sits right
            // before the cursor, and this removes exactly its length.
            inputConnection.deleteSurroundingText(pendingText.length(), 0);
            int translatedLen = translated.length();
            // Fetched again because the editor may have changed since translateText stored it.
            inputConnection = getCurrentInputConnection();
            // The first branch runs when nothing is tracked or the cursor is at or beyond the
            // tracked length. It appends the translation plus a space to the field text before the
            // word and commits the whole buffer, with the cursor after it. Otherwise the
            // translation is inserted into the buffer where the word was.
            if (textLength <= cursorOffset || textBuffer == null || !(cursorOffset > 0) || !(textLength > 0)) {
                inputConnection.deleteSurroundingText(prevTextLen - pendingText.length(), 0);
                textBuffer.replace(0, textBuffer.length(), yourText.substring(0, Math.max(0, prevTextLen - pendingText.length())));
                textBuffer.append(translated + " ");
                inputConnection.commitText(textBuffer.toString(), 1);
            } else {
                // textBuffer takes the whole field as it is now, without the word, and everything
                // before the cursor is deleted.
                textBuffer.replace(0, textBuffer.length(), inputConnection.getExtractedText(new ExtractedTextRequest(), 0).text.toString());
                inputConnection.deleteSurroundingText(cursorOffset - pendingText.length(), 0);
                // Insertion point is where the word began: the cursor minus the word's length. With
                // cursorOffset 20 and a 5-letter word it is index 15.
                int tempResult = cursorOffset - pendingText.length();
                Log.d("tempResult", "translateOnSpaceButton: " + tempResult);
                Log.i("Committed", "Before insertion " + textBuffer.toString());
                // A negative value, where the cursor was closer to the start than the word is
                // long, skips the insertion.
                if (tempResult >= 0) {
                    textBuffer.insert(tempResult, translated + " ");
                    Log.i("Committed", "After Committed text " + textBuffer.toString());
                    committedText = textBuffer.toString();
                    // The text after the cursor, up to the field's length, is deleted. Together
                    // with the earlier deletion before the cursor, this clears the field so the
                    // rebuilt buffer replaces it.
                    CharSequence currentText = inputConnection.getExtractedText(new ExtractedTextRequest(), 0).text;
                    CharSequence beforeCursorText = inputConnection.getTextAfterCursor(currentText.length(), 0);
                    inputConnection.deleteSurroundingText(0, beforeCursorText.length());
                    // A newCursorPosition of 0 leaves the cursor at the start of the inserted
                    // text; setSelection then moves it. With tempResult 15 and a 4-letter
                    // translation, the cursor lands at 20.
                    inputConnection.commitText(committedText, 0);
                    // The cursor goes after the translation and its space.
                    inputConnection.setSelection(tempResult + translatedLen + 1, tempResult + translatedLen + 1);
                }
            }
            // textBuffer, cursorOffset and textLength are synced with the editor again, so the
            // next translation's branch test uses current values.
            textBuffer.delete(0, textBuffer.length());
            extractedText = inputConnection.getExtractedText(new ExtractedTextRequest(), 0);
            if (extractedText != null && extractedText.text != null) {
                String temp = extractedText.text.toString();
                textBuffer.append(temp);
                cursorOffset = extractedText.startOffset + extractedText.selectionStart;
                textLength = textBuffer.length();
            }
        } else
            Toast.makeText(this, "internet connection error", Toast.LENGTH_SHORT).show();
    }

    /**
     * Used for voice translations: the result goes in at the cursor, with the cursor after it, and
     * no existing text is touched.
     */
    private void commitPlainText(String result, String sourceLang) {
        inputConnection.commitText(result, 1);
    }

    /**
     * Passes the flag to ContextUtilsKt.setViewClickable for each of the seven toolbar buttons;
     * backThemeButton is left as it is.
     */
    private void setButtonsVisible(Boolean visible) {
        if (visible) {
            ContextUtilsKt.setViewClickable(emojiButton, true);
            ContextUtilsKt.setViewClickable(spellCheckerButton, true);
            ContextUtilsKt.setViewClickable(voiceTranslatorButton, true);
            ContextUtilsKt.setViewClickable(micButton, true);
            ContextUtilsKt.setViewClickable(themeButton, true);
            ContextUtilsKt.setViewClickable(stickersButton, true);
            ContextUtilsKt.setViewClickable(switchButton, true);
        } else {
            ContextUtilsKt.setViewClickable(emojiButton, false);
            ContextUtilsKt.setViewClickable(spellCheckerButton, false);
            ContextUtilsKt.setViewClickable(voiceTranslatorButton, false);
            ContextUtilsKt.setViewClickable(micButton, false);
            ContextUtilsKt.setViewClickable(themeButton, false);
            ContextUtilsKt.setViewClickable(stickersButton, false);
            ContextUtilsKt.setViewClickable(switchButton, false);
        }
    }

    /**
     * Icon set for theme 0. The sticker panel also starts hidden on every newly inflated view.
     */
    private void setDefaultIcons() {
        micButton.setImageResource(R.drawable.ic_keyboard_mic);
        themeButton.setImageResource(R.drawable.ic_themes_selected);
        spellCheckerButton.setImageResource(R.drawable.keyboard_spell_checker);
        voiceTranslatorButton.setImageResource(R.drawable.keyboard_voice_translator);
        stickersButton.setImageResource(R.drawable.ic_stickers_selected);
        emojiButton.setImageResource(R.drawable.ic_emoji);
        switchButton.setImageResource(R.drawable.ic_keyboard_switch);
        stickersLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Icon set for every theme other than 0; like setDefaultIcons, it hides the sticker panel.
     */
    private void setWhiteIcons() {
        micButton.setImageResource(R.drawable.ic_mic_white);
        themeButton.setImageResource(R.drawable.ic_theme_white);
        spellCheckerButton.setImageResource(R.drawable.ic_spell_checker_white);
        voiceTranslatorButton.setImageResource(R.drawable.ic_voice_translator_white);
        stickersButton.setImageResource(R.drawable.ic_sticker_white);
        emojiButton.setImageResource(R.drawable.ic_emoji_white);
        switchButton.setImageResource(R.drawable.ic_keyboard_switch_white);
        stickersLayout.setVisibility(View.INVISIBLE);
    }


    /**
     * A new recognizer is created for each session, and the previous one is destroyed first. Up to
     * 3 matches are requested, and onResults uses only the first. When offline, nothing is created
     * and the mic icon is reset.
     */
    private void createSpeechRecognizer(String language) {
        if (isNetworkAvailable()) {
            if (speechRecognizer != null) speechRecognizer.destroy();
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            speechRecognizer.setRecognitionListener(this);
            recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
        } else {
            Toast.makeText(this, "no internet connection", Toast.LENGTH_SHORT).show();
            if (themeIndex == 0) {
                micButton.setImageResource(R.drawable.ic_keyboard_mic);
            } else micButton.setImageResource(R.drawable.ic_mic_white);
        }
    }

    /**
     * Targets the package of the app being typed into, so the share goes straight to it. It
     * returns quietly when the editor reports no package.
     */
    private void shareImage(String mimeType, String extras, Uri contentUri) {
        final String packageName = getCurrentInputEditorInfo().packageName;
        if (packageName == null) return;
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setPackage(packageName);
        // A start from a service context needs FLAG_ACTIVITY_NEW_TASK; the read grant lets the
        // receiving app open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        intent.setType(mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            this.getApplicationContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "This app does not support this feature ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each call adds a new AdView to adContainer; the unit id comes from a string resource and the
     * size from AdSizeHelper.
     */
    private void loadAds() {
        adsLayout.setVisibility(View.VISIBLE);
        AdSizeHelper adSizeHelper = new AdSizeHelper(this);
        adContainer = rootView.findViewById(R.id.adContainer);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad size is set before loadAd, as the ads library needs it before a request.
        adView.setAdSize(adSizeHelper.getAdSize());
        adView.loadAd(adRequest);
    }

    /**
     * Acts only on a space. With a typed word, the layout's matching translate flag and a network
     * connection, the word is sent for translation and no space is committed here, because
     * commitTranslation adds one. In every other case a plain space is committed.
     */
    private void handleSpace(char code) {
        if (code == ' ') {
            try {
                if (this.pendingText != null && this.pendingText.length() > 0) {
                    if (keyboardView.getKeyboard() == keyboardEnglish) {
                        pendingText = pendingText.trim();
                        if (translateEnglishEnabled && isNetworkAvailable()) {
                            pendingText = pendingText.trim();
                            // Arguments are (text, source, target): the English layout translates
                            // "en-GB" to "pa", and the Punjabi layouts translate "pa" to "en-GB".
                            translateText(pendingText, "en-GB", "pa", false);
                        } else {
                            if (Character.isLetter(code) && this.shifted) {
                                code = Character.toUpperCase(code);
                            }
                            this.inputConnection.commitText(String.valueOf(code), 1);
                        }
                        Log.d("ResultValue", "Called1");
                    } else if (keyboardView.getKeyboard() == keyboardPunjabi) {
                        Log.d("ResultValue", "Called2");
                        if (translatePunjabiEnabled && isNetworkAvailable()) {
                            pendingText = pendingText.trim();
                            translateText(pendingText, "pa", "en-GB", false);
                        } else {
                            if (Character.isLetter(code) && this.shifted) {
                                code = Character.toUpperCase(code);
                            }
                            this.inputConnection.commitText(String.valueOf(code), 1);
                        }
                    } else if (keyboardView.getKeyboard() == keyboardPunjabiShift) {
                        Log.d("ResultValue", "Called3");
                        if (translateShiftEnabled && isNetworkAvailable()) {
                            pendingText = pendingText.trim();
                            translateText(pendingText, "pa", "en-GB", false);
                        } else {
                            if (Character.isLetter(code) && this.shifted) {
                                code = Character.toUpperCase(code);
                            }
                            this.inputConnection.commitText(String.valueOf(code), 1);
                        }
                    } else {
                        Log.d("ResultValue", "Called4");
                        if (Character.isLetter(code) && this.shifted) {
                            code = Character.toUpperCase(code);
                        }
                        this.inputConnection.commitText(String.valueOf(code), 1);
                    }
                } else {
                    if (Character.isLetter(code) && this.shifted) {
                        code = Character.toUpperCase(code);
                    }
                    this.inputConnection.commitText(String.valueOf(code), 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("SPACEE@@", e.getMessage());
            }
        }
    }

    /**
     * Does nothing if no recognizer was ever created. Otherwise the mic state and icon are reset,
     * then listening is stopped, cancelled and the recognizer destroyed, and its listener is
     * detached.
     */
    private void stopVoiceInput() {
        if (speechRecognizer != null) {
            micIdle = true;
            if (themeIndex == 0) {
                micButton.setImageResource(R.drawable.ic_keyboard_mic);
            } else micButton.setImageResource(R.drawable.ic_mic_white);
            speechRecognizer.stopListening();
            speechRecognizer.cancel();
            speechRecognizer.destroy();
            speechRecognizer.setRecognitionListener(null);
        }
    }

    /**
     * wordBuffer is emptied before the asynchronous call, so the next word starts fresh. Voice
     * input passes true and gets the result committed at the cursor as is. Typing passes false and
     * gets it through commitTranslation, which rewrites the field text.
     */
    private void translateText(String inputText, String sourceLang, String targetLang, Boolean printTranslation) {
        inputConnection = getCurrentInputConnection();
        wordBuffer.delete(0, wordBuffer.length());
        if (printTranslation) {
            TranslationClient translationClient = new TranslationClient(this);
            translationClient.translate(inputText, targetLang, sourceLang);
            // The listener is attached after translate() is started, so a result has to arrive
            // asynchronously to reach it.
            translationClient.setOnTranslatedListener((result, sourceLang1) -> commitPlainText(result, sourceLang1));
        } else {
            TranslationClient translationClient = new TranslationClient(this);
            translationClient.translate(inputText, targetLang, sourceLang);
            translationClient.setOnTranslatedListener((result, sourceLang12) -> commitTranslation(result, sourceLang12));
        }
    }

    /**
     * Checks that the editor's package really belongs to the bound app before content is committed
     * to it. Null info or a null package name always fails.
     */
    private boolean isInputAllowed(EditorInfo info) {
        if (info == null) {
            return false;
        }
        final String packageName = info.packageName;
        if (packageName == null) {
            return false;
        }
        // On Android 6.0 and later this check is skipped and true is returned at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }
        final InputBinding inputBinding = getCurrentInputBinding();
        if (inputBinding == null) {
            Log.e("TAG", "inputBinding should not be null here. "
                    + "You are likely to be hitting b.android.com/225029");
            return false;
        }
        // AppOpsManager.checkPackage throws when the uid does not own the package name, and that
        // throw becomes false here.
        final int packageUid = inputBinding.getUid();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final AppOpsManager appOpsManager =
                    (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager != null) {
                try {
                    appOpsManager.checkPackage(packageUid, packageName);
                } catch (Exception e) {
                    return false;
                }
            }
            return true;
        }
        // Before KitKat, the package must appear among the packages that share the bound uid.
        final PackageManager packageManager = getPackageManager();
        final String possiblePackageNames[] = packageManager.getPackagesForUid(packageUid);
        if (possiblePackageNames != null) {
            for (final String possiblePackageName : possiblePackageNames) {
                if (packageName.equals(possiblePackageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Commits and then clears the buffer, so an emoji sent this way is not kept as part of a word
     * for translation.
     */
    private void commitWordBuffer(InputConnection ic) {
        if (wordBuffer.length() > 0) {
            ic.commitText(wordBuffer, 1);
            wordBuffer.setLength(0);
        }
    }


    /**
     * Chooses between hiding the ad area and loading a banner. A fixed list of package names, this
     * keyboard's own among them, hides it; any other editor gets loadAds. An empty package name
     * changes nothing.
     */
    private void checkAppForAds() {
        String currentApp = getCurrentInputEditorInfo().packageName;
        if (!currentApp.isEmpty()) {
            switch (currentApp) {
                case "com.google.android.googlequicksearchbox":
                case "com.google.android.gm":
                case "com.google.android.apps.maps":
                case "com.android.vending":
                case "com.google.android.apps.youtube.kids":
                case "com.Dorvatec.Punjabikeyboard.inputmethod":
                case "com.google.android.apps.translate":
                case "com.google.android.youtube":
                case "com.android.chrome":
                    adsLayout.setVisibility(View.GONE);
                    break;
                default:
                    loadAds();
            }
        }
    }

    /**
     * Hides the popup's view and dismisses the popup if it is showing; it does nothing before
     * showEmojiPopup has ever run.
     */
    private void dismissEmojiPopup() {
        if (emojiPopup != null) {
            if (emojiView != null) {
                emojiView.setVisibility(View.GONE);
            }
            if (emojiPopup.isShowing()) {
                emojiPopup.dismiss();
            }
        }
    }

    /**
     * Sends an image URI to the editor through commitContent after isInputAllowed passes. On
     * Android 7.1 and later, read access goes with the commit through a flag; on older versions
     * the editor's package gets an explicit URI grant first.
     */
    private void commitImage(String description, String mimeType, Uri uri) {
        final EditorInfo editorInfo = getCurrentInputEditorInfo();
        if (!isInputAllowed(editorInfo)) {
            return;
        }

        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            flags |= InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION;
        } else {
            try {
                grantUriPermission(
                        editorInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                Log.e("TAG", "grantUriPermission failed packageName=" + editorInfo.packageName
                        + " contentUri=" + uri, e);
            }
        }
        // The ClipDescription lists just the one MIME type given.
        final InputContentInfoCompat inputContentInfoCompat =
                new InputContentInfoCompat(uri, new ClipDescription(description, new String[]{mimeType}), null);

        // Failures from commitContent are logged and not rethrown.
        try {
            InputConnectionCompat.commitContent(getCurrentInputConnection(), getCurrentInputEditorInfo(),
                    inputContentInfoCompat, flags, null);
        } catch (Exception e) {
            Log.e("TAG", "grantUriPermission failed packageName=" + e.getMessage() + " contentUri="
                    + uri, e);
        }
    }

    /**
     * Looks up a drawable by name in the given context's package; getIdentifier returns 0 when no
     * drawable has that name.
     */
    private int getDrawableId(String resourceName, Context mContext) {
        return getResources().getIdentifier(resourceName, "drawable", mContext.getPackageName());
    }

    private String extractStickerName(String uri) {
        String[] stringArray = uri.split("/");
        return stringArray[4];
    }

    /**
     * Builds the sticker URIs in a fixed category order: comedy1–13, desi1–9, love1–3,
     * aunty1–10, romantic1–8, angry1–8. onStickerClick looks up a sticker by its grid position,
     * so this order must match what the adapter shows. With every flag false the list is empty.
     */
    private ArrayList<String> buildStickerList() {
        ArrayList<String> stickerList = new ArrayList<>();

        if (comedyEnabled) {
            for (int i = 1; i < 14; i++) {
                stickerList.add(getResourceUri("comedy" + i).toString());
            }
        }
        if (desiEnabled) {
            for (int j = 1; j < 10; j++) {
                stickerList.add(getResourceUri("desi" + j).toString());
            }
        }
        if (loveEnabled) {
            for (int k = 1; k < 4; k++) {
                stickerList.add(getResourceUri("love" + k).toString());
            }
        }
        if (auntyEnabled) {
            for (int l = 1; l < 11; l++) {
                stickerList.add(getResourceUri("aunty" + l).toString());
            }
        }
        if (romanticEnabled) {
            for (int m = 1; m < 9; m++) {
                stickerList.add(getResourceUri("romantic" + m).toString());
            }
        }
        if (angryEnabled) {
            for (int n = 1; n < 9; n++) {
                stickerList.add(getResourceUri("angry" + n).toString());
            }
        }
        return stickerList;
    }

    /**
     * Every category defaults to off, so stickers appear only for categories whose flag is stored
     * as true.
     */
    private void loadStickerCategories() {
        comedyEnabled = themeHelper.getBoolean("Comedy", false);
        desiEnabled = themeHelper.getBoolean("Desi", false);
        loveEnabled = themeHelper.getBoolean("Love", false);
        auntyEnabled = themeHelper.getBoolean("Aunty", false);
        romanticEnabled = themeHelper.getBoolean("Romantic", false);
        angryEnabled = themeHelper.getBoolean("Angry", false);
    }

    /**
     * Backspace from the emoji popup. With more than one char in keyBuffer, only the buffer is
     * shortened; with exactly one, it is cleared and an empty string is committed. With an empty
     * buffer, a real DEL key event goes to the editor.
     */
    private void handleDelete() {
        int length = keyBuffer.length();
        if (length > 1) {
            keyBuffer.delete(length - 1, length);
        } else if (length > 0) {
            keyBuffer.setLength(0);
            getCurrentInputConnection().commitText("", 0);
        } else {
            sendKeyCode(KeyEvent.KEYCODE_DEL);
        }
    }

    /**
     * Requires rootView to be inflated and createKeyboards to have run, since it sets one of those
     * keyboards on the view.
     */
    private void findViews() {
        keyboardView = rootView.findViewById(R.id.keyboard);
        stickersLayout = rootView.findViewById(R.id.stickersLayout);
        stickersGrid = rootView.findViewById(R.id.simpleGridView);
        if (activeKeyboard == 0) {
            keyboardView.setKeyboard(keyboardPunjabi);
        } else if (activeKeyboard == 1) {
            keyboardView.setKeyboard(keyboardEnglish);
        } else {
            keyboardView.setKeyboard(keyboardPunjabi);
        }
        keyboardView.setOnKeyboardActionListener(this);
        adsLayout = rootView.findViewById(R.id.adsLayout);
        adContainer = rootView.findViewById(R.id.adContainer);
        micButton = rootView.findViewById(R.id.btnMic);
        themeButton = rootView.findViewById(R.id.btn_theme);
        spellCheckerButton = rootView.findViewById(R.id.btn_spell_checker);
        voiceTranslatorButton = rootView.findViewById(R.id.btn_voice_translator);
        stickersButton = rootView.findViewById(R.id.btn_stickers);
        backThemeButton = rootView.findViewById(R.id.backTheme);
        emojiButton = rootView.findViewById(R.id.btn_emoji);
        switchButton = rootView.findViewById(R.id.btn_switch);
        fullView = rootView.findViewById(R.id.fullView);
    }

    /**
     * Makes new Keyboard objects each time. It also creates preferences, which onCreateInputView
     * reads right after this call, so the call must come first.
     */
    private void createKeyboards() {
        keyboardPunjabi = new Keyboard(this, R.xml.punjabi_on);
        keyboardPunjabiShift = new Keyboard(this, R.xml.punjabi_shift_on);
        keyboardSymbols = new Keyboard(this, R.xml.symbols);
        keyboardSymbolsShift = new Keyboard(this, R.xml.symbols_shift);
        keyboardEnglish = new Keyboard(this, R.xml.small_english_on);
        preferences = new KeyboardLayoutPrefs(this);
    }

    private boolean supportsMimeType(EditorInfo editorInfo, String mimeType) {
        if (editorInfo == null) {
            return false;
        }

        final InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return false;
        }
        if (!isInputAllowed(editorInfo)) {
            return false;
        }
        final String[] mimeTypes = EditorInfoCompat.getContentMimeTypes(editorInfo);
        for (String supportedMimeType : mimeTypes) {
            if (ClipDescription.compareMimeTypes(mimeType, supportedMimeType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a full press as a down event and then an up event.
     */
    private void sendKeyCode(int keyCode) {
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Maps a grid position to a drawable, saves it as a PNG and gets a URI for it; nothing is sent
     * when the file could not be written. When the editor does not accept image/png, the image is
     * sent to the editor's app with ACTION_SEND. Otherwise it is committed as content.
     */
    private void onStickerClick(View view, int position, Context mContext) {
        String sticker = stickerPaths.get(position);
        String stickerName = extractStickerName(sticker);
        int stickerResId = getDrawableId(stickerName, mContext);
        BitmapFileHelper bitmapFileHelper = BitmapFileHelper.getInstance(mContext);
        Uri stickerUri = bitmapFileHelper.saveBitmapAsUri(stickerResId, stickerName + ".png");
        if (stickerUri == null) return;
        String description = "A GIF Image";
        String mimeType = "image/png";
        if (!supportsMimeType(getCurrentInputEditorInfo(), mimeType)) {
            shareImage(mimeType, "", stickerUri);
        } else {
            commitImage(description, mimeType, stickerUri);
        }
    }

    /**
     * Code 1 makes openActivity open the voice translator.
     */
    private void openVoiceTranslator(View view) {
        Log.d("CheckBackground", "onCreateInputView: " + MyApplication.isForeground);
        stopVoiceInput();
        openActivity(1);
        disableButtonsBriefly();
    }


    /**
     * When MyApplication reports the app as not in the foreground, SplashScreenActivity opens with
     * the code in "activityAddress". Otherwise codes 1–3 open their screens directly, and any
     * other code opens nothing.
     */
    public void openActivity(int who) {
        if (!MyApplication.isForeground) {
            Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("activityAddress", who);
            startActivity(intent);
        } else {
            Intent myIntent = null;
            switch (who) {
                case 1:
                    myIntent = new Intent(this, VoiceTranslatorActivity.class);
                    // Every start here comes from the service context, so each intent carries
                    // FLAG_ACTIVITY_NEW_TASK.
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(myIntent);
                    break;
                case 2:
                    myIntent = new Intent(this, SpellCheckerActivity.class);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(myIntent);
                    break;
                case 3:
                    myIntent = new Intent(this, MainActivity.class);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("From Theme", true);
                    startActivity(myIntent);
                    break;

            }
        }
    }


    /**
     * Builds a new popup on each call, sized to fullView's height and shown at the bottom over
     * keyboardView.
     */
    public void showEmojiPopup() {
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        emojiView = inflater.inflate(R.layout.emoji_listview_layout, null);
        emojiPopup = new EmojiconsPopup(emojiView, this);
        if (inflater != null) {
            emojiPopup.setSizeForSoftKeyboard();
            emojiPopup.setSize(ViewGroup.LayoutParams.MATCH_PARENT, fullView.getHeight());
            emojiPopup.showAtLocation(keyboardView, Gravity.BOTTOM, 0, 0);
            emojiPopup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {
                @Override
                public void onKeyboardOpen(int i) {
                    Log.d("keyBOARDHEIGHT", i + "");
                }

                @Override
                public void onKeyboardClose() {
                    // When the popup reports the soft keyboard closed, the popup closes with it.
                    if (emojiPopup.isShowing())
                        emojiPopup.dismiss();
                }

            });
            emojiPopup.setOnEmojiconClickedListener(new github.ankushsachdeva.emojicon.EmojiconGridView.OnEmojiconClickedListener() {
                @Override
                public void onEmojiconClicked(github.ankushsachdeva.emojicon.emoji.Emojicon emojicon) {
                    // Each emoji is appended and then committed at once through commitWordBuffer,
                    // which empties wordBuffer again.
                    wordBuffer.append(emojicon.getEmoji());
                    commitWordBuffer(getCurrentInputConnection());
                }
            });
            emojiPopup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {
                @Override
                public void onEmojiconBackspaceClicked(View v) {
                    handleDelete();
                }
            });

        }
    }

    /**
     * Flips the English translate flag and swaps the icon of the key at index 30 in the current
     * layout's key list.
     */
    public void toggleTranslateEnglishIcon(KeyboardView keyboardView, int iconOnResId, int iconOffResId) {
        Keyboard keyboard = keyboardView.getKeyboard();
        List<Keyboard.Key> keys = keyboard.getKeys();
        Keyboard.Key key = keys.get(30);
        if (this.translateEnglishEnabled) {
            this.translateEnglishEnabled = false;
            key.icon = getResources().getDrawable(iconOffResId);
        } else {
            this.translateEnglishEnabled = true;
            key.icon = getResources().getDrawable(iconOnResId);
        }
    }

    /**
     * Same as toggleTranslateEnglishIcon, using the Punjabi flag and key index 37.
     */
    public void toggleTranslatePunjabiIcon(KeyboardView keyboardView, int iconOnResId, int iconOffResId) {
        Keyboard keyboard = keyboardView.getKeyboard();
        List<Keyboard.Key> keys = keyboard.getKeys();
        Keyboard.Key key = keys.get(37);
        if (this.translatePunjabiEnabled) {
            this.translatePunjabiEnabled = false;
            key.icon = getResources().getDrawable(iconOffResId);
        } else {
            this.translatePunjabiEnabled = true;
            key.icon = getResources().getDrawable(iconOnResId);
        }
    }

    /**
     * The shift flag decides the direction, and both Punjabi flags are set to the same new value.
     * After this toggle, the Punjabi and Punjabi-shift layouts agree.
     */
    public void toggleTranslateShiftIcon(KeyboardView keyboardView, int iconOnResId, int iconOffResId) {
        Keyboard keyboard = keyboardView.getKeyboard();
        List<Keyboard.Key> keys = keyboard.getKeys();
        Keyboard.Key key = keys.get(37);
        if (this.translateShiftEnabled) {
            this.translatePunjabiEnabled = false;
            this.translateShiftEnabled = false;
            key.icon = getResources().getDrawable(iconOffResId);
        } else {
            this.translatePunjabiEnabled = true;
            this.translateShiftEnabled = true;
            key.icon = getResources().getDrawable(iconOnResId);
        }
    }

    /**
     * Debounces the main toolbar: six buttons are disabled and enabled again 500 ms later on the
     * main thread. The emoji and switch buttons are not included.
     */
    public void disableButtonsBriefly() {
        spellCheckerButton.setEnabled(false);
        micButton.setEnabled(false);
        themeButton.setEnabled(false);
        voiceTranslatorButton.setEnabled(false);
        stickersButton.setEnabled(false);
        backThemeButton.setEnabled(false);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                spellCheckerButton.setEnabled(true);
                micButton.setEnabled(true);
                themeButton.setEnabled(true);
                voiceTranslatorButton.setEnabled(true);
                stickersButton.setEnabled(true);
                backThemeButton.setEnabled(true);

            }
        }, 500);

    }

    /**
     * Clearing the flag lets onResults handle the next result.
     */
    @Override
    public void onBeginningOfSpeech() {
        speechStarted = false;
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    /**
     * The framework calls this, and so does onStartInputView on every input start. The order
     * matters: createKeyboards creates preferences before "activeKb" is read, and the buffers must
     * exist before key handling.
     */
    @Override
    public View onCreateInputView() {
        translateEnglishEnabled = false;
        translatePunjabiEnabled = false;
        translateShiftEnabled = false;
        createKeyboards();
        wordBuffer = new StringBuilder();
        textBuffer = new StringBuilder();
        themeHelper = new InAppPrefs(this);
        activeKeyboard = preferences.readInt("activeKb");
        this.themeIndex = themeHelper.getConfirmPinPassword();
        Log.d("themePosition", "onCreateInputView: " + this.themeIndex);
        // Each listed theme index has its own layout. For any other value rootView and the views
        // stay as set by the previous call, and on the very first call they are still null.
        switch (this.themeIndex) {
            case 0:
                this.rootView = (ConstraintLayout) this.getLayoutInflater().inflate(R.layout.keyboard, null);
                this.findViews();
                this.setDefaultIcons();
                break;
            case 2:
                this.rootView = (ConstraintLayout) this.getLayoutInflater().inflate(R.layout.keyboard1, null);
                this.findViews();
                this.setWhiteIcons();
                break;
            case 3:
                this.rootView = (ConstraintLayout) this.getLayoutInflater().inflate(R.layout.keyboard2, null);
                this.findViews();
                this.setWhiteIcons();
                break;
            case 5:
                this.rootView = (ConstraintLayout) this.getLayoutInflater().inflate(R.layout.keyboard3, null);
                this.findViews();
                this.setWhiteIcons();
                break;
            case 6:
                this.rootView = (ConstraintLayout) this.getLayoutInflater().inflate(R.layout.keyboard4, null);
                this.findViews();
                this.setWhiteIcons();
                break;

            case 8:
                this.rootView = (ConstraintLayout) this.getLayoutInflater().inflate(R.layout.keyboard5, null);
                this.findViews();
                this.setWhiteIcons();
                break;
            case 9:
                this.rootView = (ConstraintLayout) this.getLayoutInflater().inflate(R.layout.keyboard6, null);
                this.findViews();
                this.setWhiteIcons();
                break;
            case 11:
                this.rootView = (ConstraintLayout) this.getLayoutInflater().inflate(R.layout.keyboard7, null);
                this.findViews();
                this.setWhiteIcons();
                break;
            case 12:
                this.rootView = (ConstraintLayout) this.getLayoutInflater().inflate(R.layout.keyboard8, null);
                this.findViews();
                this.setWhiteIcons();
                break;
            case 14:
                this.rootView = (ConstraintLayout) this.getLayoutInflater().inflate(R.layout.keyboard9, null);
                this.findViews();
                this.setWhiteIcons();
                break;
        }

        // Listeners are attached after the switch, so they go on the views of the layout just
        // inflated.
        voiceTranslatorButton.setOnClickListener(this::openVoiceTranslator);
        spellCheckerButton.setOnClickListener(this::openSpellChecker);
        themeButton.setOnClickListener(this::openThemes);
        stickersButton.setOnClickListener(this::showStickers);
        backThemeButton.setOnClickListener(this::hideStickers);
        micButton.setOnClickListener(this::toggleMic);
        emojiButton.setOnClickListener(this::openEmojis);
        switchButton.setOnClickListener(this::toggleKeyboard);
        checkAppForAds();
        return rootView;
    }


    /**
     * The recognizer is released when the service is destroyed, whether or not voice input is
     * active.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (speechRecognizer != null) speechRecognizer.destroy();
    }

    /**
     * Only the icon is reset here; micIdle stays as it is until onResults, onError or a mic tap.
     */
    @Override
    public void onEndOfSpeech() {
        if (themeIndex == 0) {
            micButton.setImageResource(R.drawable.ic_keyboard_mic);
        } else micButton.setImageResource(R.drawable.ic_mic_white);
    }

    /**
     * Resetting micIdle makes the next mic tap start a fresh session.
     */
    @Override
    public void onError(int errorCode) {
        if (themeIndex == 0) {
            micButton.setImageResource(R.drawable.ic_keyboard_mic);
        } else micButton.setImageResource(R.drawable.ic_mic_white);
        micIdle = true;
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }


    /**
     * Voice input stops whenever the input view finishes.
     */
    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
        stopVoiceInput();
    }

    /**
     * Refreshes the connection and cursor state, copies the word in progress into pendingText,
     * then handles the key code. Layout and toggle codes change state only; other character codes
     * are committed and added to the word.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        char code = (char) primaryCode;
        inputConnection = getCurrentInputConnection();
        extractedText = inputConnection.getExtractedText(new ExtractedTextRequest(), 0);
        // An editor may supply no extracted text; the field then counts as empty here and the
        // cursor offset keeps its last value.
        CharSequence ics = extractedText != null ? extractedText.text : "";
        if (ics.length() == 0) {
            textBuffer.delete(0, textBuffer.length());
        }
        if (extractedText != null) cursorOffset = extractedText.startOffset + extractedText.selectionStart;
        Log.i("postionupdated", String.valueOf(cursorOffset));
        // Taken before the switch, so the space branch still sees the word even though wordBuffer
        // is cleared right after handleSpace.
        pendingText = wordBuffer.toString();
        switch (primaryCode) {
            // A new line ends the word, as a space does.
            case 10:
                // Enter goes as a key event, so the editor handles it as it would a hardware Enter
                // key.
                sendKeyCode(KeyEvent.KEYCODE_ENTER);
                wordBuffer.setLength(0);
                break;
            case Keyboard.KEYCODE_DONE:
                // KEYCODE_DONE also appends a line separator to textBuffer before sending Enter.
                textBuffer.append(System.getProperty("line.separator"));
                sendKeyCode(KeyEvent.KEYCODE_ENTER);
                wordBuffer.setLength(0);
                break;

            case Keyboard.KEYCODE_DELETE:
                // Drops the last typed character from the word, so a later translation gets the
                // corrected word.
                if (wordBuffer.length() > 0) {
                    String yourString = wordBuffer.toString().substring(0, wordBuffer.length() - 1);
                    wordBuffer.delete(0, wordBuffer.length());
                    wordBuffer.append(yourString);
                } else wordBuffer.delete(0, wordBuffer.length());

                // Example: "abc" becomes "ab" and then "a". When extracted text is available, the
                // buffer is replaced with the editor text just below.
                if (textBuffer.length() > 0) {
                    String yourString = textBuffer.toString().substring(0, textBuffer.length() - 1);
                    textBuffer.delete(0, textBuffer.length());
                    textBuffer.append(yourString);
                    if (textBuffer.length() != 0) {
                        textBuffer.setLength(textBuffer.length() - 1);
                    }
                } else textBuffer.delete(0, textBuffer.length());

                // textBuffer is replaced with the editor text before DEL is sent; textLength is the
                // field's length once DEL has removed its one character.
                extractedText = inputConnection.getExtractedText(new ExtractedTextRequest(), 0);
                if (extractedText != null) {
                    String temp = extractedText.text.toString();
                    textBuffer.delete(0, textBuffer.length());
                    textBuffer.append(temp);
                    cursorOffset = extractedText.startOffset + extractedText.selectionStart;
                    textLength = textBuffer.length() - 1;
                }
                sendKeyCode(KeyEvent.KEYCODE_DEL);
                break;
            // Both codes switch to English and save 1.
            case -99:
            case -10:
                keyboardView.setKeyboard(keyboardEnglish);
                preferences.writeInt("activeKb", 1);
                break;


            // Flips English translation and the icon of key 30.
            case -84:
                toggleTranslateEnglishIcon(keyboardView, R.drawable.ic_punjabi_on_toggle, R.drawable.ic_punjabi_off_toggle);
                break;


            // Switches to symbols and saves 2.
            case Keyboard.KEYCODE_MODE_CHANGE:
                keyboardView.setKeyboard(keyboardSymbols);
                preferences.writeInt("activeKb", 2);
                break;

            // Switches to Punjabi and saves 0.
            case -124:
                keyboardView.setKeyboard(keyboardPunjabi);
                preferences.writeInt("activeKb", 0);
                break;


            // Flips both Punjabi translate flags through the shift toggle.
            case -12445:
                toggleTranslateShiftIcon(keyboardView, R.drawable.ic_english_on_toggle, R.drawable.ic_english_off_toggle);
                break;

            // Toggles between the two symbol layouts; equals on Keyboard compares references here.
            // The saved value stays 2 either way.
            case -97:
                if (keyboardView.getKeyboard().equals(keyboardSymbolsShift)) {
                    keyboardView.setKeyboard(keyboardSymbols);
                } else keyboardView.setKeyboard(keyboardSymbolsShift);
                preferences.writeInt("activeKb", 2);
                break;
            // Saves 0, the same as unshifted Punjabi, so a rebuilt view opens on unshifted
            // Punjabi.
            case -963:
                keyboardView.setKeyboard(keyboardPunjabiShift);
                preferences.writeInt("activeKb", 0);
                Log.d("BooleanValue: ", this.translatePunjabiEnabled + "");
                break;
            // Both codes flip Punjabi translation and the icon of key 37.
            case -414:
            case -1244:
                toggleTranslatePunjabiIcon(keyboardView, R.drawable.ic_english_on_toggle, R.drawable.ic_english_off_toggle);
                break;
            // Flips shift and redraws every key so the key caps show the new state.
            case Keyboard.KEYCODE_SHIFT:
                shifted = !shifted;
                keyboardView.setShifted(shifted);
                keyboardView.invalidateAllKeys();
                break;

            // Opens MainActivity in a cleared task.
            case -550:
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;


            // Translates or spaces through handleSpace; the word always starts over afterwards.
            case 32:
                handleSpace((char) primaryCode);
                wordBuffer.setLength(0);
                break;

            // Opens the emoji popup the same way the toolbar emoji button does.
            case -1122:
                wordBuffer.delete(0, wordBuffer.length());
                showEmojiPopup();
                break;

            default:
                // Any code not listed, negative ones included, is cast to char and committed; a
                // negative code wraps, so -3 becomes U+FFFD.
                char temp = code;
                if (Character.isLetter(temp) && shifted) {
                    temp = Character.toUpperCase(temp);
                }
                inputConnection.commitText(String.valueOf(temp), 1);
                // Every committed character is also added to wordBuffer, which holds the
                // current word for translation on space.
                wordBuffer.append(String.valueOf(temp));
                break;
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        // Only the mic icon is reset; no partial text is committed.
        if (themeIndex == 0) {
            micButton.setImageResource(R.drawable.ic_keyboard_mic);
        } else micButton.setImageResource(R.drawable.ic_mic_white);
    }

    @Override
    public void onPress(int primaryCode) {
        // Key previews are turned off on every press and release.
        keyboardView.setPreviewEnabled(false);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {

    }

    @Override
    public void onRelease(int primaryCode) {
        keyboardView.setPreviewEnabled(false);
    }

    @Override
    public void onResults(Bundle results) {

        // A null match list makes requireNonNull throw at the next line.
        ArrayList<String> matchesArray = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        String mResult;
        // The first match gets a leading space, and a trailing space when committed untranslated;
        // "hello" is committed as " hello ".
        mResult = (" " + Objects.requireNonNull(results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)).get(0));
        String finalOutput = matchesArray.get(0);
        Log.d("***result", "" + finalOutput);
        String typedText = "";

        typedText = typedText.concat(finalOutput);

        if (mResult != null && mResult.length() > 0) {
            // Only the first result after onBeginningOfSpeech is handled; later ones return here.
            if (speechStarted) return;
            speechStarted = true;
            if (keyboardView.getKeyboard() == keyboardEnglish) {
                if (translateEnglishEnabled) {
                    // Voice mode passes true, so the translation is committed as is at the cursor
                    // through commitPlainText.
                    translateText(mResult, "en-GB", "pa", true);
                } else {
                    inputConnection = getCurrentInputConnection();
                    inputConnection.commitText(new StringBuilder().append(mResult).append(" ").toString(), 1);
                }
            } else if (keyboardView.getKeyboard() == keyboardPunjabi) {
                if (translatePunjabiEnabled) {
                    translateText(mResult, "pa", "en-GB", true);
                } else {
                    inputConnection = getCurrentInputConnection();
                    inputConnection.commitText(new StringBuilder().append(mResult).append(" ").toString(), 1);
                }
            } else if (keyboardView.getKeyboard() == keyboardPunjabiShift) {
                if (translateShiftEnabled) {
                    translateText(mResult, "pa", "en-GB", true);
                } else {
                    inputConnection = getCurrentInputConnection();
                    inputConnection.commitText(new StringBuilder().append(mResult).append(" ").toString(), 1);
                }
            } else {
                inputConnection = getCurrentInputConnection();
                inputConnection.commitText(new StringBuilder().append(mResult).append(" ").toString(), 1);
            }
            // Results end the session, so the mic is marked idle and its icon reset.
            micIdle = true;
            if (themeIndex == 0) {
                micButton.setImageResource(R.drawable.ic_keyboard_mic);
            } else micButton.setImageResource(R.drawable.ic_mic_white);

        } else {
            inputConnection = getCurrentInputConnection();
            inputConnection.commitText(typedText + " ", 1);
            if (themeIndex == 0) {
                micButton.setImageResource(R.drawable.ic_keyboard_mic);
            } else micButton.setImageResource(R.drawable.ic_mic_white);
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    /**
     * keyboardView and wordBuffer must already exist from the framework's earlier
     * onCreateInputView call. They are used here before the view is rebuilt.
     */
    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        super.onStartInputView(editorInfo, restarting);
        // A popup left from the previous editor is closed, and the word and shift state are reset.
        dismissEmojiPopup();
        wordBuffer.delete(0, wordBuffer.length());
        shifted = false;
        keyboardView.setShifted(false);
        keyboardView.invalidateAllKeys();
        keyboardView.setPreviewEnabled(false);
        AnalyticsHelper analyticsHelper = new AnalyticsHelper(this);
        sessionCount++;
        analyticsHelper.logEvent("Show Keyboard", sessionCount + "");
        // The view is rebuilt on every start, so theme and layout changes made elsewhere take
        // effect; this also sets all translate flags to false.
        setInputView(onCreateInputView());
        // onCreateInputView already ran checkAppForAds, so this is its second run for the same
        // start and can add another AdView.
        checkAppForAds();
        Log.d("keyboardHeight", "onCreateInputView: " + fullView.getHeight());
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void onWindowHidden() {
        // Voice input stops when the keyboard window hides.
        super.onWindowHidden();
        stopVoiceInput();
    }

    /**
     * Builds an android.resource URI for a drawable under a fixed package name; extractStickerName
     * depends on the name being the segment after "drawable/".
     */
    public Uri getResourceUri(String imgName) {
        return Uri.parse("android.resource://com.Dorvatec.Punjabikeyboard.inputmethod/drawable/" + imgName);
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

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network, and true only when the active network is
        // both connected and available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }
}
