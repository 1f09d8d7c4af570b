/*
 * Drives the app under Robolectric as a user would. Each test starts the process, passes the
 * splash or builds MainActivity directly, taps views found by their text and runs drawn frames so
 * that animations and the drawer advance. Interstitials are replaced by counting fakes held in the
 * process-wide InterstitialAdManager singleton, and the @After hook clears it. Shadows stand in
 * for the ad network's loader and the system keyboard picker, and the library's
 * FakeAppUpdateManager plays the store. Started activities and services are read back from shadows
 * and, where the next screen matters, followed into.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Dorvatec.Punjabikeyboard.inputmethod.Notification.NotificationActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.SpellCheckerClasses.SpellCheckerActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.Translator.SpeechToTextActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.Translator.VoiceTranslatorActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.MainActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.MemeCreatorActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.PronounceActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.SplashScreenActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.ime.PunjabiIMEVoice;
import com.Dorvatec.Punjabikeyboard.inputmethod.service.MyService;
import com.Dorvatec.Punjabikeyboard.inputmethod.ui.home.HomeFragment;
import com.Dorvatec.Punjabikeyboard.inputmethod.ui.settings.SettingsFragment;
import com.Dorvatec.Punjabikeyboard.inputmethod.ui.stickers.StickersFragment;
import com.Dorvatec.Punjabikeyboard.inputmethod.ui.themes.ThemesFragment;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.util.ReflectionHelpers;

import com.Dorvatec.Punjabikeyboard.inputmethod.ads.interstitial.InterstitialAdManager;

import java.util.Collections;

/**
 * The main screen's jobs, as a user reaches them from the launcher: splash, bottom tabs, drawer and
 * its rating dialog, Back and the exit sheet, the in-app update, the home tab, the settings tab
 * with MyService. Pictures of each screen go to target/ (splash, tab_*, drawer, rating_dialog).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    /** Stands in for a loaded interstitial, so the app's requests to show one can be counted. */
    static class CountingAd extends InterstitialAd {
        /**
         * Number of show calls. Tests compare it with how many tab changes, drawer taps or grid
         * taps should have brought an ad.
         */
        int shown;

        /**
         * Dropped, so the app never gets a dismiss or failure callback from this ad.
         */
        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        }

        @Override
        public void show(Activity activity) {
            shown++;
        }
    }

    /** Time runs on as on a device, whatever animates: frames do not move the host's clock. */
    @Before
    public void clockIndependentOfFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void dropAd() {
        // The manager is a singleton shared by every test in the process. Clearing its ad after
        // each test keeps one test's fake from being shown and counted in the next.
        InterstitialAdManager.setInterstitialAd(InterstitialAdManager.Companion.getInstance(), null);
    }

    /**
     * Installs a new counting ad as the manager's loaded interstitial and returns it, so the
     * caller can read how often the app showed it.
     */
    private static CountingAd loadedAd() {
        CountingAd ad = new CountingAd();
        InterstitialAdManager.setInterstitialAd(InterstitialAdManager.Companion.getInstance(), ad);
        return ad;
    }

    /** The launcher's splash, started as Android does from the launcher icon. */
    private static SplashScreenActivity splash(int address) {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the package manager's launch intent, so the test depends on the manifest's launcher
        // entry.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A negative address leaves the extra out, which is the plain launcher case. Addresses 1
        // to 3 choose the target screen, as splashAddressPicksTheScreen checks.
        if (address >= 0) launch.putExtra("activityAddress", address);
        return Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
    }

    /** Launcher → splash → past 5 s → Get Started → the main screen. */
    private static MainActivity start() {
        Host.startProcess();
        SplashScreenActivity splash = splash(-1);
        // 5100 ms passes the splash's 5 s wait with 100 ms to spare. At 4900 ms the button is
        // still hidden.
        Host.idle(5100);
        splash.findViewById(R.id.getStarted).performClick();
        MainActivity main = (MainActivity) Host.followNextActivity(splash);
        frames(main, 300);
        return main;
    }

    /**
     * Expects the nav host fragment to be attached. The screen on show is the primary navigation
     * fragment of its child manager.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Destination ids come from the navigation graph, so callers can check which tab is chosen
     * without looking at fragments.
     */
    private static int destination(MainActivity main) {
        return Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    /** Runs the screen's frames for a while, as a device does: one frame per step, each one drawn (the drawer moves as it draws). */
    static void frames(Activity activity, long millis) {
        frames(activity.getWindow().getDecorView(), millis);
    }

    static void frames(View window, long millis) {
        // One fixed 720 by 1480 bitmap is reused for every frame. Only the draw pass matters, not
        // the pixels kept.
        Bitmap frame = Bitmap.createBitmap(720, 1480, Bitmap.Config.ARGB_8888);
        // Steps are 16 ms, about 60 frames a second. For example, 300 ms runs t = 0, 16, …, 288,
        // which is 19 frames and 304 ms of host time.
        for (long t = 0; t < millis; t += 16) {
            window.draw(new Canvas(frame));
            Host.idle(16);
        }
    }

    /** Taps the view showing this text, or its nearest ancestor that takes taps. */
    static void tap(View root, String text) {
        // Taken before the walk so that frames run over the whole window, not just the tapped
        // subtree.
        View window = root.getRootView();
        View view = Host.find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // 300 ms of frames lets the tap's transition finish before the caller checks the result.
        frames(window, 300);
    }


    @Test
    public void launcherShowsSplashThenGetStartedOpensHome() throws Exception {
        Host.startProcess();
        SplashScreenActivity splash = splash(-1);
        View getStarted = splash.findViewById(R.id.getStarted);
        // At 4900 ms the splash is still loading, so the button is hidden and the progress shows.
        // 200 ms more crosses 5 s and swaps them.
        Host.idle(4900);
        assertEquals(View.GONE, getStarted.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressLoading).getVisibility());
        Host.idle(200);
        assertEquals(View.VISIBLE, getStarted.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.progressLoading).getVisibility());
        Host.picture(splash.getWindow().getDecorView(), "splash");

        getStarted.performClick();
        assertTrue(splash.isFinishing());
        MainActivity main = (MainActivity) Host.followNextActivity(splash);
        frames(main, 300);
        assertTrue(shown(main) instanceof HomeFragment);
        Host.picture(main.getWindow().getDecorView(), "tab_home");
    }

    @Test
    public void tabsShowTheirScreensAndEverySecondChangeShowsAnAd() throws Exception {
        MainActivity main = start();
        CountingAd ad = loadedAd();
        View bar = main.findViewById(R.id.navBottomView);
        // Parallel arrays: each tab label maps to the fragment class it must show.
        String[] tabs = {"Settings", "Themes", "Stickers"};
        Class<?>[] screens = {SettingsFragment.class, ThemesFragment.class, StickersFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tap(bar, tabs[i]);
            frames(main, 500);
            assertTrue(screens[i].isInstance(shown(main)));
            Host.picture(main.getWindow().getDecorView(), "tab_" + tabs[i].toLowerCase());
        }
        // Three changes and one ad. The second change, to Themes, is the one that showed it.
        assertEquals(1, ad.shown);
        Fragment stickers = shown(main);
        // Tapping the tab already on show keeps the same fragment instance.
        tap(bar, "Stickers");
        assertSame(stickers, shown(main));
        tap(bar, "Home");
        assertTrue(shown(main) instanceof HomeFragment);
        // Read as "an ad on every second change", the counts fit only if neither the Stickers
        // re-tap nor the move to Home counted. The changes are then Settings 1, Themes 2, Stickers
        // 3, Themes 4, with ads at 2 and 4.
        assertEquals(1, ad.shown);
        tap(bar, "Themes");
        assertEquals(2, ad.shown);
    }

    /** The ad network's part: each load serves a new ad, which then fails to show. */
    @Implements(InterstitialAd.class)
    public static class ServedAdShadow {
        @Implementation
        protected static void load(Context context, String id, AdRequest request, InterstitialAdLoadCallback callback) {
            // Each load request gets a new FailingAd. It is delivered later through a main-looper
            // post, not inside load.
            new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new FailingAd()));
        }
    }

    static class FailingAd extends CountingAd {
        /**
         * Kept so that show can report failure back to the app.
         */
        FullScreenContentCallback callback;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            // Counts the show first, so a failed ad still counts as shown once.
            super.show(activity);
            // Posted rather than called inline, so the failure reaches the app after show returns.
            new Handler(Looper.getMainLooper()).post(() ->
                    callback.onAdFailedToShowFullScreenContent(new AdError(0, "Internal error.", "com.google.android.gms.ads")));
        }
    }

    /**
     * Robolectric applies shadows only to instrumented classes, so the ad package is listed for
     * ServedAdShadow to take effect.
     */
    @Test
    @Config(shadows = ServedAdShadow.class, instrumentedPackages = "com.google.android.gms.ads.interstitial")
    public void anAdThatFailsToShowGivesWayToANewOne() {
        MainActivity main = start();
        InterstitialAdManager ads = InterstitialAdManager.Companion.getInstance();
        // The cast requires that, by the time start returns, the app has already loaded an ad
        // through the shadowed loader.
        FailingAd first = (FailingAd) ads.getInterstitialAd();
        View bar = main.findViewById(R.id.navBottomView);
        tap(bar, "Settings");
        tap(bar, "Themes");
        // Settings then Themes is the second change, so the first ad is shown once. Its posted
        // failure is delivered during tap's frames.
        assertEquals(1, first.shown);
        FailingAd next = (FailingAd) ads.getInterstitialAd();
        // After the failure the manager holds a different ad, so the failure must have led to a
        // new load.
        assertNotSame(first, next);
        // Stickers and Settings are the third and fourth changes. The ad for the fourth must be
        // the new one, and the failed ad is not shown again.
        tap(bar, "Stickers");
        tap(bar, "Settings");
        assertEquals(1, first.shown);
        assertEquals(1, next.shown);
    }

    @Test
    public void splashAddressPicksTheScreen() {
        Host.startProcess();
        // Indexed by address - 1: 1 opens the voice translator, 2 the spell checker, 3 the main
        // screen.
        Class<?>[] screens = {VoiceTranslatorActivity.class, SpellCheckerActivity.class, MainActivity.class};
        for (int address = 1; address <= 3; address++) {
            SplashScreenActivity splash = splash(address);
            Host.idle(5100);
            splash.findViewById(R.id.getStarted).performClick();
            assertTrue(splash.isFinishing());
            assertEquals(screens[address - 1].getName(),
                    shadowOf(splash).peekNextStartedActivity().getComponent().getClassName());
            if (address == 3) {
                MainActivity main = (MainActivity) Host.followNextActivity(splash);
                Host.idle(100);
                assertTrue(shown(main) instanceof ThemesFragment);
            }
        }
    }

    @Test
    public void firstTabFollowsTheOneShotFlagThenTheExtras() {
        Context context = Host.startProcess();
        // commit writes at once, so the flag is in place before MainActivity reads it during
        // setup.
        context.getSharedPreferences("checkSetting", Context.MODE_PRIVATE).edit().putBoolean("btn_clicked", true).commit();
        Intent fromService = new Intent(context, MainActivity.class).putExtra("From Service", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, fromService).setup().get();
        // With btn_clicked set, Themes wins over the From Service extra. The whole checkSetting
        // file is then emptied, so the flag works only once.
        assertEquals(R.id.navigation_themes, destination(main));
        assertTrue(context.getSharedPreferences("checkSetting", Context.MODE_PRIVATE).getAll().isEmpty());

        // Same intent again, with the flag gone: From Service now leads to Settings.
        main = Robolectric.buildActivity(MainActivity.class, fromService).setup().get();
        assertEquals(R.id.navigation_settings, destination(main));
        Intent fromTheme = new Intent(context, MainActivity.class).putExtra("From Theme", true);
        main = Robolectric.buildActivity(MainActivity.class, fromTheme).setup().get();
        assertEquals(R.id.navigation_themes, destination(main));
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        MainActivity main = start();
        CountingAd ad = loadedAd();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View nav = main.findViewById(R.id.nav_view);
        // Parallel arrays: each drawer item's label maps to the activity it must start.
        int[] items = {R.string.pronunciation, R.string.voice_translator, R.string.speech_to_text,
                R.string.spell_checker, R.string.meme_creator, R.string.notifications};
        Class<?>[] screens = {PronounceActivity.class, VoiceTranslatorActivity.class, SpeechToTextActivity.class,
                SpellCheckerActivity.class, MemeCreatorActivity.class, NotificationActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The drawer opens from navIcon. 500 ms of frames lets its slide finish.
            main.findViewById(R.id.navIcon).performClick();
            frames(main, 500);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            if (i == 0) Host.picture(main.getWindow().getDecorView(), "drawer");
            tap(nav, main.getString(items[i]));
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // start from its own tap.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            frames(main, 500);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        // Six items, six ads: each drawer screen opened showed the loaded ad once.
        assertEquals(items.length, ad.shown);

        main.findViewById(R.id.navIcon).performClick();
        frames(main, 500);
        tap(nav, main.getString(R.string.share_app));
        // Share goes through a chooser that wraps an ACTION_SEND. The sent text must carry this
        // package's id= parameter.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + main.getPackageName()));
    }

    @Test
    public void ratingAboveFourGoesToTheStoreElseToMail() throws Exception {
        MainActivity main = start();
        View nav = main.findViewById(R.id.nav_view);
        // 5 is above 4 and goes to the store; 4 is not and goes to mail. 0 is never set and
        // instead tests Not now.
        float[] ratings = {5f, 4f, 0f};
        for (float rating : ratings) {
            main.findViewById(R.id.navIcon).performClick();
            frames(main, 500);
            tap(nav, main.getString(R.string.rate_us));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            if (rating == 0f) {
                Host.picture(dialog.getWindow().getDecorView(), "rating_dialog");
                dialog.findViewById(R.id.notNowButton).performClick();
                assertFalse(dialog.isShowing());
                assertNull(shadowOf(main).getNextStartedActivity());
                continue;
            }
            ((RatingBar) dialog.findViewById(R.id.pdfRatingBar)).setRating(rating);
            assertEquals(rating > 4f ? View.VISIBLE : View.GONE, dialog.findViewById(R.id.rateMsgText).getVisibility());
            dialog.findViewById(R.id.submitRating).performClick();
            assertFalse(dialog.isShowing());
            Intent next = shadowOf(main).getNextStartedActivity();
            if (rating > 4f) {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                // The store listing URL is built from this package's name.
                assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), next.getDataString());
            } else {
                assertEquals(Intent.ACTION_CHOOSER, next.getAction());
                Intent mail = next.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, mail.getAction());
                // Checks only that some address is filled in, not which one.
                assertTrue(mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length > 0);
            }
        }
    }

    @Test
    public void bellOpensNotificationsAndShowsTheFlag() {
        Context context = Host.startProcess();
        // The flag is stored before start(), so MainActivity finds it when the bell is first set
        // up.
        new InAppPrefs(context).putBoolean("Notification", true);
        MainActivity main = start();
        ImageButton bell = main.findViewById(R.id.notiBtn);
        // getCreatedFromResId tells which resource the bell's drawable came from, here the
        // ic_bell_noti icon.
        assertEquals(R.drawable.ic_bell_noti, shadowOf(bell.getDrawable()).getCreatedFromResId());
        bell.performClick();
        assertTrue(Host.followNextActivity(main) instanceof NotificationActivity);
    }

    @Test
    public void backOnHomeOpensTheExitSheetElsewhereGoesBack() {
        MainActivity main = start();
        tap(main.findViewById(R.id.navBottomView), "Settings");
        // Back on a tab other than Home returns to Home, with no dialog.
        main.onBackPressed();
        frames(main, 500);
        assertTrue(shown(main) instanceof HomeFragment);
        assertNull(ShadowDialog.getLatestDialog());

        // Back on Home opens the exit sheet instead of leaving. Cancel closes only the sheet,
        // while Exit finishes the activity.
        main.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.button_cancel).performClick();
        assertFalse(sheet.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void downloadedUpdateOffersRestart() {
        Host.startProcess();
        // Built directly, skipping the splash, so that only the update path runs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Host.idle(1000);
        View screen = main.getWindow().getDecorView();
        assertNull(Host.find(screen, "RESTART"));

        // The store's part, played by the library's own fake: an update is offered, accepted and downloaded.
        FakeAppUpdateManager store = new FakeAppUpdateManager(main);
        // The field is replaced by name through reflection, and checkForUpdates is also reached by
        // reflection, so the check talks to the fake.
        ReflectionHelpers.setField(main, "appUpdateManager", store);
        // setUpdateAvailable takes the version code on offer, here 2.
        store.setUpdateAvailable(2);
        ReflectionHelpers.callInstanceMethod(main, "checkForUpdates");
        Host.idle(100);
        assertTrue(store.isConfirmationDialogVisible());
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        // Pause and resume run the activity's resume path after the download completes. The test
        // needs the RESTART prompt to appear after it.
        controller.pause().resume();
        Host.idle(1000);
        Host.find(screen, "RESTART").performClick();
        // RESTART asks the store to install, which the fake reports as its install splash being
        // shown.
        assertTrue(store.isInstallSplashScreenVisible());
    }

    @Test
    public void homeCarouselScrollsItselfAndItsSlidesAndGridOpenTheirScreens() {
        MainActivity main = start();
        RecyclerView carousel = main.findViewById(R.id.carousel_view);
        // Five slides, index 1 being the ad slot skipped below.
        assertEquals(5, carousel.getAdapter().getItemCount());
        LinearLayoutManager slides = (LinearLayoutManager) carousel.getLayoutManager();
        assertEquals(0, slides.findFirstCompletelyVisibleItemPosition());
        // 3000 ms of idle time, then 1500 ms of frames: by then the carousel must have moved on by
        // itself by exactly one slide.
        Host.idle(3000);
        frames(main, 1500);
        assertEquals(1, slides.findFirstCompletelyVisibleItemPosition());

        View bar = main.findViewById(R.id.navBottomView);
        // titles and tabs share indexes. Index 4, Notification, starts an activity rather than a
        // tab, so tabs has no fifth entry.
        String[] titles = {"Keyboard Settings", "", "Keyboard Themes", "Funny Stickers", "Notification"};
        int[] tabs = {R.id.navigation_settings, 0, R.id.navigation_themes, R.id.navigation_stickers};
        for (int i = 0; i < titles.length; i++) {
            if (i == 1) continue; // the ad slot
            // Looked up afresh on each pass, since leaving Home and coming back can give a new
            // home view.
            carousel = main.findViewById(R.id.carousel_view);
            carousel.scrollToPosition(i);
            // 50 ms lets the scroll lay out the slide so that its title can be found.
            Host.idle(50);
            tap(carousel, titles[i]);
            // Notification starts an activity, so the loop ends here and the started activity is
            // checked after it.
            if (i == 4) break;
            frames(main, 500);
            assertEquals(tabs[i], destination(main));
            tap(bar, "Home");
        }
        assertEquals(NotificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Installed only now, so the count covers just the five grid taps.
        CountingAd ad = loadedAd();
        GridView grid = main.findViewById(R.id.gridView);
        Class<?>[] screens = {VoiceTranslatorActivity.class, SpeechToTextActivity.class, SpellCheckerActivity.class,
                PronounceActivity.class, MemeCreatorActivity.class};
        for (int i = 0; i < screens.length; i++) {
            grid.getChildAt(i).findViewById(R.id.imageView).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Five openings and two ads, which fits an ad on every second opening: the second and the
        // fourth.
        assertEquals(2, ad.shown);
    }

    /** Counts the keyboard pickers the app asks the system for. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static, so the test that uses it resets it to zero first.
         */
        static int pickers;

        @Implementation
        protected void showInputMethodPicker() {
            // Counts instead of showing the system picker, so no dialog appears.
            pickers++;
        }
    }

    @Test
    @Config(shadows = PickerShadow.class)
    public void settingsTabTakesTheKeyboardFromAddToDefault() {
        PickerShadow.pickers = 0;
        MainActivity main = start();
        Application app = main.getApplication();
        ContentResolver resolver = app.getContentResolver();
        // The device's own keyboard is the default to begin with.
        Settings.Secure.putString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
        tap(main.findViewById(R.id.navBottomView), "Settings");
        // Services started so far are cleared, so the next one read is the one the button starts.
        shadowOf(app).clearStartedServices();
        assertEquals(main.getString(R.string.add), ((TextView) main.findViewById(R.id.status)).getText().toString());
        // Add opens the system input method settings and starts MyService to watch for the
        // keyboard being enabled.
        main.findViewById(R.id.settingsBtn).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());

        // The user turns the keyboard on in the system settings; MyService brings the app back.
        MyService service = Robolectric.buildService(MyService.class, started).create().startCommand(0, 1).get();
        Host.idle(1000);
        // After 1 s with the keyboard still not enabled, the service has started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Enabling is stood in for by listing this app's IME class among the manager's enabled
        // input methods.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), PunjabiIMEVoice.class.getName(), "Punjabi", null)));
        // Within 600 ms the service must notice, stop itself and reopen MainActivity, which it
        // opens on Settings showing Enable.
        Host.idle(600);
        assertTrue(shadowOf(service).isStoppedBySelf());
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        Host.idle(100);
        assertEquals(R.id.navigation_settings, destination(main));
        assertEquals(main.getString(R.string.enable), ((TextView) main.findViewById(R.id.status)).getText().toString());

        // Enable: the microphone is explained first; either answer leads to the keyboard picker.
        View button = main.findViewById(R.id.settingsBtn);
        button.performClick();
        // The first Enable shows the microphone explanation. Deny skips the permission request yet
        // still opens the picker, making the count 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.denyBtn).performClick();
        assertEquals(1, PickerShadow.pickers);
        button.performClick();
        Dialog explained = ShadowDialog.getLatestDialog();
        explained.findViewById(R.id.allowBtn).performClick();
        Host.idle(100);
        // Allow asks for RECORD_AUDIO. With no system dialog, the grant and the result callback
        // are delivered by hand, which makes the picker count 2.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Host.idle(100);
        assertEquals(2, PickerShadow.pickers);
        // With the permission held, Enable goes straight to the picker and shows no new dialog, so
        // the latest dialog is still the explanation.
        button.performClick();
        assertEquals(3, PickerShadow.pickers);
        assertEquals(explained, ShadowDialog.getLatestDialog());

        // The user picks this keyboard: Comedy stickers on, the animation, then Home.
        Settings.Secure.putString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(app, PunjabiIMEVoice.class).flattenToShortString());
        app.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        Host.idle(100);
        assertEquals(main.getString(R.string.disable), ((TextView) main.findViewById(R.id.status)).getText().toString());
        assertTrue(new InAppPrefs(app).getBoolean("Comedy", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.animationView).getVisibility());
        // 1500 ms covers the animation before the screen returns to Home.
        Host.idle(1500);
        assertTrue(shown(main) instanceof HomeFragment);
        tap(main.findViewById(R.id.navBottomView), "Settings");
        assertEquals(main.getString(R.string.disable), ((TextView) main.findViewById(R.id.status)).getText().toString());
        // Disable also opens the picker, making the count 4.
        main.findViewById(R.id.settingsBtn).performClick();
        assertEquals(4, PickerShadow.pickers);
    }
}
