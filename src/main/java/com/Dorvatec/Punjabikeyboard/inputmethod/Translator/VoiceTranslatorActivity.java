/*
 * Runs a two-sided voice translation screen where each side has a language spinner and a mic
 * button, and a tap starts the platform speech recognizer in that side's language. The recognized
 * text arrives in onActivityResult and goes to TranslationClient, which translates it toward the
 * other side's language. The result comes back through a listener to addTranslation, which appends
 * a TranslationItem to the list the RecyclerView adapter shows and then speaks it with
 * TextToSpeech. The mic flags, language codes and flag resources set by the buttons and spinners
 * are the shared state that decides the direction of every step. Banner, native and interstitial
 * ads are loaded around this flow.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.Translator;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.MainActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.BannerAdsKt;
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.NativeAdBuilder;
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.NativeAdsKt;
import com.Dorvatec.Punjabikeyboard.inputmethod.adapter.TranslationAdapter;
import com.Dorvatec.Punjabikeyboard.inputmethod.analytics.AnalyticsHelper;
import com.Dorvatec.Punjabikeyboard.inputmethod.app.MyApplication;
import com.Dorvatec.Punjabikeyboard.inputmethod.binding.NativeAdBinding;
import com.Dorvatec.Punjabikeyboard.inputmethod.binding.VoiceTranslatorBinding;
import com.Dorvatec.Punjabikeyboard.inputmethod.ime.PunjabiIMEVoice;
import com.Dorvatec.Punjabikeyboard.inputmethod.listeners.ResourceIds;
import com.Dorvatec.Punjabikeyboard.inputmethod.model.TranslationItem;
import com.Dorvatec.Punjabikeyboard.inputmethod.translation.TranslationClient;
import com.facebook.shimmer.ShimmerFrameLayout;

import kotlin.Unit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own speech-engine init listener and as the adapter's listener for the speak and
 * delete actions on each row.
 */
public class VoiceTranslatorActivity extends AppCompatActivity implements TextToSpeech.OnInitListener, TranslationAdapter.ItemActionListener {

    private VoiceTranslatorBinding binding;
    private TranslationAdapter translationAdapter;
    private RecyclerView recyclerView;
    private Spinner leftSpinner, rightSpinner;
    private TextToSpeech textToSpeech;
    /**
     * Holds the conversation rows in display order, so the last index is always the newest
     * translation.
     */
    public ArrayList<TranslationItem> translations;
    /**
     * Parallel arrays filled by loadLanguages: index i names a language and gives its code. The
     * same index also selects a flag from ResourceIds.ids, so both spinners rely on all three
     * lists being in the same order.
     */
    public static String[] languageNames, languageCodes;
    /**
     * Holds the flag drawables for the current left and right selections, copied into each new
     * row.
     */
    public int leftFlagResource = 0;
    public int rightFlagResource = 0;
    /**
     * Records which mic started the last recognition. Both start false, and addTranslation treats
     * that case like the left mic.
     */
    public boolean rightMicActive = false;
    public boolean leftMicActive = false;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the last recognized phrase, kept until addTranslation stores it as the row's input
     * text.
     */
    private String spokenText = "";
    /**
     * Holds the text and language waiting for a newly created speech engine, which reads them in
     * onInit.
     */
    private String textToSpeak = "";
    private String languageToSpeak;
    private AnalyticsHelper analytics;
    private TextView toolbarTitle;
    private ImageButton settingsButton;
    private ImageButton backButton;
    private TranslationClient translatorHelper;
    private ProgressDialog progressDialog;
    private ImageView leftMicButton, rightMicButton, switchLangButton;

    private int translationCount = 0;
    private String leftLangCode;
    private String rightLangCode;
    private FrameLayout adContainer;
    private ConstraintLayout nativeAdContainer;
    private FrameLayout adFrame;
    private MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = VoiceTranslatorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Objects.requireNonNull(getSupportActionBar()).hide();

        // This static flag is true while the screen is active. It is set here and in onResume, and
        // cleared in onPause and onDestroy.
        PunjabiIMEVoice.voiceTranslatorScreenOpen = true;
        myApplication = (MyApplication) getApplication();

        adContainer = findViewById(R.id.adContainer);
        nativeAdContainer = findViewById(R.id.nativeAd);

