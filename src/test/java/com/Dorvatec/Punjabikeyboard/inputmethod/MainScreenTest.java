package com.Dorvatec.Punjabikeyboard.inputmethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.Dorvatec.Punjabikeyboard.inputmethod.activity.MainActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.SplashScreenActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.ui.home.HomeFragment;
import com.Dorvatec.Punjabikeyboard.inputmethod.ui.settings.SettingsFragment;
import com.Dorvatec.Punjabikeyboard.inputmethod.ui.stickers.StickersFragment;
import com.Dorvatec.Punjabikeyboard.inputmethod.ui.themes.ThemesFragment;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.ads.interstitial.InterstitialAdManager;

/** The main screen's jobs: launch, bottom tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    /** Stands in for a loaded interstitial, so the app's requests to show one can be counted. */
    static class CountingAd extends InterstitialAd {
        int shown;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        }

        @Override
        public void show(Activity activity) {
            shown++;
        }
    }

    @After
    public void dropAd() {
        InterstitialAdManager.setInterstitialAd(InterstitialAdManager.Companion.getInstance(), null);
    }

    private static CountingAd loadedAd() {
        CountingAd ad = new CountingAd();
        InterstitialAdManager.setInterstitialAd(InterstitialAdManager.Companion.getInstance(), ad);
        return ad;
    }

    /** The launcher's splash, started as Android does from the launcher icon. */
    private static SplashScreenActivity splash(int address) {
        Context context = Host.startProcess();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (address >= 0) launch.putExtra("activityAddress", address);
        return Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
    }

    /** Launcher → splash → past 5 s → Get Started → the main screen. */
    private static MainActivity start() {
        SplashScreenActivity splash = splash(-1);
        Host.idle(5100);
        splash.findViewById(R.id.getStarted).performClick();
        MainActivity main = (MainActivity) Host.followNextActivity(splash);
        Host.idle(100);
        return main;
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static int destination(MainActivity main) {
        return Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    /** Taps the view showing this text, or its nearest ancestor that takes taps. */
    static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        Host.idle(100);
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void launcherShowsSplashThenGetStartedOpensHome() throws Exception {
        // The splash's animations run the host's frame clock while it starts: count from its start.
        long started = SystemClock.uptimeMillis();
        SplashScreenActivity splash = splash(-1);
        View getStarted = splash.findViewById(R.id.getStarted);
        Host.idle(started + 4900 - SystemClock.uptimeMillis());
        assertEquals(View.GONE, getStarted.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressLoading).getVisibility());
        Host.idle(200);
        assertEquals(View.VISIBLE, getStarted.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.progressLoading).getVisibility());
        Host.picture(splash.getWindow().getDecorView(), "splash");

        getStarted.performClick();
        assertTrue(splash.isFinishing());
        MainActivity main = (MainActivity) Host.followNextActivity(splash);
        Host.idle(100);
        assertTrue(shown(main) instanceof HomeFragment);
        Host.picture(main.getWindow().getDecorView(), "tab_home");
    }

    @Test
    public void tabsShowTheirScreensAndEverySecondChangeShowsAnAd() throws Exception {
        MainActivity main = start();
        CountingAd ad = loadedAd();
        View bar = main.findViewById(R.id.navBottomView);
        String[] tabs = {"Settings", "Themes", "Stickers"};
        Class<?>[] screens = {SettingsFragment.class, ThemesFragment.class, StickersFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tap(bar, tabs[i]);
            Host.idle(1000);
            assertTrue(screens[i].isInstance(shown(main)));
            Host.picture(main.getWindow().getDecorView(), "tab_" + tabs[i].toLowerCase());
        }
        assertEquals(1, ad.shown);
        tap(bar, "Stickers");
        assertTrue(shown(main) instanceof StickersFragment);
        tap(bar, "Home");
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals(1, ad.shown);
        tap(bar, "Themes");
        assertEquals(2, ad.shown);
    }
}
