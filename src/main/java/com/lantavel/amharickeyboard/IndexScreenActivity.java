/*
 * Home screen that creates a banner, a native ad and one interstitial attempt when it opens, then
 * sends each feature button to its own activity. Every feature tap goes through countAndShowAd,
 * and openCount is the only state the button handlers share, so interstitials are paced across all
 * taps rather than per button. The activity is also the install-referrer listener: it logs the
 * status of the connection started in onCreate and ends that connection in onDestroy. Back press
 * does not run the default handler and shows the rate dialog instead.
 */
package com.lantavel.amharickeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lantavel.amharickeyboard.SpellCheckerClasses.SpellCheckerActivity;
import com.lantavel.amharickeyboard.Translator.TextTranslatorActivity;
import com.lantavel.amharickeyboard.Translator.TranslationActivity;
import com.lantavel.amharickeyboard.ads.AdSizeHelper;
import com.lantavel.amharickeyboard.ads.InterstitialAdManager;
import com.lantavel.amharickeyboard.ads.NativeAdLoader;

public class IndexScreenActivity extends AppCompatActivity implements InstallReferrerStateListener {
    /**
     * Number of feature opens since the last interstitial was shown. Only countAndShowAd reads or
     * resets it.
     */
    int openCount=0;
    public ImageView themesButton;
    public ImageView pronounceButton;
    public ImageView spellCheckerButton;
    public ImageView voiceTranslatorButton;
    private ImageView keyboardButton;
    private ImageView rateUsButton;
    public ImageView textTranslatorButton;
    private ConstraintLayout nativeAdLayout;


    public InstallReferrerClient referrerClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_duplicate);
        setupBannerAd();
        // Tries an interstitial on entry without touching openCount, so one appears only if the
        // shared manager already holds a loaded ad.
        showInterstitialAd();
        nativeAdLayout = (ConstraintLayout) findViewById(R.id.nativeAd);
        new NativeAdLoader().loadNativeAd(this,nativeAdLayout);


       rateUsButton=(ImageView)findViewById(R.id.img_rateus);
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rate-us button passes false and back press passes true, so the dialog can
                // tell the two entry points apart.
                new RateDialog(IndexScreenActivity.this).show(false);
            }
        });
        setupButtons();
        // The connection result arrives later through onInstallReferrerSetupFinished, because this
        // activity is passed as the listener.
        referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(this);
        // The completion callback is empty, and the banner and native ad requests above were
        // already issued before this call.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }



   /**
    * Binds the six feature buttons. Each handler starts its activity first and then calls
    * countAndShowAd, so any interstitial is requested after the launch request.
    */
   private void setupButtons(){
       spellCheckerButton = (ImageView) findViewById(R.id.btn_spell_checker);
       pronounceButton = (ImageView) findViewById(R.id.btn_pronoun_checker);
       themesButton = (ImageView) findViewById(R.id.btn_index_themes);
       textTranslatorButton = findViewById(R.id.btn_txt_translator);
       voiceTranslatorButton = findViewById(R.id.btn_voice_translator);
       keyboardButton = findViewById(R.id.tv_keyboard);
       keyboardButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent =new Intent(IndexScreenActivity.this,PunjabiVoiceKeyboard.class);
               startActivity(intent);
               countAndShowAd();

           }
       });
       spellCheckerButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent= new Intent(IndexScreenActivity.this, SpellCheckerActivity.class);
               startActivity(intent);
               countAndShowAd();
           }
       });
       pronounceButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent= new Intent(IndexScreenActivity.this, PronounceActivity.class);
               startActivity(intent);
               countAndShowAd();
           }
       });
       themesButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent= new Intent(IndexScreenActivity.this, ThemeActivity.class);
               startActivity(intent);
               countAndShowAd();
           }
       });
       textTranslatorButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(IndexScreenActivity.this, TextTranslatorActivity.class);
               startActivity(intent);
               countAndShowAd();
           }
       });
       voiceTranslatorButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(IndexScreenActivity.this, TranslationActivity.class);
               startActivity(intent);
               countAndShowAd();
           }
       });
   }
    /**
     * Builds an adaptive banner in code inside ad_view_container. The size from AdSizeHelper is
     * set before loadAd.
     */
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
     * An ad is tried once the count reaches 2, and on each later open until one is shown. The
     * count returns to 0 only when an ad was actually shown.
     */
    void countAndShowAd(){
        this.openCount++;
        if(openCount>=2){
            InterstitialAdManager adsManager = InterstitialAdManager.getInstance();
            // Worked case: taps 1 and 2 bring the count to 2 and an ad is tried; if none is
            // loaded, tap 3 brings it to 3 and the check repeats.
            if(adsManager.getInterstitialAd().isLoaded()){
                adsManager.getInterstitialAd().show();
                openCount=0;
            }
        }
    }
    /**
     * Unlike countAndShowAd, this neither counts nor resets openCount.
     */
    void showInterstitialAd(){
        InterstitialAdManager adsManager = InterstitialAdManager.getInstance();
        if(adsManager.getInterstitialAd().isLoaded()){
            adsManager.getInterstitialAd().show();
        }
    }
    @Override
    public void onInstallReferrerSetupFinished(int i) {
        // Turns the setup response code into a log message. Codes outside 0 to 2 return early and
        // log nothing.
        String status="";
        switch (i) {
            case 0:
                status = "Connection ok";
                break;
            case 1:
                status = "Unavailable";
                break;
            case 2:
                status = "Not Supported";
                break;
            default:
                return;
        }
        Log.i("Status",status);
    }

    /**
     * Left empty, so a lost referrer connection is not reopened.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {

    }

    @Override
    protected void onDestroy() {
        // Ends the referrer connection opened in onCreate before the activity is torn down.
        referrerClient.endConnection();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Skips super, so leaving this screen is left to the rate dialog shown with true.
        RateDialog rateDialog=new RateDialog(this);
        rateDialog.show(true);
    }
}
