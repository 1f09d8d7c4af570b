/*
 * Speech-to-text screen. The mic views start the system recognizer with the language code chosen
 * in the spinner. onActivityResult puts the first result in an editable box, reads it aloud and
 * counts results to decide when to show an interstitial ad. Language names and codes come from a
 * raw JSON resource loaded into two parallel arrays, whose shared index ties a spinner position to
 * its code. The TextToSpeech engine is created on the first speak request and speaks its pending
 * text in onInit; onPause stops it and onDestroy shuts it down. A static flag on PunjabiIMEVoice
 * follows whether the screen is in the foreground.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.Translator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.BannerAdsKt;
import com.Dorvatec.Punjabikeyboard.inputmethod.analytics.AnalyticsHelper;
import com.Dorvatec.Punjabikeyboard.inputmethod.app.MyApplication;
import com.Dorvatec.Punjabikeyboard.inputmethod.ime.PunjabiIMEVoice;
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.NativeAdsKt;
import com.Dorvatec.Punjabikeyboard.inputmethod.utils.BaseUtils;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnInitListener so the lazily created TextToSpeech engine can report back to this
 * activity when it is ready.
 */
public class SpeechToTextActivity extends androidx.appcompat.app.AppCompatActivity implements TextToSpeech.OnInitListener {

    private Spinner languageSpinner;
    private TextToSpeech tts;
    /**
     * Written only by the spinner's selection listener, so it is null until the spinner first
     * reports a selection.
     */
    private String selectedLanguage;
    private ImageView micImage;
    private EditText outputText;
    private ConstraintLayout outputLayout;

    private ImageView micIcon;

    /**
     * Parallel to languageNames: index i of each array describes the same entry of the raw JSON
     * list.
     */
    public String[] languageCodes;
    public String[] languageNames;

    /**
     * Application object holding speechToTextAdCount, which keeps its value across openings of
     * this screen.
     */
    private MyApplication app;
    /**
     * Text waiting for the engine to finish initializing; onInit speaks it.
     */
    private String textToSpeak = "";
    ImageButton deleteButton, copyButton, shareButton, speakButton, dropdownButton;
    ConstraintLayout panelLayout, imageLayout;

    private LinearLayoutManager layoutManager;
    private TextView toolbarTitle;
    private ImageButton backButton, settingsButton;
    AnalyticsHelper analytics;
    private FrameLayout adContainer;
    private ConstraintLayout nativeAdLayout;
    private ShimmerFrameLayout shimmerLayout;
    private FrameLayout adFrame;

