/*
 * Runs a text translation screen: the user picks source and target languages in two spinners,
 * types or dictates text, and taps translate to send it to a translation client whose callback
 * shows and speaks the result. The language list is read from a raw JSON resource into the static
 * name and code arrays. Each spinner position indexes both arrays and the flag table, so the
 * selected position decides the code used for translation, speech recognition and text to speech.
 * The text-to-speech engine is created lazily on the first speak request, and the text is held in
 * pending fields until onInit runs. Native, banner and interstitial ads are loaded around this
 * flow, and showing a result swaps the large native ad for the small one.
 */
package com.lantavel.amharickeyboard.Translator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.Dorvatec.Punjabikeyboard.inputmethod.ContextUtilsKt;
import com.Dorvatec.Punjabikeyboard.inputmethod.Translator.BookMarkActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.AdSizeHelper;
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.BannerAdsKt;
import com.Dorvatec.Punjabikeyboard.inputmethod.analytics.AnalyticsHelper;
import com.Dorvatec.Punjabikeyboard.inputmethod.listeners.ResourceIds;
import com.Dorvatec.Punjabikeyboard.inputmethod.translation.TranslationClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextTranslatorActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * Request code sent with the speech recognizer intent; onActivityResult only handles results
     * that come back with this code.
     */
    private static final int VR_REQUEST = 1;
    /**
     * Flag drawable of the selected source language, written by the left spinner and by the swap
     * button; because it is static, it holds the last value set by any instance.
     */
    public static int leftFlagResource;
    /**
     * Filled by loadLanguages from the raw resource; position i here, in languageCodes and in
     * ResourceIds.ids all describe the same language.
     */
    public static String[] languageNames;
    public static String[] languageCodes;
    public static  int  rightFlagResource;
    private ConstraintLayout nativeAdContainer, smallNativeAdContainer;
    ImageView translateButton,backButton,shareButton, bookmarkButton, micButton,deleteButton, switchLanguageButton,speakInputButton, speakOutputButton, copyInputButton,copyOutputButton, leftFlagView, rightFlagView;
    EditText inputText, outputText;

    private LinearLayoutManager layoutManager;
    private Spinner rightSpinner, leftSpinner;
    private String sourceLanguageCode;
    private String targetLanguageCode;

    private TextToSpeech textToSpeech;
    /**
     * Text and language waiting for the engine created in speakText; onInit reads both once that
     * engine is ready.
     */
    private String pendingSpeechText="";
    private String pendingSpeechLanguage;
    private String inputString="";
    private boolean translateRequested;
    private FrameLayout resultContainer;
    AnalyticsHelper eventLogger;
    TextView toolbarTitle;
    private TranslationClient translationClient;

    /**
     * Counts taps on the bookmark and translate buttons; each counter resets to zero when it
     * reaches two and an interstitial is shown.
     */
    int bookmarkClickCount=0;
    int translateClickCount=0;





    /**
     * Binds every view, starts analytics and both native ads, wires all click and text listeners,
     * then loads the language list and builds the spinners. The spinners come last because their
     * adapters need languageNames, which loadLanguages fills.
     */
    private void initViews() {

        Typeface typeface = Typeface.createFromAsset(getAssets(), "poppins_regular.ttf");

        translationClient = new TranslationClient(this);
        toolbarTitle = findViewById(R.id.tvNameToolbar);
        toolbarTitle.setTypeface(typeface);
        inputText = findViewById(R.id.editxt_input);
        outputText = findViewById(R.id.editxt_output);
        translateButton = findViewById(R.id.img_translate);
        resultContainer = findViewById(R.id.frameLayout);
        micButton = findViewById(R.id.SpeakButton);
        nativeAdContainer  = findViewById(R.id.nativeAd);
        deleteButton =findViewById(R.id.btn_delete_translate_dest);
        smallNativeAdContainer =findViewById(R.id.smallNative);
        shareButton = findViewById(R.id.btn_share_translate_dest);
        // Disabled so the translated text cannot be edited; the copy, share and speak buttons
        // still read it.
        outputText.setEnabled(false);

        switchLanguageButton = findViewById(R.id.ic_switch_lang);
        rightFlagView = findViewById(R.id.right_flag);
        speakInputButton = findViewById(R.id.btn_speak_translate);
        leftFlagView = findViewById(R.id.left_flag);
        copyInputButton = findViewById(R.id.btn_copy_translate);
        copyOutputButton = findViewById(R.id.btn_copy_translate_dest);
        rightSpinner = findViewById(R.id.right_spinner);
        leftSpinner = findViewById(R.id.left_spinner);
        speakOutputButton = findViewById(R.id.btn_speak_translate_dest);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        backButton = findViewById(R.id.ic_back_trans);
        bookmarkButton = findViewById(R.id.btnBookmark);
        eventLogger = new AnalyticsHelper(this);
        eventLogger.trackScreen(this,"TextTranslatorActivity");

        // The large native ad fills the screen before any result exists; the small one sits in the
        // result area that showTranslation reveals.
        ContextUtilsKt.loadShimmerAd(this, nativeAdContainer.findViewById(R.id.shimmerContainerSetting), nativeAdContainer.findViewById(R.id.adFrame), R.layout.large_nativead, getString(R.string.native_id));
        ContextUtilsKt.loadShimmerAd(this, smallNativeAdContainer.findViewById(R.id.shimmerContainerSetting), smallNativeAdContainer.findViewById(R.id.adFrame), R.layout.native_ad_layout_small, getString(R.string.native_id));




        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getApplicationContext(),BookMarkActivity.class);
                startActivity(intent);
                eventLogger.logEvent("btnBookmark","btnBookmark");

                // Logs the count before it is incremented, so the first click logs 0 and the
                // second logs 1 just before the interstitial is shown.
                eventLogger.logEvent("BookMarkAdsCounter==>",""+bookmarkClickCount);
                bookmarkClickCount++;
                // Show an interstitial on every second click
                if (bookmarkClickCount==2){

                    showInterstitialAd();
                    bookmarkClickCount=0;
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        switchLanguageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: with left at 3 and right at 7, the spinners become left 7 and right 3,
                // the source code becomes languageCodes[7] and the target becomes
                // languageCodes[3].
                int fromPosition = leftSpinner.getSelectedItemPosition();
                int toPosition = rightSpinner.getSelectedItemPosition();

                rightSpinner.setSelection(fromPosition, true);
                leftSpinner.setSelection(toPosition, true);

                // The codes and static flags are assigned here directly so they hold the swapped
                // values without waiting for the spinner listeners; the flag images themselves are
                // updated by those listeners.
                rightFlagResource = ResourceIds.ids[fromPosition];
                targetLanguageCode = languageCodes[fromPosition];

                leftFlagResource = ResourceIds.ids[toPosition];
                sourceLanguageCode = languageCodes[toPosition];
                eventLogger.logEvent("ic_switch_lang","ic_switch_lang");
            }
        });

        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                eventLogger.logEvent("text_to_translate_ok_btn","text_to_translate_ok_btn");

                // Whitespace-only input counts as empty and only shows a toast; otherwise the
                // untrimmed text is what gets sent.
                if (inputText.getText().toString().trim().equals(""))
                {
                    Toast.makeText(TextTranslatorActivity.this,"Enter Text Here First...",Toast.LENGTH_SHORT).show();
                }else {
                    translateRequested = true;

                    inputString = inputText.getText().toString();
                    if (!inputString.isEmpty()) {
                        // Start translation process
                        translate(inputString, sourceLanguageCode, targetLanguageCode);

                        // Hides the keyboard so it does not cover the result area that is shown
                        // later.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
                        // Example: the first translation sets the count to 1; the second reaches
                        // 2, shows the interstitial and resets the count to 0.
                        translateClickCount++;
                        // Show an interstitial on every second translation
                        if (translateClickCount==2){

                            showInterstitialAd();
                            translateClickCount=0;
                        }
                    }
                }

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the input fires the text watcher at once. When a result is showing, the
                // watcher hides the result and the small ad and shows the large native ad again,
                // before the lines below hide the result a second time.
                inputText.setText("");
                outputText.setText("");
                resultContainer.setVisibility(View.GONE);
                smallNativeAdContainer.setVisibility(View.GONE);

            }
        });


        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including the programmatic setText calls from the delete
                // button and from speech results.
                Log.d("StringLength",editable.length()+"");
                // Only an emptied input resets the layout; edits that leave text in the box keep
                // the last translation on screen.
                if (editable.length()==0){
                    if (resultContainer.getVisibility()==View.VISIBLE ){
                        resultContainer.setVisibility(View.GONE);
                        smallNativeAdContainer.setVisibility(View.GONE);
                        nativeAdContainer.setVisibility(View.VISIBLE);
                    }


                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
                }

            }
        });



        copyInputButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Unlike translate, this check does not trim, so whitespace-only text is copied.
                if (!inputText.getText().toString().equals(""))
                {
                    copyToClipboard(inputText.getText().toString());

                }else {
                    Toast.makeText(TextTranslatorActivity.this,"Enter text please!",Toast.LENGTH_SHORT).show();
                }

            }
        });

        copyOutputButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!outputText.getText().toString().equals(""))
                {
                    copyToClipboard(outputText.getText().toString());
                }else {
                    Toast.makeText(TextTranslatorActivity.this,"Enter text please!",Toast.LENGTH_SHORT).show();
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // shareText repeats the check with trimming, so output made only of spaces passes
                // here and then gets the "no text found" toast.
                if (!outputText.getText().toString().equals(""))
                {
                    shareText(outputText.getText().toString());
                }else {
                    Toast.makeText(TextTranslatorActivity.this,"Enter text please!",Toast.LENGTH_SHORT).show();
                }
            }
        });


        speakInputButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!inputText.getText().toString().equals(""))
                {
                    // Input is spoken in the source language and output in the target language,
                    // each using the code currently chosen in its spinner.
                    speakText(sourceLanguageCode ,inputText.getText().toString());
                }else {
                    Toast.makeText(TextTranslatorActivity.this,"Enter text please!",Toast.LENGTH_SHORT).show();
                }
            }
        });

        speakOutputButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!outputText.getText().toString().equals(""))
                {
                    speakText(targetLanguageCode ,outputText.getText().toString());
                }else {
                    Toast.makeText(TextTranslatorActivity.this,"Enter text please!",Toast.LENGTH_SHORT).show();
                }
            }
        });

        micButton.setOnClickListener(new View.OnClickListener()
        {


            @Override
            public void onClick(View v)
            {
                // The recognizer is started only when there is a connection; without one, the user
                // just gets a toast.
                if (ContextUtilsKt.isNetworkConnected(TextTranslatorActivity.this)) {

                    startVoiceInput();
                }else {
                    Toast.makeText(TextTranslatorActivity.this, "no internet connection", Toast.LENGTH_SHORT).show();

                }
            }
        });




        loadLanguages();
        setupLeftLanguageSpinner();
        setupRightLanguageSpinner();
    }

    /**
     * Speaks the result, replaces the output text, and swaps the large native ad for the small one
     * next to the result area. Because speakText stops speech in progress instead of queuing, a
     * result that arrives while the engine is speaking stops that speech and is not read aloud.
     */
    private void showTranslation(String translatedText) {
        // Display the translated text on the UI
        speakText(targetLanguageCode, translatedText);



        // Clearing with null and then appending leaves the output holding exactly the new
        // translation.
        outputText.setText(null);
        outputText.append(translatedText);

        resultContainer.setVisibility(View.VISIBLE);
        smallNativeAdContainer.setVisibility(View.VISIBLE);
        nativeAdContainer.setVisibility(View.GONE);

    }

    /**
     * Listener given to the translation client; it passes the translated text on to the UI-thread
     * hop.
     */
    private  void onTranslationResult(String translatedText, String originalText) {
        // Switch to the UI thread to update the UI with the translated text
        showResultOnUiThread(translatedText);
    }

    /**
     * Asks the system recognizer for free-form speech in the source language; the result comes
     * back through onActivityResult with VR_REQUEST.
     */
    private void startVoiceInput() {
        eventLogger.logEvent("promptspeechinput","promptspeechinput");

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);


        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, sourceLanguageCode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            // The catch covers devices with no activity able to handle the recognizer intent,
            // where startActivityForResult throws; the user gets a toast instead.
            startActivityForResult(intent, VR_REQUEST);
        } catch (Exception e) {
            Toast.makeText(this, getText(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty translation is dropped, so the previous output stays. runOnUiThread runs the update
     * at once when already on the main thread and posts it otherwise, so the views are only
     * touched on the main thread.
     */
    private void showResultOnUiThread(String translatedText) {

        if (translatedText.isEmpty())
            return;
        runOnUiThread(() -> showTranslation(translatedText));
    }

    /**
     * Builds the banner in code inside ad_view_container; both the unit id and the size are set
     * before loadAd, which AdView needs in order to request an ad.
     */
    private void initAdView() {
        AdSizeHelper adSizeHelper = new AdSizeHelper(this);
        FrameLayout frameLayout = findViewById(R.id.ad_view_container);
        AdView adView = new AdView(this);
        adView.setAdUnitId(this.getString(R.string.admob_id));
        frameLayout.addView(adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.setAdSize(adSizeHelper.getAdSize());
        adView.loadAd(request);
    }


    /**
     * Fills the target spinner from languageNames and starts it at position 14. If languageNames
     * is null because loading failed, the adapter constructor throws and the catch leaves the
     * spinner without an adapter or listener.
     */
    private void setupRightLanguageSpinner() {

        try {
            ArrayAdapter<String> adapterLang = new ArrayAdapter<String>(this, R.layout.custom_spinner_input, languageNames);

            adapterLang.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rightSpinner.setAdapter(adapterLang);
            rightSpinner.setSelection(14);

            rightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    Object item = parent.getItemAtPosition(pos);
                    // ResourceIds.ids and languageCodes are indexed by the same
                    // spinner position, so both must list the languages in the same order.
                    rightFlagResource = ResourceIds.ids[pos];


                    // The target code and right flag follow the chosen position; translate, the
                    // output speak button and showTranslation read targetLanguageCode.
                    targetLanguageCode = languageCodes[pos];
                    rightFlagView.setBackgroundResource(ResourceIds.ids[pos]);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });


        } catch (Exception ignored) {
        }
    }




    /**
     * Shows the app's interstitial when one has loaded; otherwise the manager loads the next one.
     */
    public void showInterstitialAd() {
        BannerAdsKt.showInterstitialAd(this);
    }


    /**
     * Puts the text on the system clipboard as plain text under the label "Copied Text" and
     * confirms with a toast.
     */
    protected void copyToClipboard(String text)
    {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(myClip);
        Toast.makeText(this, "Text copied", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the raw languages resource one byte at a time into a buffer, then parses it as a JSON
     * array of objects with "name" and "code" keys; an array of two objects gives two-element
     * languageNames and languageCodes in the same order. A read failure is only printed, and
     * whatever was buffered is still parsed. If parsing fails, the arrays keep their earlier
     * values; if one entry lacks a key, the new arrays stay null from that entry on.
     */
    void loadLanguages()
    {
        InputStream inputStream = getResources().openRawResource(R.raw.languages);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        int ctr;
        try {
            ctr = inputStream.read();
            while (ctr != -1) {
                byteArrayOutputStream.write(ctr);
                ctr = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.v("Text Data", byteArrayOutputStream.toString());
        try {
            // toString decodes the bytes with the platform default charset.
            JSONArray ja = new JSONArray(byteArrayOutputStream.toString());
            languageNames = new String[ja.length()];
            languageCodes = new String[ja.length()];
            JSONObject jo;
            for (int i=0; i<ja.length(); i++) {
                jo= ja.getJSONObject(i);
                String name = jo.getString("name");
                String code = jo.getString("code");
                Log.d("***name", name);
                languageNames[i] = name;
                languageCodes[i] = code;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty or whitespace-only content only shows a toast. Otherwise a plain-text ACTION_SEND
     * intent goes through a chooser, and any exception from starting it is printed.
     */
    protected void shareText(String content) {
        if(content.trim().equals("")) {
            Toast.makeText(this, "no text found", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            try {
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, content);
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "Share text to.."));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Speaks text in the given language and creates the engine on the first call. On later calls,
     * a tap while speech is in progress stops it and speaks nothing new; otherwise the text is
     * queued after anything already queued.
     */
    public void speakText(String languageCode, String textToSpeak) {
        // Set the language for text-to-speech
        if (textToSpeech == null) {
            // The new engine is not ready yet: onInit speaks the pending text.
            pendingSpeechText = textToSpeak;
            pendingSpeechLanguage = languageCode;
            // The activity is passed as the init listener, so onInit receives this engine's
            // status.
            textToSpeech = new TextToSpeech(this, this);
            return;
        }
        textToSpeech.setLanguage(Locale.forLanguageTag(languageCode));
        if (textToSpeech.isSpeaking()){

            textToSpeech.stop();
        }else {

            textToSpeech.speak(textToSpeak, TextToSpeech.QUEUE_ADD, null, null);
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Same setup as the right spinner but for the source side, starting at position 45; the same
     * catch applies if languageNames is null.
     */
    public void setupLeftLanguageSpinner() {

        try {
            ArrayAdapter<String> adapterLang = new ArrayAdapter<String>(this, R.layout.custom_spinner_input, languageNames);

            adapterLang.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            leftSpinner.setAdapter(adapterLang);
            leftSpinner.setSelection(45);

            leftSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    Object item = parent.getItemAtPosition(pos);
                    leftFlagResource = ResourceIds.ids[pos];

                    // The source code and left flag come from the selected position; translate,
                    // voice input and the input speak button all read sourceLanguageCode.
                    sourceLanguageCode = languageCodes[pos];
                    leftFlagView.setBackgroundResource(ResourceIds.ids[pos]);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });


        } catch (Exception ignored) {
        }
    }
    /**
     * Passes the text, the target code and the source code to the client in that order, then
     * registers onTranslationResult as the listener that receives the result.
     */
    public void translate(String text, String sourceLanguageCode, String targetLanguageCode)
    {
        // Start the translation process
        translationClient.translate(text, targetLanguageCode, sourceLanguageCode);
        // Set the callback to handle the translated text
        translationClient.setOnTranslatedListener(this::onTranslationResult);

    }

    /**
     * Only a successful recognizer result for VR_REQUEST is handled. The first suggestion is
     * appended to the input after a space, so "good" plus "morning" gives "good morning", while
     * empty input gives " morning". A null or empty result list throws inside the try and is only
     * printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == VR_REQUEST  && resultCode == RESULT_OK && data != null)
        {
            ArrayList<String> suggestedWords = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            try {

                String concatString = inputText.getText().toString() + " " + suggestedWords.get(0);
                String speechText = suggestedWords.get(0);

                // The combined text is set as plain text, so the typed markup characters and line
                // breaks are kept as they are.
                inputText.setText(concatString);

                // Moves the cursor to the end of the appended text.
                inputText.setSelection(inputText.getText().length());

                speakText(sourceLanguageCode,speechText); // Use the recognized text for speech synthesis




            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * setContentView must come before initAdView and initViews, because both look up views in that
     * layout. MobileAds.initialize is not waited on: its listener is empty, and ads are requested
     * right after.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_translator);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        initAdView();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Releases the engine only if speakText created one.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    /**
     * This runs once the engine created in speakText is ready. It applies the language of the
     * pending text, the source one when the engine was created from the input speak button.
     * Locale.forLanguageTag needs API 21, so older devices build the Locale from the raw code.
     */
    @Override
    public void onInit(int status) {

        // On ERROR the pending text is dropped, but the field keeps the engine, so later speakText
        // calls use it directly instead of creating another.
        if(status!=TextToSpeech.ERROR){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textToSpeech.setLanguage(Locale.forLanguageTag(pendingSpeechLanguage));
            } else {
                textToSpeech.setLanguage(new Locale(pendingSpeechLanguage));
            }

            // The utterance id "Speak" labels this request; the pending fields are left as they
            // are afterwards.
            textToSpeech.speak(pendingSpeechText, TextToSpeech.QUEUE_ADD,null,"Speak");

        }
    }
}
