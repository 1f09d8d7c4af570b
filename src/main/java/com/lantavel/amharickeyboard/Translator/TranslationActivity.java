/*
 * Lets the user pick a source and a target language in two spinners, speak into either side's
 * microphone, and see each translation added to a list. A speech recognition result arrives in
 * onActivityResult and goes to translateInput and the TranslationClient. The client's listener
 * result then passes through onTranslationResult, postTranslation, onTranslationReady and
 * addTranslatedItem, which builds an item and refreshes the adapter through showResults. The
 * language codes, flag ids and the two mic flags are static; the spinners, the switch button and
 * the mic buttons set them, and they are read when results come back. initViews must load the
 * languages before it sets up the spinners, because both adapters are built from languageNames.
 */
package com.lantavel.amharickeyboard.Translator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lantavel.amharickeyboard.adapters.TranslationAdapter;
import com.lantavel.amharickeyboard.enums.ItemType;
import com.lantavel.amharickeyboard.models.TranslationItem;
import com.lantavel.amharickeyboard.ads.AdSizeHelper;
import com.lantavel.amharickeyboard.ads.InterstitialAdManager;
import com.lantavel.amharickeyboard.ads.NativeAdLoader;
import com.lantavel.amharickeyboard.analytics.EventLogger;
import com.lantavel.amharickeyboard.flags.FlagResources;
import com.lantavel.amharickeyboard.translation.TranslationClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

public class TranslationActivity extends AppCompatActivity implements TextToSpeech.OnInitListener, TranslationAdapter.ItemActionListener {
    /**
     * Parallel arrays filled by loadLanguages from the raw languages JSON. Spinner position i
     * selects languageNames[i], languageCodes[i] and FlagResources.flagIds[i], so all three must
     * share one order, and flagIds must be at least as long.
     */
    public static String[] languageCodes;
    public static String[] languageNames;
    /**
     * Flag drawable ids for the current left and right spinner choices, read by addTranslatedItem
     * when it labels each item.
     */
    public static int sourceFlagId;
    public static int targetFlagId;
    /**
     * Set by the mic buttons, which leave exactly one of the two true. onActivityResult uses
     * isTargetMic for the translation direction, and addTranslatedItem uses both for flag order
     * and layout side. Both start false, which addTranslatedItem handles like a left-mic result.
     */
    public static boolean isTargetMic;
    public static boolean isSourceMic;
    private TextToSpeech textToSpeech;
    /**
     * Backing list handed to the adapter; besides translations it holds at most one entry of type
     * Ads, because addTranslatedItem removes the old ad entry before it inserts a new one.
     */
    public ArrayList<TranslationItem> translationList;
    /**
     * Current language codes from the spinners; passed to the speech recognizer and to
     * translateInput, and stored on each new item.
     */
    private String sourceLangCode;
    private String targetLangCode;
    private ImageView micLeft;
    private ImageView micRight;
    private ImageView backButton;
    private ImageView bookmarkButton;
    private ImageView switchLangButton;
    private LinearLayoutManager layoutManager;
    private TextView toolbarTitle;
    private EventLogger eventLogger;
    private ConstraintLayout nativeAdLayout;
    private TranslationClient translationClient;
    private TranslationAdapter adapter;
    private RecyclerView recyclerView;
    private Spinner leftSpinner;
    private Spinner rightSpinner;
    /**
     * Last recognized or edited phrase, stored as each new item's input text.
     */
    private String inputText = "";
    private String speakText = "";
    /**
     * Shared by the bookmark button and speech results, so both kinds of action count toward the
     * same interstitial; it is reset to 0 when it reaches 2.
     */
    private int adsCounter = 0;