        ShimmerFrameLayout shimmerFrameLayout = nativeAdContainer.findViewById(R.id.shimmerContainerSetting);
        adFrame = nativeAdContainer.findViewById(R.id.adFrame);

        BannerAdsKt.loadBannerAd(this, adContainer);

        initViews();
        NativeAdBinding adBinding = binding.nativeAd;

        // Both ad callbacks return null because the Kotlin side expects a Unit result.
        new NativeAdBuilder(this).loadNativeAd(adBinding.splashShimmer,adBinding.nativeAdContainerView,com.Dorvatec.Punjabikeyboard.inputmethod.R.layout.large_nativead,getString(R.string.native_id),ad -> null,ad2 -> null);

        Log.d("checkStack", "onCreate: " + isTaskRoot());

    }

    /**
     * Wires up the toolbar, list, buttons and spinners. The languages must be loaded before the
     * spinner setup calls at the end, because both adapters are built from languageNames.
     */
    private void initViews() {
        translatorHelper = new TranslationClient(this);
        translations = new ArrayList<>();

        toolbarTitle = findViewById(R.id.toolbarTitle);
        settingsButton = findViewById(R.id.settingsButton);
        settingsButton.setVisibility(View.GONE);
        backButton = findViewById(R.id.back);
        backButton.setImageResource(R.drawable.ic_back_button);
        toolbarTitle.setText(R.string.voice_translator);
        nativeAdContainer = findViewById(R.id.nativeAd);

        // Initialize views
        switchLangButton = findViewById(R.id.ic_switch_lang);
        leftMicButton = findViewById(R.id.mic_left);
        rightMicButton = findViewById(R.id.mic_right);
        rightSpinner = findViewById(R.id.right_spinner);
        leftSpinner = findViewById(R.id.left_spinner);
        recyclerView = findViewById(R.id.recycleView);
        layoutManager = new LinearLayoutManager(this);
        analytics = new AnalyticsHelper(this);
        analytics.trackScreen(this, "TranslationActivity");
        recyclerView.setLayoutManager(layoutManager);
        // The first adapter gets null ads. Each preload callback below replaces it with a new
        // adapter once its ad arrives.
        translationAdapter = new TranslationAdapter(translations, this, this,topNativeAd,bottomNativeAd);
        recyclerView.setAdapter(translationAdapter);

        // Two separate preloads fill the top and bottom ad slots. Whichever finishes second
        // rebuilds the adapter with both ads present.
        NativeAdsKt.preLoadNativeAd(this,getString(R.string.native_id),nativeAd -> setTopNativeAd(nativeAd),() -> null);
        NativeAdsKt.preLoadNativeAd(this,getString(R.string.native_id),nativeAd -> setBottomNativeAd(nativeAd),() -> null);



        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When this screen is the only activity in its task, going back would leave
                // nothing behind it, so the main screen is opened first.
                if (isTaskRoot()) {
                    startActivity(new Intent(VoiceTranslatorActivity.this, MainActivity.class));
                    finish();
                }else {
                    onBackPressed();
                }
            }
        });


        leftMicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivityForResult returns at once, and the result arrives later. That means
                // the flags set just after this call are already in place when onActivityResult
                // reads them.
                startLeftSpeechInput();
                rightMicActive = false;
                leftMicActive = true;
                analytics.logEvent("mic_btn_from", "mic_btn_from");
            }
        });

        rightMicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRightSpeechInput();
                rightMicActive = true;
                leftMicActive = false;
                analytics.logEvent("mic_btn_to", "mic_btn_to");
            }
        });


        // Swaps the two sides: each spinner takes the other's position, and speech in progress is
        // stopped.
        switchLangButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int leftSelectedItem = leftSpinner.getSelectedItemPosition();
                int rightSelectedItem = rightSpinner.getSelectedItemPosition();
                rightSpinner.setSelection(leftSelectedItem, true);
                leftSpinner.setSelection(rightSelectedItem, true);
                // The code and flag fields are set here directly, so they hold the swapped values
                // without waiting for the spinner listeners to fire.
                rightFlagResource = ResourceIds.ids[leftSelectedItem];
                rightLangCode = languageCodes[leftSelectedItem];
                leftFlagResource = ResourceIds.ids[rightSelectedItem];
                leftLangCode = languageCodes[rightSelectedItem];
                analytics.logEvent("ic_switch_lang", "ic_switch_lang");
                if (textToSpeech != null) {
                    textToSpeech.stop();
                }
            }
        });

        loadLanguages();
        setupLeftSpinner();
        setupRightSpinner();
    }

    /**
     * Keeps the top ad and rebuilds the adapter. The new adapter wraps the same translations list,
     * so no rows are lost, and it also carries whatever bottom ad has arrived so far.
     */
    private Unit setTopNativeAd(com.google.android.gms.ads.nativead.NativeAd nativeAd){
        topNativeAd = nativeAd;


        translationAdapter = new TranslationAdapter(translations, this, this, topNativeAd,bottomNativeAd);
        recyclerView.setAdapter(translationAdapter);
        // The Kotlin callback expects Unit, and null is returned in its place.
        return null;

    }

    /**
     * Each ad stays null until its preload delivers it, and both are handed to every newly built
     * adapter.
     */
    private com.google.android.gms.ads.nativead.NativeAd topNativeAd,bottomNativeAd;

    private Unit setBottomNativeAd(com.google.android.gms.ads.nativead.NativeAd nativeAd){
        bottomNativeAd = nativeAd;


        translationAdapter = new TranslationAdapter(translations, this, this, topNativeAd,bottomNativeAd);
        recyclerView.setAdapter(translationAdapter);
        return null;

    }

    /**
     * Redraws the rows and scrolls to the newest one. It then swaps the placeholder native ad area
     * for the list, because at least one row now exists.
     */
    private void refreshTranslations(){
        translationAdapter.refreshItems();
        recyclerView.scrollToPosition(translationAdapter.getCount() - 1);
        nativeAdContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showTranslation(String translatedText){
        addTranslation(translatedText);
    }

    /**
     * The original text passed back by the client is not used here; the row takes its input from
     * spokenText instead.
     */
    private void onTranslated(String translated,String original){
        showResultOnUiThread(translated);
    }


    /**
     * Both sides use request code 1, so onActivityResult tells them apart only by the mic flags.
     */
    private void startLeftSpeechInput() {
        analytics.logEvent("promptspeechinput", "promptspeechinput");
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // This code comes from the left spinner listener. It stays null if the spinner setup
        // failed or no selection has been reported yet.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, leftLangCode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            // Shown when no activity can handle the recognizer intent, since
            // startActivityForResult throws in that case.
            Toast.makeText(this, getText(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    private void startRightSpeechInput() {
        analytics.logEvent("promptspeechoutput", "promptspeechoutput");
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, rightLangCode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            Toast.makeText(this, getText(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a row from spokenText and the translated text, adds it to the list, refreshes the
     * view and speaks it. The progress dialog is closed on every path: success, exception or no
     * network. Without a connection the translation is dropped and no row is added.
     */
    private void addTranslation(String translatedText) {
        TranslationItem translationItem = new TranslationItem();
        String responseLanguage = null;

        if (isNetworkAvailable()) {
            try {
                // A left-mic row runs from left to right and is marked bookmarked. A right-mic row
                // runs from right to left and is not. With neither flag set, the row is built the
                // same way as a left-mic row.
                if (leftMicActive) {
                    translationItem.setOutputText(translatedText);
                    translationItem.setInputText(spokenText);
                    translationItem.setOutputImageRes(rightFlagResource);
                    translationItem.setInputImageRes(leftFlagResource);
                    translationItem.setBookmarked(true);
                    translationItem.setFromLang(leftLangCode);
                    responseLanguage = rightLangCode;
                } else if (rightMicActive) {
                    translationItem.setOutputText(translatedText);
                    translationItem.setInputText(spokenText);
                    translationItem.setOutputImageRes(leftFlagResource);
                    translationItem.setInputImageRes(rightFlagResource);
                    translationItem.setBookmarked(false);
                    translationItem.setFromLang(rightLangCode);
                    responseLanguage = leftLangCode;
                } else {
                    translationItem.setOutputText(translatedText);
                    translationItem.setInputText(spokenText);
                    translationItem.setOutputImageRes(rightFlagResource);
                    translationItem.setInputImageRes(leftFlagResource);
                    translationItem.setBookmarked(true);
                    translationItem.setFromLang(leftLangCode);
                    responseLanguage = rightLangCode;
                }
                translationItem.setToLang(responseLanguage);
                // The item is added before the UI refresh is posted, so the size read for onSpeak
                // below already counts the new row.
                translations.add(translationItem);

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                runOnUiThread(() -> {
                    refreshTranslations();
                });

                // Speaks the row just added, at index size - 1, for example index 2 when the list
                // holds three rows.
                onSpeak(null,translations.size() - 1);

            } catch (Exception e) {
                Toast.makeText(this, "Result Not Found", Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        } else {
            Toast.makeText(this, "Check your internet connection", Toast.LENGTH_SHORT).show();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

    }

    /**
     * An empty result only closes the progress dialog and adds no row.
     */
    private void showResultOnUiThread(String translatedText) {
        if (translatedText.isEmpty()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }

        runOnUiThread(() -> showTranslation(translatedText));

    }

    /**
     * Creates a new dialog on each call and keeps only the latest one. It cannot be cancelled, so
     * it stays open until addTranslation or showResultOnUiThread dismisses it.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progressDialog.setSecondaryProgress(R.color.colorPrimary);
        progressDialog.show();
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
    }

    private void setupRightSpinner() {
        try {
            // If languageNames is null or the setup throws, the exception is swallowed. The
            // spinner then has no adapter or listener, and rightLangCode stays null.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.custom_spinner_reverse, languageNames);
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
            rightSpinner.setAdapter(adapter);
            // This index into the loaded language list sets the right side's default language. It
            // needs at least 15 entries.
            rightSpinner.setSelection(14);
            rightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    parent.getItemAtPosition(position);
                    // Keeps the flag and code in step with the chosen position. The spinner also
                    // reports its initial selection here once it is laid out, which is how
                    // rightLangCode first gets a value.
                    rightFlagResource = ResourceIds.ids[position];
                    rightLangCode = languageCodes[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Asks before deleting the row at position. The dialog cannot be cancelled, so only its two
     * buttons close it.
     */
    public void showDeleteDialog(int position) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.delete_dialog);
        dialog.setCancelable(false);
        TextView titleText = dialog.findViewById(R.id.titleText);
        TextView bodyText = dialog.findViewById(R.id.bodyText);
        TextView deleteText = dialog.findViewById(R.id.delete);
        TextView cancelText = dialog.findViewById(R.id.cancel);

        // Set text values
        titleText.setText("Conversation will be deleted");
        bodyText.setText("Are you sure you want to delete this conversation?");
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (translations.size() > position) {
                    // The adapter shares the translations list, so removing the row there removes
                    // it from both.
                    translationAdapter.removeAt(position);
                    translationAdapter.refreshItems();
                    // Once the last row is gone, the list is hidden and the native ad placeholder
                    // returns, reversing refreshTranslations.
                    if (translations.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        nativeAdContainer.setVisibility(View.VISIBLE);
                    }
                }
                dialog.dismiss();
                // Speech is stopped after a deletion, since the row being spoken may be the one
                // removed.
                if (textToSpeech != null) {
                    textToSpeech.stop();
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reads the raw resource one byte at a time into memory, then parses it as a JSON array of
     * objects, each with a "name" and a "code". The result is decoded with the platform default
     * charset. A read error leaves a partial buffer, and a parse error keeps the arrays from being
     * filled past the failing entry.
     */
    void loadLanguages() {
        InputStream is = getResources().openRawResource(R.raw.languages);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try {
            i = is.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = is.read();
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.v("Text Data", byteArrayOutputStream.toString());

        try {
            // New arrays are allocated on every call, replacing the static ones shared by all
            // instances of this screen.
            JSONArray m_jArry = new JSONArray(byteArrayOutputStream.toString());
            languageNames = new String[m_jArry.length()];
            languageCodes = new String[m_jArry.length()];
            for (i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                String languagename = jo_inside.getString("name");
                String languagecode = jo_inside.getString("code");
                Log.d("***name", languagename);
                languageNames[i] = languagename;
                languageCodes[i] = languagecode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when there is an active network and it reports itself connected. It
     * returns false when there is no active network at all.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public void setupLeftSpinner() {
        try {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.custom_spinner_white, languageNames);
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
            leftSpinner.setAdapter(adapter);
            // This index sets the left side's default language, so the list needs at least 46
            // entries. The left listener reports this selection after layout, which first sets
            // leftLangCode and leftFlagResource.
            leftSpinner.setSelection(45);
            leftSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    parent.getItemAtPosition(position);
                    leftFlagResource = ResourceIds.ids[position];
                    leftLangCode = languageCodes[position];

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        } catch (Exception ignored) {
        }

    }

    /**
     * The client is called with the target code before the source code. The callback listener is
     * registered again on every call.
     */
    public void translate(final String text, String fromLang,String translatedLangCode) {

        translatorHelper.translate(text,translatedLangCode,fromLang);
        // The callback hands back the translated text, which then flows through onTranslated and
        // showResultOnUiThread to addTranslation, while the spokenText field keeps the recognized
        // input.
        translatorHelper.setOnTranslatedListener((translated,original) -> onTranslated(translated,original));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Any cancelled or empty recognition is ignored, so no dialog is shown and no
                // translation is requested.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The recognizer orders its matches by confidence, so only the best match is
                    // used.
                    spokenText = result.get(0);
                    //response received from Voice
                    showProgress();
                    // A right-mic phrase is translated from the right language into the left one;
                    // otherwise the direction is left to right.
                    if (rightMicActive) {
                        translate(spokenText,rightLangCode,leftLangCode);
                    } else {
                        translate(spokenText,leftLangCode,rightLangCode);
                    }

                    analytics.logEvent("TranslatedAdsCounter==>", "" + translationCount);

                    // Shares a counter with the application object. Counts above 1 reset it to 1
                    // and show an interstitial ad. For example, from 1 the next result raises it
                    // to 2 with no ad, and the one after resets it and shows an ad.
                    if (myApplication.voiceTranslatorAdCount > 1) {
                        myApplication.voiceTranslatorAdCount = 1;
                        BannerAdsKt.showInterstitialAd(this);
                    } else {
                        myApplication.voiceTranslatorAdCount++;
                    }
                }
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the toolbar back button, so both paths lead to the main screen when this is the
        // task root.
        if(isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Shutting down releases the speech engine, which was created lazily and may still be null
        // here.
        PunjabiIMEVoice.voiceTranslatorScreenOpen = false;
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Runs once the lazily created engine is ready, and sets the engine to the target language of
     * the row it speaks.
     */
    @Override
    public void onInit(int status) {
        // On success the engine is set to the pending language and speaks the pending text. On
        // ERROR nothing is spoken, though the engine reference is kept.
        if (status != TextToSpeech.ERROR) {
            // Locale.forLanguageTag reads codes written as language tags on API 21 and above.
            // Older systems fall back to the Locale constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textToSpeech.setLanguage(Locale.forLanguageTag(languageToSpeak));
            } else {
                textToSpeech.setLanguage(new Locale(languageToSpeak));
            }
            // QUEUE_ADD lets this utterance play after anything already queued instead of cutting
            // it off.
            textToSpeech.speak(textToSpeak, TextToSpeech.QUEUE_ADD, null);
        }
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onPause() {
        // Stops any speech when the screen leaves the foreground, so audio does not continue
        // behind another app.
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        PunjabiIMEVoice.voiceTranslatorScreenOpen = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Marks the screen as open again on return to the foreground, matching the clear in
        // onPause.
        PunjabiIMEVoice.voiceTranslatorScreenOpen = true;
        super.onResume();
    }

    @Override
    public void onDelete(View view, int position) {
        // Delete the translation item at the specified position
        showDeleteDialog(position);
    }

    /**
     * The engine is created on first use, and onInit speaks the row once it is ready. Later
     * requests are queued behind any speech still playing, in the row's target language.
     */
    @Override
    public void onSpeak(View view,int position) {
        if (textToSpeech == null) {
            // The new engine is not ready yet: onInit speaks this text.
            textToSpeak = translations.get(position).getOutputText();
            languageToSpeak = translations.get(position).getToLang();
            textToSpeech = new TextToSpeech(getApplicationContext(), this);
            return;
        }
        // The language is set on every call, because each row may have a different target
        // language.
        textToSpeech.setLanguage(new Locale(translations.get(position).getToLang()));
        textToSpeech.speak(translations.get(position).getOutputText(), TextToSpeech.QUEUE_ADD, null);
    }
}
