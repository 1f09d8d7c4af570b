/*
 * Speaks the typed text through Android TextToSpeech, using the locale picked in a spinner plus
 * the rate, pitch and media-volume seek bars. The seek bar and spinner listeners only store values
 * in fields (freq, pitch, volume, locale). Nothing reaches the engine until the pronounce button
 * is tapped: the tap replaces the engine and applies those fields inside its onInit, then calls
 * speakText. speakText, the back handlers and onPause all read or reset the app-wide
 * pronounceAdCount. PunjabiIMEVoice.pronounceScreenOpen is set true in onCreate and onResume and
 * false in onPause and onDestroy.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.Dorvatec.Punjabikeyboard.inputmethod.ContextUtilsKt;
import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.BannerAdsKt;
import com.Dorvatec.Punjabikeyboard.inputmethod.analytics.AnalyticsHelper;
import com.Dorvatec.Punjabikeyboard.inputmethod.app.MyApplication;
import com.Dorvatec.Punjabikeyboard.inputmethod.binding.PronounceBinding;
import com.Dorvatec.Punjabikeyboard.inputmethod.binding.SplashAdBinding;
import com.Dorvatec.Punjabikeyboard.inputmethod.ime.PunjabiIMEVoice;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Screen that speaks typed text in a chosen locale, with user-set speech rate, pitch and media
 * volume, and spaces out interstitial ads through app.pronounceAdCount.
 */
public class PronounceActivity extends AppCompatActivity {
    ImageView pronounceButton;
    Spinner languageSpinner;
    EditText inputText;
    TextToSpeech tts;
    SeekBar seekBarFreq;
    SeekBar seekBarPitch;
    SeekBar seekBarVolume;
    AudioManager audioManager;
    /**
     * Media-stream volume that is reapplied before each utterance. It is seeded from AudioManager
     * in onCreate and updated by the volume seek bar.
     */
    int volume;
    /**
     * Raw rate seek bar progress, divided by 10 in onInit, so the default 10 gives a speech rate
     * of 1.0.
     */
    double freq = 10;
    /**
     * Raw pitch seek bar progress, scaled the same way as freq.
     */
    double pitch = 10;
    /**
     * Written only by the spinner listener, from localeHashMap, and read when a new engine
     * finishes initialising.
     */
    Locale locale;
    HashMap<String, Locale> localeHashMap;
    List<String> listLanguages;
    private ConstraintLayout nativeAdLayout;
    private FrameLayout adContainer;
    private PronounceBinding binding;
    private TextView toolbarTitle;
    private ImageButton backButton, settingsButton;
    private FrameLayout adFrame;
    private MyApplication app;
    AnalyticsHelper analyticsHelper;
    /**
     * Steps 0, 1, 2, 0 on each finished utterance in onSpeechFinished and is shown in a toast when
     * speech starts.
     */
    int count = 0;
    /**
     * Steps 0, 1, 2, 0 on each spinner selection; the value before the step is what gets logged.
     */
    int adsCounter = 0;
    /**
     * Rate and pitch after the divide-by-10 in onInit; a 0 here is replaced by 0.1 before reaching
     * the engine.
     */
    float speechRate = 10, pitchValue = 10;


    /**
     * Toolbar back handler. onBackPressed already resets pronounceAdCount to 1, and the reset is
     * repeated after it returns.
     */
    private void onBackClicked(View view) {
        onBackPressed();
        app.pronounceAdCount = 1;
    }

