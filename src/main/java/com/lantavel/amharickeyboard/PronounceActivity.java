/*
 * Text-to-speech screen: the user picks a language from a spinner, sets speech rate, pitch and
 * media volume with three seek bars, and taps speak to hear the typed text. The spinner and seek
 * bar listeners only store values in fields (locale, frequency, pitch, volume), and nothing
 * reaches an engine until a tap. The tap builds a fresh TextToSpeech whose onInit reads those
 * fields, applies rate, pitch, language and stream volume, and then speaks. An utterance listener
 * attached in that onInit toasts spokenCount at start and advances it when an utterance is done.
 * Pausing shuts the current engine down, and each tap replaces it. The screen also loads banner
 * and native ads and logs screen and tap events.
 */
package com.lantavel.amharickeyboard;

import android.content.Context;
import android.graphics.Typeface;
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
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lantavel.amharickeyboard.ads.AdSizeHelper;
import com.lantavel.amharickeyboard.ads.NativeAdLoader;
import com.lantavel.amharickeyboard.analytics.EventLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PronounceActivity extends AppCompatActivity{

    ImageView backButton;
    private ConstraintLayout nativeAdLayout;
    /**
     * adCounter cycles 0, 1, 2 on spinner selections and is only logged. spokenCount cycles 0, 1,
     * 2 as utterances finish.
     */
    int adCounter=0,spokenCount=0;
    AudioManager audioManager;
    int volume;
    /**
     * Rates passed to the engine. Every tap recomputes them from frequency and pitch.
     */
    float pitchRate=(float)10.0,speechRate=(float)10.0;//freqency
    /**
     * Raw seek bar progress. The starting value of 10 matches setProgress(10) below and gives a
     * rate of 1.0.
     */
    double frequency=10.0,pitch=10.0;
    SeekBar volumeSeekBar,pitchSeekBar,frequencySeekBar;
    EventLogger analytics;

    EditText textInput;
    Spinner languageSpinner;
    TextToSpeech tts;
    ImageView speakButton;
    /**
     * This list and the languages array must hold the same labels in the same order, because the
     * spinner position indexes this list and the label then keys localeMap.
     */
    List<String> languageNames;
    /**
     * Stays null until the spinner reports a selection.
     */
    Locale locale;
    HashMap<String, java.util.Locale> localeMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pronounce);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        setupBannerAd();
        backButton=(ImageView)findViewById(R.id.ic_back_pronounce);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Toolbar toolbar = (Toolbar)findViewById(R.id.c_toolbar);
        setSupportActionBar(toolbar);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "poppins_regular.ttf");

        analytics = new EventLogger(this);
        analytics.logScreen(this,"PronounceActivity");
        ImageView ivBack=(ImageView)findViewById(R.id.ivbackPron);
        nativeAdLayout = (ConstraintLayout) findViewById(R.id.nativeAd);
        new NativeAdLoader().loadNativeAd(this,nativeAdLayout);
        textInput=(EditText) findViewById(R.id.et_text);
        speakButton=(ImageView)findViewById(R.id.iv_pronounce);
        languageSpinner=(Spinner)findViewById(R.id.spinnerLang);
        languageNames=new ArrayList<>();
        languageNames.add("English UK");
        languageNames.add("English USA");
        languageNames.add("JAPANESE");
        languageNames.add("CHINESE");
        languageNames.add("GERMAN");
        languageNames.add("TAIWAN");
        languageNames.add("FRENCH");
        languageNames.add("ITALIAN");
        languageNames.add("KOREAN");
        localeMap=new HashMap<String, java.util.Locale>();
        localeMap.put("English UK", java.util.Locale.UK);
        localeMap.put("English USA", java.util.Locale.US);
        localeMap.put("JAPANESE", java.util.Locale.JAPANESE);
        localeMap.put("CHINESE", java.util.Locale.CHINESE);
        localeMap.put("GERMAN", java.util.Locale.GERMAN);
        localeMap.put("TAIWAN", java.util.Locale.TAIWAN);
        localeMap.put("FRENCH", java.util.Locale.FRENCH);
        localeMap.put("ITALIAN", java.util.Locale.ITALIAN);
        localeMap.put("KOREAN", java.util.Locale.KOREAN);
        // Adapter data: position i here must name the same language as languageNames.get(i).
        String[] languages = new String[]{"English UK","English USA","JAPANESE","CHINESE","GERMAN","TAIWAN","FRENCH","ITALIAN","KOREAN"};
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(this, R.layout.spinner_item, languages);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(adapter);
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: position 2 gives "JAPANESE", which looks up Locale.JAPANESE.
                String language=languageNames.get(position);
                locale=localeMap.get(language);

                analytics.logEvent("adsCounterPronounceActivity", adCounter+"");
                // The value is logged before it advances, so the logged values run 0, 1, 2, 0 and
                // so on.
                adCounter= adCounter == 2 ? 0 : adCounter + 1;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Volume
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // Seeds volume with the current media volume, so a tap before the volume bar is moved
        // reapplies the same level.
        int current_volume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.d("*volume",""+current_volume);
        volume=current_volume;

        frequencySeekBar=findViewById(R.id.seekBarFreq);
        pitchSeekBar=findViewById(R.id.seekBarPitch);

        // These calls run before setupFrequencyAndPitch attaches listeners, so they do not change
        // frequency or pitch. Those fields already start at 10.0.
        frequencySeekBar.setProgress(10);
        pitchSeekBar.setProgress(10);
        volumeSeekBar=(SeekBar)findViewById(R.id.seekBarVolume);
        // The seek bars must be found before this point, because the two setup calls below attach
        // listeners to them.
        this.initTextToSpeech();
        this.setupFrequencyAndPitch();
        this.setupVolumeControl();
        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("ivPronounce", "ivPronounceClicked");
                String toSpeak = textInput.getText().toString();
                // Each tap builds a new engine and speaks only inside onInit, once that engine is
                // ready. This is why speaking still works after onPause has shut the previous
                // engine down. The engine it replaces is shut down here.
                if(tts !=null){
                    tts.shutdown();
                }
                tts= new TextToSpeech(PronounceActivity.this, new TextToSpeech.OnInitListener(){
                    @Override
                    public void onInit(int status) {
                        if(status != TextToSpeech.ERROR) {
                                // Uses the locale picked in the spinner. The result is checked
                                // below to decide whether to speak.
                                int result = tts.setLanguage(locale);

                                Log.d("**Result",""+result);
                                Log.d("**pitch==>",""+pitch);

                                // Seek bar values 0..20 are scaled down to a rate of 0..2
                                speechRate=(float)(frequency/10);
                                // Worked values: progress 5 gives 0.5, 10 gives 1.0 and 15 gives
                                // 1.5.
                                pitchRate=(float)(pitch/10);

                                Log.d("**fre",""+speechRate);
                                Log.d("**pitch==>",""+pitchRate);
                                // Progress 0 would give a rate of 0, so it is raised to 0.1 before
                                // reaching the engine. Pitch gets the same treatment below.
                                speechRate=speechRate==0?(float)0.1:speechRate;
                                tts.setSpeechRate(speechRate);
                                pitchRate=pitchRate==0?(float)0.1:pitchRate;
                                tts.setPitch(pitchRate);

                                // Reapplies the last volume chosen on the bar to the music stream
                                // just before speaking.
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                                Log.d("***textTospeachVolume",""+volume);
                            // Speaks only when the language data is present and supported.
                            // Otherwise it logs and stays silent.
                            if(result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Log.e("error", "This Language is not supported");
                            }else {
                                speakText(textInput.getText().toString());

                            }
                            // The listener is attached after speak has been requested on this
                            // engine.
                            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                @Override
                                public void onStart(String utteranceId) {
                                    Log.d("*start", "start");
                                    // Arrives off the main thread too, so the toast is posted to the
                                    // UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(PronounceActivity.this, spokenCount + "", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onDone(String utteranceId) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Runs on the UI thread, the same thread as the toast
                                            // that reads spokenCount.
                                            advanceSpokenCount(true);

                                        }
                                    });
                                }

                                @Override
                                public void onError(String utteranceId) {
                                    Log.d("***error", utteranceId);
                                }

                                @Override
                                public void onError(String utteranceId, int errorCode) {
                                    super.onError(utteranceId, errorCode);
                                    Log.d("*error", errorCode + "");
                                }
                            });
                        } else {
                            Log.d("*error", "Initilization Failed!");
                        }
                    }
                } );

            }
        });

    }
    /**
     * Sets the bar's range to the music stream's maximum and its position to the current level.
     * Dragging it changes the system media volume at once and also stores the value in volume for
     * the next tap. Any exception here is printed and the bar keeps its layout defaults.
     */
    private void setupVolumeControl() {
        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int curV = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeSeekBar.setMax(maxVolume);
            volumeSeekBar.setProgress(curV);
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar arg0) {
                }

                public void onStopTrackingTouch(SeekBar arg0) {
                }

                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    volume = progress;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupBannerAd(){
        AdSizeHelper adSizeHelper  = new AdSizeHelper(this);
        // Add Admob Banner View
        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_id));
        adContainerView.addView(adView);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Set the adaptive ad size.
        adView.setAdSize(adSizeHelper.getAdSize());

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Empty input speaks a fixed prompt, tagged with an utterance id in the params map. Non-empty
     * text is passed with null params. Both use QUEUE_FLUSH, which drops anything still playing.
     */
    private void speakText(String toSpeak){
        HashMap<String, String> myHashAlarm = new HashMap();
        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UniqueID");
        if (toSpeak.length() == 0){
            tts.speak("You haven't typed text", TextToSpeech.QUEUE_FLUSH, myHashAlarm);
        }else {
            tts.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
            Log.d("Data**", "" + toSpeak);
        }
    }
    @Override
    protected void onDestroy() {
        // Releases whichever engine tts currently holds, the first one or the last one a tap
        // created.
        tts.stop();
        tts.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home item closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Advances spokenCount only when cond is true. Example: three finished utterances take it 0 to
     * 1 to 2 to 0.
     */
    void advanceSpokenCount(boolean cond){
        Log.d("**here","Here I am");
        if(cond){
            this.spokenCount = this.spokenCount == 2 ? 0 : this.spokenCount + 1;
        }
    }
    /**
     * Stores raw progress only. The division by 10 happens in the speak tap's onInit.
     */
    void setupFrequencyAndPitch(){
        frequencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onProgressChanged(SeekBar seekBar,int progressValue, boolean fromUser){
                frequency=(double)progressValue;
            }
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        pitchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onProgressChanged(SeekBar seekBar,int progressValue, boolean fromUser){
                pitch=(double)progressValue;
            }
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }
    /**
     * Creates the first engine with the application context and US English. The first speak tap
     * replaces it with an engine that uses the spinner locale.
     */
    void initTextToSpeech(){
        this.tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.US);
                }
            }
        });
    }
    @Override
    protected void onPause() {

        // Stops playback and releases the engine when the screen leaves the foreground. The next
        // tap builds a new one.
        if(tts !=null){
            tts.stop();
            tts.shutdown();

        }
        super.onPause();
    }
}
