/*
 * Shows a splash screen that hides its loading animation and reveals a Get Started button after a
 * fixed delay, while a native ad loads into the bound layout and a Firebase messaging token is
 * requested and logged. A tap on the button briefly disables it, then routes by the integer the
 * launching intent carried to one of several screens, shows an interstitial ad and closes the
 * splash. The lazily inflated binding is shared by setContentView and the ad loader, so both work
 * on the same view tree.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.Dorvatec.Punjabikeyboard.inputmethod.ContextUtilsKt;
import com.Dorvatec.Punjabikeyboard.inputmethod.InAppPrefs;
import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.Dorvatec.Punjabikeyboard.inputmethod.SpellCheckerClasses.SpellCheckerActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.Translator.VoiceTranslatorActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.BannerAdsKt;
import com.Dorvatec.Punjabikeyboard.inputmethod.binding.SplashScreenBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SplashScreenActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion(null);

    private InAppPrefs settings;
    private CardView getStartedButton;
    private LottieAnimationView loadingAnimation;
    private ConstraintLayout nativeAdLayout;
    private FrameLayout nativeAdFrame;
    private final int splashDelayMs = 5000;
    /**
     * Inflated on the first getBinding call, which onCreate makes through setContentView; later
     * calls return that same instance.
     */
    private final Lazy<SplashScreenBinding> binding =
            LazyKt.lazy(() -> SplashScreenBinding.inflate(getLayoutInflater()));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which search this content view.
        setContentView(getBinding().getRoot());
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        settings = new InAppPrefs(this);

        Intent intent = getIntent();
        // A missing extra yields 0, which opens the main screen; only a null intent leaves the
        // address null, and then a tap opens nothing.
        Integer activityAddress = intent == null ? null : Integer.valueOf(intent.getIntExtra("activityAddress", 0));
        boolean notification = settings.getBoolean("Notification", false);
        getStartedButton = (CardView) findViewById(R.id.getStarted);
        loadingAnimation = (LottieAnimationView) findViewById(R.id.progressLoading);
        nativeAdLayout = (ConstraintLayout) findViewById(R.id.native_ad);
        nativeAdFrame = nativeAdLayout != null ? (FrameLayout) nativeAdLayout.findViewById(R.id.adFrame) : null;
        // After splashDelayMs (5000 ms) on the main thread, the animation is hidden and the button
        // shown; until then the button's visibility is whatever the layout sets.
        new Handler(Looper.getMainLooper()).postDelayed(() -> showGetStartedButton(), splashDelayMs);
        if (getStartedButton != null) {
            getStartedButton.setOnClickListener(view -> onGetStartedClicked(activityAddress));
        }
        loadNativeAd();
        requestFcmToken();
    }

    private void showGetStartedButton() {
        if (loadingAnimation != null) {
            loadingAnimation.setVisibility(View.GONE);
        }
        if (getStartedButton != null) {
            getStartedButton.setVisibility(View.VISIBLE);
        }
    }

    private void onGetStartedClicked(Integer address) {
        // Disabling comes first so that further taps within the next second are ignored and cannot
        // launch a second screen.
        disableGetStartedTemporarily();
        if (address != null) {
            openScreen(address);
        }
    }

    private void requestFcmToken() {
        // Runs asynchronously; the listener fires when the token task completes, and a failed task
        // is ignored.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener((Task<String> task) -> {
            if (task.isSuccessful()) {
                String token = task.getResult();
                Log.e("Token", token);
            }
        });
    }

    private void disableGetStartedTemporarily() {
        if (getStartedButton != null) {
            getStartedButton.setEnabled(false);
        }
        // Re-enables after 1000 ms; the null check covers a layout where the button was never
        // found.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (getStartedButton != null) {
                getStartedButton.setEnabled(true);
            }
        }, 1000L);
    }

    private void loadNativeAd() {
        SplashScreenBinding splashBinding = getBinding();
        // Passes the shimmer view, the ad container and the large native ad layout, together with
        // the ad unit id read from string resources.
        ContextUtilsKt.loadShimmerAd(
                this,
                splashBinding.nativeAd.splashShimmer,
                splashBinding.nativeAd.nativeAdContainerView,
                R.layout.large_nativead,
                getString(R.string.native_id)
        );
    }

    private SplashScreenBinding getBinding() {
        return binding.getValue();
    }

    // 0: main screen, 1: voice translator, 2: spell checker, 3: main screen opened from a theme
    private void openScreen(int destination) {
        switch (destination) {
            case 0:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case 1:
                startActivity(new Intent(this, VoiceTranslatorActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, SpellCheckerActivity.class));
                break;
            case 3:
                // Like case 0 but adds the "From Theme" extra and does not finish inside the case;
                // the finish below closes the splash.
                startActivity(new Intent(this, MainActivity.class).putExtra("From Theme", true));
                break;
            default:
                break;
        }

        // Runs for every value, including unknown ones that start nothing, and the splash is
        // finished afterwards in each case.
        BannerAdsKt.showInterstitialAd(this);
        finish();
    }

    /**
     * Holds no members; the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
