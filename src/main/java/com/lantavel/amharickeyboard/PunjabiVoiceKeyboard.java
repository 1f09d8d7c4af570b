/*
 * Guides the user through enabling the voice input method and making it the default keyboard.
 * setupState is 1 when the IME is not in the enabled list, 2 when it is enabled but not the
 * default, and 3 when it is the default. onResume recomputes it from the system, the broadcast
 * receiver refreshes it on input method changes, and showSetupIcon turns it into the settings
 * button image and the finish button's visibility. The settings button opens the system input
 * settings in state 1 and the input method picker otherwise. The screen also asks for storage
 * permissions, loads ads and logs the screen.
 */
package com.lantavel.amharickeyboard;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lantavel.amharickeyboard.ads.AdSizeHelper;
import com.lantavel.amharickeyboard.ads.NativeAdLoader;
import com.lantavel.amharickeyboard.analytics.EventLogger;
import com.lantavel.amharickeyboard.ime.PunjabiIMEVoice;
import com.lantavel.amharickeyboard.service.MyService;

import java.util.ArrayList;
import java.util.List;

public class PunjabiVoiceKeyboard extends AppCompatActivity {

    private ImageView backButton;
    private ImageView settingButton;
    private InputMethodManager inputMethodManager;
    private ImageView finishButton;
    private InputMethodChangeReceiver keyboardChangeReceiver;
    private EventLogger analytics;
    private ConstraintLayout nativeAdLayout;
    public class InputMethodChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_INPUT_METHOD_CHANGED)) {
                // This can only choose state 2 or 3. A return to state 1 is detected only by
                // updateSetupView in onResume.
                setupState = isDefaultInputMethod()?SETUP_STATE_3:SETUP_STATE_2;
                PunjabiVoiceKeyboard.this.showSetupIcon();
            }
        }
    }

    private static final int SETUP_STATE_1 = 1;
    private static final int SETUP_STATE_2 = 2;
    private static final int SETUP_STATE_3 = 3;
    private int setupState = SETUP_STATE_1;
    /**
     * Collects only the storage permissions not yet granted and asks for them in one request with
     * code 18. Returns true only when both were already granted.
     */
    private boolean requestStoragePermissions(){
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasReadStoragePermission =  ContextCompat.checkSelfPermission(this,android.Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> permissions = new ArrayList<>();
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]),18);
            return false;
        }
        return true;
    }
    /** Updates the setup state from whether the voice IME is enabled and set as default.
     */
    private void updateSetupView() {
        // Example: enabled but not the default leaves state 2 through the early return. Enabled
        // and the default gives 3. Not enabled gives 1 whatever the default is.
        if(this.isVoiceImeEnabled(this,this.inputMethodManager)){
            this.setupState = SETUP_STATE_2;
            if(!this.isDefaultInputMethod()){
                return;
            }else{
                this.setupState = SETUP_STATE_3;
            }
        }else {
            this.setupState = SETUP_STATE_1;
        }
    }

    /**
     * Scans the enabled input methods for a matching service class name. An empty list returns
     * false.
     */
    public static boolean isVoiceImeEnabled(Context context,InputMethodManager imm){
        boolean ret = false;

        List<InputMethodInfo> inputMethodList = imm.getEnabledInputMethodList();
        for(InputMethodInfo info:inputMethodList){
            String packageName= info.getServiceName();
            // Matches the fully qualified class name as a literal string, so it must change along
            // with the IME class's package or name.
            if("com.lantavel.amharickeyboard.ime.PunjabiIMEVoice".equals(info.getServiceName().toString())){
                ret = true;
                break;
            }
        }

        return ret;
    }

    private void showSetupIcon(){
        // There is no default case, so any other value leaves both buttons unchanged.
        switch (setupState){

            case SETUP_STATE_2:
                this.showEnableIcon();
                break;

            case SETUP_STATE_3:
                this.showDisableIcon();
                break;

            case SETUP_STATE_1:
                this.showKeyboardSettingsIcon();
        }
    }

    private void showKeyboardSettingsIcon(){
        this.settingButton.setImageResource(R.drawable.ic_keyboard_settings);
        this.finishButton.setVisibility(View.GONE);
    }

    private void showEnableIcon(){
        this.settingButton.setImageResource(R.drawable.ic_enable_keyboard);
        this.finishButton.setVisibility(View.GONE);
    }

    private void showDisableIcon(){
        this.settingButton.setImageResource(R.drawable.ic_disable_keyboard);
        // The finish button is shown only in state 3, once the voice IME is the default.
        this.finishButton.setVisibility(View.VISIBLE);
    }

    private void loadBannerAd() {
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

    public void openInputMethodSettings(){
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        // When the user comes back from the settings screen, onResume recomputes the state.
        startActivityForResult(intent,0);
    }

    public boolean isDefaultInputMethod() {
        // The secure setting holds the default IME as a flattened component name. It is compared
        // with this app's IME component.
        final String defaultInputMethod = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        final ComponentName voiceComponent = new ComponentName(this, PunjabiIMEVoice.class);
        final ComponentName currentComponent = ComponentName.unflattenFromString(defaultInputMethod);
        return voiceComponent.equals(currentComponent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punjabi_keyboard);

        backButton=(ImageView)findViewById(R.id.ic_back_keyboard);
        nativeAdLayout = (ConstraintLayout) findViewById(R.id.nativeAd);
        new NativeAdLoader().loadKeyboardScreenNativeAd(this,nativeAdLayout);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadBannerAd();
        analytics = new EventLogger(this);
        analytics.logScreen(this,"Index Screen");

        this.requestStoragePermissions();

        // Registered here and unregistered in onDestroy, so these two calls must stay paired.
        this.keyboardChangeReceiver = new InputMethodChangeReceiver();
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED);
        registerReceiver(keyboardChangeReceiver,intentFilter);

        final SharedPreferences sharedPreferences = getSharedPreferences("amharicvoicekeyboard",MODE_PRIVATE);
        // Assigned in onCreate, before onResume's updateSetupView uses it.
        this.inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        this.settingButton = (ImageView)findViewById(R.id.setting_button);
        this.finishButton = (ImageView)findViewById(R.id.finish_button);

        this.settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logEvent("Setting Button", "Tapped");
                // In the first setup state the settings button opens the system keyboard settings
                if(setupState == SETUP_STATE_1){
                    openInputMethodSettings();
                    // Starts MyService at the same time as sending the user to the settings
                    // screen.
                    Intent intent = new Intent(PunjabiVoiceKeyboard.this, MyService.class);
                    startService(intent);
                }else {
                    InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // In states 2 and 3 the picker lets the user switch keyboards, and a switch
                    // reaches InputMethodChangeReceiver.
                    imeManager.showInputMethodPicker();
                }
            }
        });

        this.finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        this.unregisterReceiver(this.keyboardChangeReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the state from the system each time the screen returns to the foreground, for
        // example after the settings screen.
        updateSetupView();
        showSetupIcon();
    }
}