    /**
     * Builds an engine that defaults to UK English. Each pronounce tap shuts it down and replaces
     * it with a new engine set to the selected locale.
     */
    private void initTextToSpeech() {
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR is treated as ready.
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.UK);
                }
            }
        });

    }


    /**
     * Uses QUEUE_FLUSH, so a new tap drops anything still queued. Empty input speaks a fixed
     * prompt instead and leaves the ad counter untouched.
     */
    private void speakText(String string) {

        // This utterance id map is passed only with the fixed prompt; the typed text is spoken
        // with null params.
        HashMap hashMap = new HashMap();
        hashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UniqueID");

        if (string.length() == 0) {
            tts.speak("You haven't typed text", TextToSpeech.QUEUE_FLUSH, hashMap);
        } else {
            tts.speak(string, TextToSpeech.QUEUE_FLUSH, null);
            Log.d("Data**", string);

            // Starting from 1, the first non-empty tap raises the count to 2. The second sees 2,
            // resets it to 1 and shows an interstitial, so ads come every second spoken text.
            if (app.pronounceAdCount > 1) {
                app.pronounceAdCount = 1;
                BannerAdsKt.showInterstitialAd(this);
            } else app.pronounceAdCount++;
        }


    }

    /**
     * Runs on the UI thread, posted from onDone. Only a true flag advances count, wrapping 2 back
     * to 0.
     */
    private void onSpeechFinished(boolean isFinished) {
        Log.d("**here", "Here I am");
        if (isFinished) {
            this.count = this.count == 2 ? 0 : this.count + 1;
        }
    }

    /**
     * Only records progress into freq and pitch. Moving a bar during speech changes nothing until
     * the next pronounce tap builds a new engine.
     */
    private void setupSeekBars() {
        seekBarFreq.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                freq = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBarPitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                pitch = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Passes the shimmer placeholder and container from the binding's nativeAd include to
     * loadShimmerAd, with the small native layout and the native ad unit id.
     */
    private void loadNativeAd() {

        final SplashAdBinding splashAd = binding.nativeAd;
        ContextUtilsKt.loadShimmerAd(
                this,
                splashAd.splashShimmer,
                splashAd.nativeAdContainerView,
                R.layout.small_native_ad,
                getString(R.string.native_id)
        );
    }

    /**
     * Bounds the bar to the device's STREAM_MUSIC maximum and starts it at the current level.
     * Moving it changes the system media volume at once (flags 0, so no system volume UI) and
     * keeps the level in volume for onInit. Any exception is only printed.
     */
    private void setupVolumeControl() {
        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            seekBarVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            seekBarVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
                    volume = i;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resetting pronounceAdCount to 1 before leaving means the next visit starts the two-tap ad
     * cycle from the beginning.
     */
    @Override
    public void onBackPressed() {
        app.pronounceAdCount = 1;
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = PronounceBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        // requireNonNull throws here if the theme supplies no action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();
        PunjabiIMEVoice.pronounceScreenOpen = true;

        // The cast requires the application class to be MyApplication. pronounceAdCount lives
        // there rather than in this activity, so its value outlasts one visit to the screen.
        app = (MyApplication) getApplication();
        adContainer = findViewById(R.id.adContainer);

        nativeAdLayout = findViewById(R.id.nativeAd);
        ShimmerFrameLayout shimmerLayout = nativeAdLayout.findViewById(R.id.shimmerContainerSetting);
        adFrame = nativeAdLayout.findViewById(R.id.adFrame);

        BannerAdsKt.loadBannerAd(this, adContainer);

        analyticsHelper = new AnalyticsHelper(this);
        analyticsHelper.trackScreen(this, "PronounceActivity");
        inputText = findViewById(R.id.et_text);
        pronounceButton = findViewById(R.id.iv_pronounce);
        languageSpinner = findViewById(R.id.spinnerLang);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        settingsButton = findViewById(R.id.settingsButton);
        settingsButton.setVisibility(View.GONE);
        backButton = findViewById(R.id.back);
        backButton.setImageResource(R.drawable.ic_back_button);
        toolbarTitle.setText(R.string.pronunciation);


        // This list, the map keys below and the adapter array languages must keep the same names in
        // the same order. The spinner position indexes this list, and the name then looks up the
        // locale.
        listLanguages = new ArrayList<>();
        listLanguages.add("English UK");
        listLanguages.add("English USA");
        listLanguages.add("JAPANESE");
        listLanguages.add("CHINESE");
        listLanguages.add("GERMAN");
        listLanguages.add("TAIWAN");
        listLanguages.add("FRENCH");
        listLanguages.add("ITALIAN");
        listLanguages.add("KOREAN");
        listLanguages.add("PUNJABI");

        localeHashMap = new HashMap<>();
        localeHashMap.put("English UK", Locale.UK);
        localeHashMap.put("English USA", Locale.US);
        localeHashMap.put("JAPANESE", Locale.JAPANESE);
        localeHashMap.put("CHINESE", Locale.CHINESE);
        localeHashMap.put("GERMAN", Locale.GERMAN);
        localeHashMap.put("TAIWAN", Locale.TAIWAN);
        localeHashMap.put("FRENCH", Locale.FRENCH);
        localeHashMap.put("ITALIAN", Locale.ITALIAN);
        localeHashMap.put("KOREAN", Locale.KOREAN);
        localeHashMap.put("PUNJABI", new Locale("pa", "IN"));

        String[] languages = {"English UK", "English USA", "JAPANESE", "CHINESE", "GERMAN", "TAIWAN", "FRENCH", "ITALIAN", "KOREAN", "PUNJABI"};
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.spinner_item, languages);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        languageSpinner.setAdapter(arrayAdapter);
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String item = listLanguages.get(i);
                // The locale is only stored here; it is applied on the next pronounce tap.
                locale = localeHashMap.get(item);
                // Logs adsCounter before advancing it. Three selections log 0, 1 and 2, and the
                // fourth logs 0 again.
                analyticsHelper.logEvent("adsCounterPronounceActivity", "" + adsCounter);
                adsCounter = (adsCounter == 2) ? 0 : adsCounter + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Seeds volume with the current media level, so a tap made before touching the volume bar
        // reapplies that level rather than 0.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int audio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.d("*volume", audio + "");
        this.volume = audio;

        seekBarFreq = findViewById(R.id.seekBarFreq);
        seekBarPitch = findViewById(R.id.seekBarPitch);
        // Progress 10 matches the field defaults, giving rate and pitch of 1.0 after the
        // divide-by-10.
        seekBarFreq.setProgress(10);
        seekBarPitch.setProgress(10);
        seekBarVolume = findViewById(R.id.seekBarVolume);
        initTextToSpeech();
        setupSeekBars();
        // setupVolumeControl reads seekBarVolume, so it must run after the lookup above.
        setupVolumeControl();

        backButton.setOnClickListener(this::onBackClicked);

        pronounceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsHelper.logEvent("ivPronounce", "ivPronounceClicked");

                String data = inputText.getText().toString();

                // Language, rate and pitch can only be set once the new engine reports ready, so
                // all setup and speaking happen inside onInit. The engine it replaces is released.
                if (tts != null) {
                    tts.shutdown();
                }
                // Built with the activity context, unlike the application context used in
                // initTextToSpeech.
                tts = new TextToSpeech(PronounceActivity.this, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int i) {
                        if (i != TextToSpeech.ERROR) {
                            // The returned code decides below whether anything is spoken; rate,
                            // pitch and volume are applied either way.
                            int result = tts.setLanguage(locale);
                            Log.d("**Result", result + "");
                            Log.d("**pitch==>", pitch + "");
                            // Seek bar values 0..20 are scaled down to 0..2
                            double rate = freq;
                            // Progress 5 gives 0.5 and 15 gives 1.5.
                            rate = rate / 10.0f;
                            speechRate = (float) rate;
                            double pitchLevel = pitch;
                            pitchLevel = pitchLevel / 10.0f;
                            pitchValue = (float) pitchLevel;
                            Log.d("**fre", speechRate + "");
                            Log.d("**pitch==>", pitchValue + "");

                            // Progress 0 would scale to 0.0, so 0.1 is used instead, for pitch as
                            // well. Progress 3 gives 0.3 and is passed unchanged.
                            if (speechRate == 0) {
                                tts.setSpeechRate(0.1f);
                            } else {
                                tts.setSpeechRate(speechRate);
                            }

                            if (pitchValue == 0) {
                                tts.setPitch(0.1f);
                            } else {
                                tts.setPitch(pitchValue);
                            }

                            // Reapplies the stored volume to the media stream just before
                            // speaking.
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                            Log.d("***textTospeachVolume", volume + "");
                            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Log.e("error", "This Language is not supported");
                            } else {
                                speakText(inputText.getText().toString());
                            }
                            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                @Override
                                public void onDone(String s) {
                                    // onDone also runs off the UI thread, so count is advanced on
                                    // the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onSpeechFinished(true);
                                        }
                                    });
                                }

                                @Override
                                public void onError(String s) {
                                    Log.d("***error", s);
                                }

                                // Overload that carries an error code; it calls the base method
                                // and logs the code.
                                @Override
                                public void onError(String utteranceId, int errorCode) {
                                    super.onError(utteranceId, errorCode);
                                    Log.d("*error", "" + errorCode);
                                }

                                @Override
                                public void onStart(String s) {
                                    Log.d("*start", "start");
                                    // Also on the engine's thread, so the toast is shown from the UI
                                    // thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(PronounceActivity.this, "" + count, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });

                        } else {
                            Log.d("*error", "Initilization Failed!");
                        }
                    }
                });
            }


        });
        loadNativeAd();

    }

    @Override
    protected void onDestroy() {
        // Stops any current speech and then releases the engine before the screen is marked
        // closed.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        PunjabiIMEVoice.pronounceScreenOpen = false;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        // Speech is stopped only when pronounceAdCount is not 1. Right after an interstitial or a
        // back press pronounceAdCount is 1, so pausing then leaves speech running.
        if (app.pronounceAdCount != 1) {
            if (tts != null) {
                tts.stop();

            }
        }
        PunjabiIMEVoice.pronounceScreenOpen = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        PunjabiIMEVoice.pronounceScreenOpen = true;
        super.onResume();
    }
}