    /**
     * Looks up the views, builds the translation client, logger and adapter, wires the buttons,
     * and then loads the language list and fills both spinners. Called once from onCreate after
     * setContentView, which the findViewById calls need.
     */
    private void initViews() {
        Typeface createFromAsset = Typeface.createFromAsset(getAssets(), "poppins_regular.ttf");
        this.translationClient = new TranslationClient(this);
        this.translationList = new ArrayList<>();
        new ArrayList<>();
        TextView textView = (TextView) findViewById(R.id.tvNameToolbar);
        this.toolbarTitle = textView;
        textView.setTypeface(createFromAsset);
        this.nativeAdLayout = (ConstraintLayout) findViewById(R.id.nativeAd);
        this.switchLangButton = (ImageView) findViewById(R.id.ic_switch_lang);
        this.micLeft = (ImageView) findViewById(R.id.mic_left);
        this.micRight = (ImageView) findViewById(R.id.mic_right);
        this.rightSpinner = (Spinner) findViewById(R.id.right_spinner);
        this.leftSpinner = (Spinner) findViewById(R.id.left_spinner);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        this.recyclerView = recyclerView;
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.layoutManager = linearLayoutManager;
        // With reverse layout, position 0 is drawn at the bottom and later positions stack above
        // it.
        linearLayoutManager.setReverseLayout(true);
        this.layoutManager.setStackFromEnd(true);
        this.backButton = (ImageView) findViewById(R.id.ic_back_trans);
        this.bookmarkButton = (ImageView) findViewById(R.id.btnBookmark);
        this.eventLogger = new EventLogger(this);
        this.eventLogger.init(this, "TranslationActivity");
        // The native ad fills nativeAdLayout, which stays visible while the list is empty and is
        // hidden by showResults.
        new NativeAdLoader().load(this, this.nativeAdLayout);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // The adapter gets the same list instance; the activity implements ItemActionListener, so
        // the adapter's delete and edit actions reach onItemRemoved and onItemEdit.
        TranslationAdapter translationAdapter = new TranslationAdapter(this.translationList, this, this);
        this.adapter = translationAdapter;
        this.recyclerView.setAdapter(translationAdapter);
        this.bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TranslationActivity.this.getApplicationContext(), BookMarkActivity.class);
                TranslationActivity.this.startActivity(intent);
                TranslationActivity.this.eventLogger.logEvent("btnBookmark", "btnBookmark");
                // Logs the counter value from before the increment.
                TranslationActivity.this.eventLogger.logEvent("BookMarkAdsCounter==>", "" + TranslationActivity.this.adsCounter);
                TranslationActivity.this.adsCounter++;
                // Every second opening shows an interstitial
                if (TranslationActivity.this.adsCounter == 2) {
                    TranslationActivity.this.showInterstitialIfReady();
                    TranslationActivity.this.adsCounter = 0;
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TranslationActivity.this.onBackPressed();
            }
        });
        this.micLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flags are set after the recognizer is launched, but its result only arrives
                // later in onActivityResult, by which time both are set.
                TranslationActivity.this.startSourceSpeech();
                TranslationActivity.isTargetMic = false;
                TranslationActivity.isSourceMic = true;
                TranslationActivity.this.eventLogger.logEvent("mic_btn_from", "mic_btn_from");
            }
        });
        this.micRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TranslationActivity.this.startTargetSpeech();
                TranslationActivity.isTargetMic = true;
                TranslationActivity.isSourceMic = false;
                TranslationActivity.this.eventLogger.logEvent("mic_btn_to", "mic_btn_to");
            }
        });
        this.switchLangButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the two spinner positions and sets the codes and flag ids directly from
                // the swapped positions, so they are current before each spinner's listener writes
                // the same values. Example: left at 45 and right at 14 become left 14 and right
                // 45, so sourceLangCode becomes languageCodes[14].
                int selectedItemPosition = TranslationActivity.this.leftSpinner.getSelectedItemPosition();
                int selectedItemPosition2 = TranslationActivity.this.rightSpinner.getSelectedItemPosition();
                TranslationActivity.this.rightSpinner.setSelection(selectedItemPosition, true);
                TranslationActivity.this.leftSpinner.setSelection(selectedItemPosition2, true);
                TranslationActivity.targetFlagId = FlagResources.flagIds[selectedItemPosition];
                TranslationActivity.this.targetLangCode = TranslationActivity.languageCodes[selectedItemPosition];
                TranslationActivity.sourceFlagId = FlagResources.flagIds[selectedItemPosition2];
                TranslationActivity.this.sourceLangCode = TranslationActivity.languageCodes[selectedItemPosition2];
                TranslationActivity.this.eventLogger.logEvent("ic_switch_lang", "ic_switch_lang");
            }
        });
        loadLanguages();
        setupLeftSpinner();
        setupRightSpinner();
    }

    /**
     * Runs on the UI thread after an item is added and scrolls to the last position, the newest
     * item. 8 and 0 are View.GONE and View.VISIBLE, so the list takes the native ad's place.
     */
    private void showResults() {
        this.adapter.refresh();
        this.recyclerView.scrollToPosition(this.adapter.getItemCount() - 1);
        this.nativeAdLayout.setVisibility(8);
        this.recyclerView.setVisibility(0);
    }

    private void onTranslationReady(String str) {
        addTranslatedItem(str);
    }

    /**
     * The client's details argument is ignored; only the result text is passed on.
     */
    private void onTranslationResult(String result, String details) {
        postTranslation(result);
    }

    /**
     * Launches the system speech recognizer for the left language with request code 1. On a device
     * without a recognizer activity, startActivityForResult throws and a short toast is shown
     * instead.
     */
    private void startSourceSpeech() {
        this.eventLogger.logEvent("promptspeechinput", "promptspeechinput");
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        intent.putExtra("android.speech.extra.LANGUAGE", this.sourceLangCode);
        intent.putExtra("android.speech.extra.PROMPT", getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, 1);
        } catch (Exception unused) {
            Toast.makeText(this, getText(R.string.speech_not_supported), 0).show();
        }
    }

    /**
     * Same as startSourceSpeech but with the right language; the shared request code 1 is why
     * onActivityResult depends on isTargetMic.
     */
    private void startTargetSpeech() {
        this.eventLogger.logEvent("promptspeechoutput", "promptspeechoutput");
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        intent.putExtra("android.speech.extra.LANGUAGE", this.targetLangCode);
        intent.putExtra("android.speech.extra.PROMPT", getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, 1);
        } catch (Exception unused) {
            Toast.makeText(this, getText(R.string.speech_not_supported), 0).show();
        }
    }

    /**
     * Builds one list item from a translation result, then moves the ad entry and refreshes the
     * list. Connectivity is checked here, after the result has already come back. With no network
     * nothing is added and a toast asks the user to check the connection; any exception inside
     * leads to the "Result Not Found" toast.
     */
    private void addTranslatedItem(String str) {
        TranslationItem translationItem = new TranslationItem();
        boolean isNetworkAvailable = isNetworkAvailable();
        String message = "Result Not Found";
        if (isNetworkAvailable) {
            try {
                // For a left-mic result, and when neither flag is set, the flag ids are stored
                // crosswise (source id from the right spinner) with leftToRight true. A right-mic
                // result keeps them straight, with leftToRight false. Every branch stores
                // sourceLangCode and targetLangCode as they are, whichever direction was
                // translated.
                if (isSourceMic) {
                    translationItem.setText(str);
                    translationItem.setInputText(this.inputText);
                    translationItem.setSourceLangId(targetFlagId);
                    translationItem.setTargetLangId(sourceFlagId);
                    translationItem.setLeftToRight(true);
                    translationItem.setSourceLangCode(this.sourceLangCode);
                } else if (isTargetMic) {
                    translationItem.setText(str);
                    translationItem.setInputText(this.inputText);
                    translationItem.setSourceLangId(sourceFlagId);
                    translationItem.setTargetLangId(targetFlagId);
                    translationItem.setLeftToRight(false);
                    translationItem.setSourceLangCode(this.sourceLangCode);
                } else {
                    translationItem.setText(str);
                    translationItem.setInputText(this.inputText);
                    translationItem.setSourceLangId(targetFlagId);
                    translationItem.setTargetLangId(sourceFlagId);
                    translationItem.setLeftToRight(true);
                    translationItem.setSourceLangCode(this.sourceLangCode);
                }
                translationItem.setTargetLangCode(this.targetLangCode);
                this.translationList.add(translationItem);
                // Keep a single ad entry, placed just before the newest translation
                for (int i = 0; i < this.translationList.size(); i++) {
                    if (this.translationList.get(i).getType() == ItemType.Ads) {
                        this.translationList.remove(i);
                        break;
                    }
                }
                // Example: with [T1, Ad, T2] and a new T3, the list becomes [T1, Ad, T2, T3]; the
                // loop drops Ad to give [T1, T2, T3], and the insert at size - 1 = 2 yields [T1,
                // T2, Ad, T3]. The size check passes here because an item was just added.
                TranslationItem adItem = new TranslationItem();
                adItem.setType(ItemType.Ads);
                if (this.translationList.size() - 1 >= 0) {
                    this.translationList.add(this.translationList.size() - 1, adItem);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TranslationActivity.this.showResults();
                    }
                });
                // Returning here skips the toast below, which is reached only with no network or
                // after an exception above.
                return;
            } catch (Exception unused) {
            }
        } else {
            message = "Check your internet connection";
        }
        Toast.makeText(this, message, 0).show();
    }


    /**
     * Drops empty results without any message and hands the others to onTranslationReady on the UI
     * thread, where the list and views may be changed; runOnUiThread runs the task at once if it
     * is already on that thread.
     */
    private void postTranslation(final String str) {
        if (str.isEmpty())
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onTranslationReady(str);
            }
        });
    }

    /**
     * Builds the banner in code, with the unit id from a string resource and the size from
     * AdSizeHelper; the size is set before loadAd, as the Mobile Ads SDK requires.
     */
    private void loadBannerAd() {
        AdSizeHelper adSizeHelper = new AdSizeHelper(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.ad_view_container);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_id));
        frameLayout.addView(adView);
        adView.setAdSize(adSizeHelper.getAdSize());
        adView.loadAd(adRequest);
    }

    /**
     * Fills the right spinner from languageNames and selects position 14 as the default target. If
     * languageNames is null because loadLanguages failed, the ArrayAdapter constructor throws, and
     * the catch leaves the spinner without an adapter.
     */
    private void setupRightSpinner() {

        try {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.custom_spinner_white, languageNames);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.rightSpinner.setAdapter(arrayAdapter);
            this.rightSpinner.setSelection(14);
            this.rightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                    adapterView.getItemAtPosition(i);
                    // The spinner also reports its initial selection here once it is laid out,
                    // which is how targetFlagId and targetLangCode first get values.
                    TranslationActivity.targetFlagId = FlagResources.flagIds[i];
                    TranslationActivity.this.targetLangCode = TranslationActivity.languageCodes[i];
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } catch (Exception unused) {
        }
    }

    /**
     * Shows the shared interstitial only if it has finished loading; otherwise nothing happens,
     * and callers still reset adsCounter, so that chance is gone until two more actions.
     */
    public void showInterstitialIfReady() {
        if (InterstitialAdManager.getInstance().getAd().isLoaded()) {
            InterstitialAdManager.getInstance().getAd().show();
        }
    }

    /**
     * Reads the raw languages resource byte by byte into a buffer and parses it as a JSON array of
     * objects with "name" and "code" strings. The buffer is decoded with the platform default
     * charset. Both arrays are sized before the loop, so a parse error at entry k leaves entries k
     * and after null; a failure before the arrays are created leaves them as they were, which is
     * null on first use.
     */
    void loadLanguages() {
        InputStream openRawResource = getResources().openRawResource(R.raw.languages);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            while (true) {
                int read = openRawResource.read();
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(read);
            }
            openRawResource.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.v("Text Data", byteArrayOutputStream.toString());
        try {
            JSONArray jSONArray = new JSONArray(byteArrayOutputStream.toString());
            languageNames = new String[jSONArray.length()];
            languageCodes = new String[jSONArray.length()];
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                String name = jSONObject.getString("name");
                String code = jSONObject.getString("code");
                Log.d("***name", name);
                languageNames[i] = name;
                languageCodes[i] = code;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "connectivity" is Context.CONNECTIVITY_SERVICE; returns true only when there is an active
     * network that reports itself connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Removes index i from the list and tells the adapter; an out-of-range index is ignored. When
     * exactly one entry remains, such as a lone ad entry, the list is hidden and the native ad is
     * shown again.
     */
    @Override
    public void onItemRemoved(View view, int i) {
        if (this.translationList.size() > i) {
            this.translationList.remove(i);
            this.adapter.removeItem(i);
            Log.d("ListSize", this.translationList.size() + "");
            if (this.translationList.size() == 1) {
                this.recyclerView.setVisibility(8);
                this.nativeAdLayout.setVisibility(0);
            }
        }
    }

    @Override
    public void onItemEdit(TranslationItem translationItem, int i) {
        showEditDialog(translationItem, this, i);
    }

    /**
     * Opens a dialog without a title (feature 1 is Window.FEATURE_NO_TITLE) that the back key and
     * outside taps cannot dismiss. It is prefilled with the item's text, which addTranslatedItem
     * sets to the translation result, and the cursor is placed at the end.
     */
    public void showEditDialog(TranslationItem translationItem, Context context, final int i) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(1);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_edit_dialog);
        final Button button = (Button) dialog.findViewById(R.id.tn_done_edit);
        Button button2 = (Button) dialog.findViewById(R.id.btn_cancle_edit);
        final EditText editText = (EditText) dialog.findViewById(R.id.editTextDialog);
        editText.setText(translationItem.getText());
        editText.setSelection(editText.getText().length());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done removes the old entry at i and translates the edited text again with the
                // current spinner codes, not the item's stored ones. The new result comes back
                // through the normal callback and is added as a new item, laid out by the mic
                // flags from the last press.
                dialog.dismiss();
                TranslationActivity.this.translationList.remove(i);
                try {
                    TranslationActivity.this.inputText = editText.getText().toString();
                    TranslationActivity.this.translateInput(editText.getText().toString(), TranslationActivity.this.sourceLangCode, TranslationActivity.this.targetLangCode);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both mic buttons use request code 1, so the result cannot tell them apart. isTargetMic
        // decides the direction here, and isSourceMic and isTargetMic the layout later. -1 is
        // Activity.RESULT_OK.
        if (requestCode == 1 && resultCode == -1 && intent != null) {
            // The recognizer returns its hypotheses in descending confidence order, so index 0 is
            // the best match; it also becomes inputText for the new item.
            String str = intent.getStringArrayListExtra("android.speech.extra.RESULTS").get(0);
            this.inputText = str;
            try {
                if (isTargetMic) {
                    translateInput(str, this.targetLangCode, this.sourceLangCode);
                } else {
                    translateInput(str, this.sourceLangCode, this.targetLangCode);
                }
                // Counts a successful recognition on the same counter the bookmark button uses;
                // for example, one bookmark opening followed by one phrase reaches 2 and shows the
                // interstitial.
                this.eventLogger.logEvent("TranslatedAdsCounter==>", "" + this.adsCounter);
                int count = this.adsCounter + 1;
                this.adsCounter = count;
                if (count == 2) {
                    showInterstitialIfReady();
                    this.adsCounter = 0;
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_words_translator);
        // Starts Ads SDK initialization with an empty listener; the banner and native ad requests
        // that follow don't wait for it. Both loadBannerAd and initViews come after setContentView
        // because they look up views.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadBannerAd();
        initViews();
    }

    /**
     * TextToSpeech init callback, where -1 is TextToSpeech.ERROR. On success it sets the engine
     * language from targetLangCode, with Locale.forLanguageTag on API 21 and later and the Locale
     * constructor before that, then queues speakText with mode 1, TextToSpeech.QUEUE_ADD.
     */
    @Override
    public void onInit(int i) {
        if (i != -1) {
            if (Build.VERSION.SDK_INT >= 21) {
                this.textToSpeech.setLanguage(Locale.forLanguageTag(this.targetLangCode));
            } else {
                this.textToSpeech.setLanguage(new Locale(this.targetLangCode));
            }
            this.textToSpeech.speak(this.speakText, 1, null);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean z) {
    }

    /**
     * Mirrors setupRightSpinner for the source side, with default position 45; its listener sets
     * sourceFlagId and sourceLangCode, first when the initial selection is reported.
     */
    public void setupLeftSpinner() {
        try {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.custom_spinner_white, languageNames);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.leftSpinner.setAdapter(arrayAdapter);
            this.leftSpinner.setSelection(45);
            this.leftSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                    adapterView.getItemAtPosition(i);
                    TranslationActivity.sourceFlagId = FlagResources.flagIds[i];
                    TranslationActivity.this.sourceLangCode = TranslationActivity.languageCodes[i];
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } catch (Exception unused) {
        }
    }

    /**
     * Starts the request on translationClient, passing the arguments on in the order text, target,
     * source. It then registers the listener that forwards the result to onTranslationResult. Each
     * caller catches and prints the declared checked exceptions.
     */
    public void translateInput(String text, String sourceLang, String targetLang) throws ExecutionException, InterruptedException {
        this.translationClient.translate(text, targetLang, sourceLang);
        this.translationClient.setOnTranslationListener((result, details) -> onTranslationResult(result, details));
    }

}