    /**
     * Disables the four output actions for 500 ms, so a quick second tap cannot trigger copy,
     * share or speak again before the first one is handled.
     */
    private void disableButtonsTemporarily() {
        speakButton.setEnabled(false);
        deleteButton.setEnabled(false);
        shareButton.setEnabled(false);
        copyButton.setEnabled(false);

        new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                speakButton.setEnabled(true);
                deleteButton.setEnabled(true);
                shareButton.setEnabled(true);
                copyButton.setEnabled(true);
            }
        }, 500);
    }

    /**
     * Finds views, wires the listeners and then fills the spinner. loadLanguages must run before
     * setupLanguageSpinner because the spinner adapter is built from languageNames.
     */
    private void initViews() {
        BaseUtils baseUtils = new BaseUtils(SpeechToTextActivity.this);

        toolbarTitle = findViewById(R.id.toolbarTitle);
        settingsButton = findViewById(R.id.settingsButton);
        settingsButton.setVisibility(View.GONE);
        backButton = findViewById(R.id.back);
        backButton.setImageResource(R.drawable.ic_back_button);
        toolbarTitle.setText(R.string.speech_to_text);
        languageSpinner = findViewById(R.id.spinner);
        micImage = findViewById(R.id.mic);
        micIcon = findViewById(R.id.imageView);
        outputText = findViewById(R.id.outputEditText);
        panelLayout = findViewById(R.id.panel_layout);
        imageLayout = findViewById(R.id.clImage);
        deleteButton = findViewById(R.id.delete);
        copyButton = findViewById(R.id.copy);
        shareButton = findViewById(R.id.share);
        speakButton = findViewById(R.id.speak);
        dropdownButton = findViewById(R.id.btn_dropdown);
        outputLayout = findViewById(R.id.clOutput);

        // Initialize layout manager
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        analytics = new AnalyticsHelper(SpeechToTextActivity.this);
        analytics.trackScreen(SpeechToTextActivity.this, "TextTranslatorActivity");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        micImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSpeechRecognition();
            }
        });

        micIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSpeechRecognition();
            }
        });

        // The dropdown button and a tap on the output area both toggle the same action panel.
        dropdownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (panelLayout.getVisibility() == View.VISIBLE) {
                    panelLayout.setVisibility(View.GONE);
                } else {
                    panelLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        outputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (panelLayout.getVisibility() == View.VISIBLE) {
                    panelLayout.setVisibility(View.GONE);
                } else {
                    panelLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Hides the output card and panel and stops any speech; the text stays in outputText until
        // the next result replaces it.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (outputLayout != null) {
                    outputLayout.setVisibility(View.GONE);
                    panelLayout.setVisibility(View.GONE);
                    if (tts != null){
                        tts.stop();
                    }
                }
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(outputText.getText().toString());
                disableButtonsTemporarily();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareText(outputText.getText().toString());
                disableButtonsTemporarily();
            }
        });

        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks whatever is in the box now, including user edits, in the currently
                // selected language.
                speakText(selectedLanguage, outputText.getText().toString());
                disableButtonsTemporarily();
            }
        });




        loadLanguages();
        // Setup language spinner
        setupLanguageSpinner();
    }
    /**
     * Request code 1 is the value onActivityResult checks for. If no app can handle the recognizer
     * intent, startActivityForResult throws and a toast is shown instead.
     */
    private void startSpeechRecognition() {

        analytics.logEvent("promptspeechinput","promptspeechinput");
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, selectedLanguage);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            Toast.makeText(SpeechToTextActivity.this, getText(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }
    protected void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) SpeechToTextActivity.this
                .getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(SpeechToTextActivity.this, "Text copied", Toast.LENGTH_SHORT).show();
    }
    /**
     * Reads the raw resource one byte at a time into a buffer and parses it as a JSON array of
     * objects with "name" and "code". Parse errors are only printed, so on failure the arrays may
     * stay null or be partly filled. For example, if the second of three objects lacks "code",
     * index 0 is set and indices 1 and 2 stay null.
     */
    void loadLanguages(){
        InputStream is = getResources().openRawResource(R.raw.languages);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            int i;
            while ((i = is.read()) != -1)
            {
                baos.write(i);
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // ByteArrayOutputStream.toString decodes with the platform default charset, which is UTF-8
        // on Android.
        Log.v("Text Data", baos.toString());

        try
        {
            String string = baos.toString();
            JSONArray jObject = new JSONArray(string);

            languageNames = new String[jObject.length()];
            languageCodes = new String[jObject.length()];

            for (int i=0; i < jObject.length(); i++)
            {
                JSONObject oneObject = jObject.getJSONObject(i);
                String name =  oneObject.getString("name");
                String code =  oneObject.getString("code");
                Log.d("***name", name);
                languageNames[i] = name;
                languageCodes[i] = code;
            }
        }
        catch(Exception e)
        {e.printStackTrace();  }

    }

    /**
     * Text that is empty or only whitespace shows a toast instead of opening the share chooser.
     */
    protected void shareText(String text) {
        if (!text.trim().equals("")) {
            try {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent, "Share text to.."));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(SpeechToTextActivity.this, "no text found", Toast.LENGTH_SHORT)
                    .show();
    }
    /**
     * The first call only creates the engine and stores the text; onInit then speaks it using the
     * selectedLanguage field, not this call's languageCode. Later calls act as a toggle: a tap
     * while speech is playing stops it, and the next tap speaks again.
     */
    public void speakText(String languageCode, String text) {
        if (tts == null) {
            // The new engine is not ready yet: onInit speaks this text.
            textToSpeak = text;
            tts = new TextToSpeech(this, this);
            return;
        }
        tts.setLanguage(Locale.forLanguageTag(languageCode));
        if (tts.isSpeaking())
            tts.stop();
        else
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
    }
    /**
     * Any exception, such as languageNames still being null, is swallowed, which leaves the
     * spinner without entries and selectedLanguage null.
     */
    public void setupLanguageSpinner() {
        try {

            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    this, R.layout.custom_spinner_input,
                    languageNames);
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
            languageSpinner.setAdapter(adapter);
            // Preselects index 45 of the loaded list; the listener below then reports it and sets
            // selectedLanguage.
            languageSpinner.setSelection(45);

            languageSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The same position indexes languageCodes, which keeps the displayed name and
                    // the sent code matched.
                    selectedLanguage = languageCodes[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches startSpeechRecognition; a cancelled or failed recognition returns
        // without changing the screen.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            try {
                imageLayout.setVisibility(View.GONE);
                outputLayout.setVisibility(View.VISIBLE);
                // The recognizer orders its results best first, so index 0 is its top guess; an
                // empty list makes get throw, and the catch below absorbs it.
                String spokenText = results.get(0);
                // The flags overload of Html.fromHtml exists from API 24; older devices use the
                // single-argument form. In both cases any markup-like text in the result is
                // interpreted rather than shown literally.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    outputText.setText(Html.fromHtml(spokenText, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    outputText.setText(Html.fromHtml(spokenText));
                }
                // On the first result this creates the engine, so speech starts later in onInit
                // rather than here.
                speakText(selectedLanguage, spokenText);
                // From 1, the counter goes to 2, then the next result shows an interstitial and resets
                // it to 1, so an ad appears on every second result.
                if (app.speechToTextAdCount > 1) {
                    app.speechToTextAdCount = 1;
                    BannerAdsKt.showInterstitialAd(this);
                } else {
                    app.speechToTextAdCount++;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_to_text);
        // Objects.requireNonNull throws if the theme provides no action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();
        // speechToTextScreenOpen is true only while this screen is in the foreground. onPause and
        // onDestroy clear it, and onResume sets it again.
        PunjabiIMEVoice.speechToTextScreenOpen = true;
        app = (MyApplication) getApplication();
        initViews();
        adContainer = findViewById(R.id.adContainer);
        nativeAdLayout = findViewById(R.id.nativeAd);
        // The shimmer placeholder and ad frame are looked up inside the native ad container and
        // passed to refreshAd with the small layout and the native_id string.
        shimmerLayout = nativeAdLayout.findViewById(R.id.shimmerContainerSetting);
        adFrame = nativeAdLayout.findViewById(R.id.adFrame);
        BannerAdsKt.loadBannerAd(this, adContainer);
        NativeAdsKt.refreshAd(this, shimmerLayout, R.layout.native_ad_layout_small, adFrame, getString(R.string.native_id), null, null);
    }

    @Override
    protected void onDestroy() {
        // Cleared before shutdown so the flag is false however the screen ends.
        PunjabiIMEVoice.speechToTextScreenOpen = false;
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        // On success the engine takes selectedLanguage and speaks the pending text. On ERROR
        // nothing is spoken, and tts stays non-null, so later speakText calls skip creation and go
        // straight to setLanguage.
        if (status != TextToSpeech.ERROR) {
            // Locale.forLanguageTag exists from API 21; older builds fall back to a Locale whose
            // language is the whole code string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tts.setLanguage(Locale.forLanguageTag(selectedLanguage));
            } else {
                tts.setLanguage(new Locale(selectedLanguage));
            }
            // QUEUE_ADD appends to any speech already queued; "Speak" is the utterance id.
            tts.speak(textToSpeak, TextToSpeech.QUEUE_ADD, null, "Speak");

        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onPause() {
        // Speech stops when the screen leaves the foreground, but the engine is kept for reuse in
        // onResume and later taps.
        if(tts != null){
            tts.stop();
        }
        PunjabiIMEVoice.speechToTextScreenOpen = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        PunjabiIMEVoice.speechToTextScreenOpen = true;
        super.onResume();
    }
}
