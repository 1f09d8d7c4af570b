/*
 * Drives the Punjabi input method inside Robolectric the way the platform and its KeyboardView
 * would: a focused EditText in a freshly set-up activity, key codes pushed through onPress, onKey
 * and onRelease, and clicks on the input view's buttons. It then checks the editor's text, the
 * layout shown, icons, started intents, popups and logged events. The shown layout is told apart
 * by comparing the first key's code with the five constants. Every test here calls
 * Host.startProcess before building any activity or keyboard. The static helpers are also imported
 * by the themes and translation tests.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.navigation.Navigation;

import com.Dorvatec.Punjabikeyboard.inputmethod.SpellCheckerClasses.SpellCheckerActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.Translator.VoiceTranslatorActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.MainActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.SplashScreenActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.app.MyApplication;
import com.Dorvatec.Punjabikeyboard.inputmethod.ime.PunjabiIMEVoice;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;

/** The keyboard as Android runs it: typing, layouts, emoji, voice, shortcuts, banner, analytics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardTest {

    /** An editor focused in an activity whose window has focus, as when the user taps a field. */
    static EditText focusedEditor() {
        // setup() takes the activity through create, start and resume so that it has a window. The
        // editor becomes the whole content view and takes focus, and window focus is reported
        // last, so the window holding focus contains the focused editor when the keyboard binds.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        EditText editor = new EditText(controller.get());
        controller.get().setContentView(editor);
        editor.requestFocus();
        controller.windowFocusChanged(true);
        return editor;
    }

    /** Presses keys as the KeyboardView reports them. */
    static void press(PunjabiIMEVoice keyboard, int... codes) {
        // Each code goes through the full press, key and release sequence, with the code as the
        // only entry of the key-code array. Host.idle(10) follows each key, so anything the
        // keyboard posted for one key runs before the next one arrives.
        for (int code : codes) {
            keyboard.onPress(code);
            keyboard.onKey(code, new int[]{code});
            keyboard.onRelease(code);
            Host.idle(10);
        }
    }

    /**
     * Sends a string one code point at a time, so the vowel sign that is the second code point of
     * "ਕਾ" arrives as its own key, and a supplementary character arrives as one code rather than
     * two surrogate halves.
     */
    static void type(PunjabiIMEVoice keyboard, String text) {
        press(keyboard, text.codePoints().toArray());
    }

    /** The first key's code tells the shown layout apart. */
    static int layout(PunjabiIMEVoice keyboard) {
        // Reads codes[0] of key 0 of the keyboard the view shows now. The constants below are
        // those first codes; for example, after the switch button the first key is 'q', which is
        // ENGLISH.
        return keyboard.keyboardView.getKeyboard().getKeys().get(0).codes[0];
    }

    /** Lays the view out again at the keyboard's width, as the window does after a change. */
    static void layOut(View view) {
        // The width is forced to exactly 720 pixels and the height is left unspecified, so the
        // view takes the height its rows need. Layout then places the view at the origin with that
        // measured size, which also makes views that were just shown, such as a GridView, create
        // their children.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    static int icon(PunjabiIMEVoice keyboard, int id) {
        // Compares icons by the drawable resource Robolectric recorded when the drawable was
        // loaded, not by pixels; the ImageView is found by id inside the input view.
        return shadowOf(((ImageView) Host.inputView(keyboard).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * First-key codes of the five layouts, written as chars and widened to int so they can be
     * compared with layout(...).
     */
    static final int PUNJABI = 'ਾ', PUNJABI_SHIFT = 'ਅ', ENGLISH = 'q', SYMBOLS = '1', SYMBOLS_SHIFT = '~';

    @Test
    public void typesInEveryLayoutAndRemembersTheLast() throws Exception {
        Host.startProcess();
        EditText editor = focusedEditor();
        PunjabiIMEVoice keyboard = Host.startKeyboard(PunjabiIMEVoice.class, editor);
        // A fresh process opens in the Punjabi layout.
        assertEquals(PUNJABI, layout(keyboard));
        Host.picture(Host.inputView(keyboard), "keyboard_punjabi");
        type(keyboard, "ਕਾ");
        // After -963 the next character comes from the shifted Punjabi layout, the one the
        // switching test asserts for this key.
        press(keyboard, -963);
        type(keyboard, "ਅ");
        // Of these three keys only the space reaches the field, as the expected text shows, and
        // the picture taken next is of the English layout.
        press(keyboard, -124, 32, -10);
        // Lays the input view out again at keyboard width so the picture shows the layout just
        // switched to rather than the old measurement.
        layOut(Host.inputView(keyboard));
        Host.picture(Host.inputView(keyboard), "keyboard_english");
        // Traced against the expected text: the first -1 makes 'h' come out as 'H', and 'i' stays
        // lower case after the second -1. Then -2 leads to the layout where '1' is typed, -97 to
        // the one with '~', and the last -97 back to the one whose first key is '1'.
        press(keyboard, -1, 'h', -1, 'i', -2, '1', -97, '~', -97);
        assertEquals(SYMBOLS, layout(keyboard));
        // -5 removes the '~' typed last, 10 is a newline character, and -10 leads to a layout
        // where 'x' is typed, which gives the asserted text.
        press(keyboard, -5, 10, -10, 'x');
        assertEquals("ਕਾਅ Hi1\nx", editor.getText().toString());

        // A new start on a new editor opens in English, following this session's last switch.
        keyboard = Host.startKeyboard(PunjabiIMEVoice.class, focusedEditor());
        assertEquals(ENGLISH, layout(keyboard));
    }

    @Test
    public void typesInAnEditorThatGivesNoExtractedText() {
        Host.startProcess();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This editor's input connection wraps the real one but answers getExtractedText with
        // null, so the keyboard cannot read the field back through that call and must still type.
        EditText editor = new EditText(activity) {
            @Override
            public InputConnection onCreateInputConnection(EditorInfo info) {
                return new InputConnectionWrapper(super.onCreateInputConnection(info), false) {
                    @Override
                    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
                        return null;
                    }
                };
            }
        };
        activity.setContentView(editor);
        // The vowel sign, the space and the second consonant still have to land in order.
        type(Host.startKeyboard(PunjabiIMEVoice.class, editor), "ਕਾ ਕ");
        assertEquals("ਕਾ ਕ", editor.getText().toString());
    }

    @Test
    public void layoutKeysAndSwitchButtonStoreTheLayoutToReopen() {
        Host.startProcess();
        PunjabiIMEVoice keyboard = Host.startKeyboard(PunjabiIMEVoice.class, focusedEditor());
        View switchButton = Host.inputView(keyboard).findViewById(R.id.btn_switch);
        // The switch button goes from the Punjabi start layout to English, and its icon changes to
        // the hide icon.
        switchButton.performClick();
        assertEquals(ENGLISH, layout(keyboard));
        assertEquals(R.drawable.ic_baseline_keyboard_hide_24, icon(keyboard, R.id.btn_switch));
        // From the layout -2 leads to, the switch button still returns to Punjabi and its usual
        // icon comes back.
        press(keyboard, -2);
        switchButton.performClick();
        assertEquals(PUNJABI, layout(keyboard));
        assertEquals(R.drawable.ic_keyboard_switch, icon(keyboard, R.id.btn_switch));
        // -99 reaches English from Punjabi without the switch button.
        press(keyboard, -99);
        assertEquals(ENGLISH, layout(keyboard));
        press(keyboard, -2, -97);
        assertEquals(SYMBOLS_SHIFT, layout(keyboard));
        // A session that ended in the shifted symbols layout reopens in Punjabi, not in that
        // layout.
        keyboard = Host.startKeyboard(PunjabiIMEVoice.class, focusedEditor());
        assertEquals(PUNJABI, layout(keyboard));
        press(keyboard, -963);
        assertEquals(PUNJABI_SHIFT, layout(keyboard));
        // A session that ended in shifted Punjabi also reopens in the unshifted Punjabi layout.
        keyboard = Host.startKeyboard(PunjabiIMEVoice.class, focusedEditor());
        assertEquals(PUNJABI, layout(keyboard));
    }

    @Test
    public void emojiPopupCommitsAndDeletes() {
        Host.startProcess();
        EditText editor = focusedEditor();
        PunjabiIMEVoice keyboard = Host.startKeyboard(PunjabiIMEVoice.class, editor);
        type(keyboard, "ਕ");
        Host.inputView(keyboard).findViewById(R.id.btn_emoji).performClick();
        // The application shadow records the last PopupWindow shown, which is how the emoji popup
        // is found.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup content = (ViewGroup) popup.getContentView();
        // Gives the popup's window time on the looper to lay out its grid, so the grid has item
        // views to tap.
        Host.idle(10);
        // The popup content holds the emoji grid as child 0 and, as the next tap shows, a delete
        // control as child 1. Tapping the grid's first cell appends its emoji, two UTF-16 units,
        // after the consonant typed earlier.
        tap(((GridView) content.getChildAt(0)).getChildAt(0));
        assertEquals("ਕ\uD83D\uDE00", editor.getText().toString());
        // The delete control removes both units of the emoji at once, leaving only the consonant.
        tap(content.getChildAt(1));
        assertEquals("ਕ", editor.getText().toString());
        // Key -1122 shows a popup again, and it is a new PopupWindow object rather than the one
        // already open.
        press(keyboard, -1122);
        assertNotSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** Touches the middle of a laid-out view through its window, as a finger does. */
    static void tap(View view) {
        // Coordinates are taken relative to the window because the events are dispatched from the
        // root view, which for popup content is the popup's own window.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        // A down and an up at the same point, both at time zero, make a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // View runs the click from ACTION_UP by posting it, so the looper is idled for the click
        // listener to run.
        Host.idle(1000);
    }

    static void speak(PunjabiIMEVoice keyboard, String said) {
        Bundle results = new Bundle();
        // The results hold a single candidate under RESULTS_RECOGNITION, the shape a recognizer
        // passes to onResults. keyboard.speechRecognizer must be non-null here, which the mic
        // click with permission granted provides.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(said)));
        shadowOf(keyboard.speechRecognizer).triggerOnResults(results);
    }

    static String language(PunjabiIMEVoice keyboard) {
        // Reads the language tag on the last intent the keyboard passed to the shadowed
        // recognizer, which shows the language listening started in.
        return shadowOf(keyboard.speechRecognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE);
    }

    @Test
    public void micTypesWhatIsSaidInTheLayoutsLanguage() {
        Host.startProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        EditText editor = focusedEditor();
        PunjabiIMEVoice keyboard = Host.startKeyboard(PunjabiIMEVoice.class, editor);
        View mic = Host.inputView(keyboard).findViewById(R.id.btnMic);
        // With RECORD_AUDIO granted, the first click starts listening in Punjabi and turns the mic
        // icon green.
        mic.performClick();
        assertEquals("pa", language(keyboard));
        assertEquals(R.drawable.ic_keyboard_mic_green, icon(keyboard, R.id.btnMic));
        speak(keyboard, "ਸਤ ਸ੍ਰੀ ਅਕਾਲ");
        // The phrase is committed with one space before it and one after, and the icon returns to
        // normal once results arrive.
        assertEquals(" ਸਤ ਸ੍ਰੀ ਅਕਾਲ ", editor.getText().toString());
        assertEquals(R.drawable.ic_keyboard_mic, icon(keyboard, R.id.btnMic));

        // Half a second of looper time passes before each repeated button click in these tests.
        Host.idle(500);
        // After -10 the next listening request asks for English, so the language follows the
        // layout shown.
        press(keyboard, -10);
        mic.performClick();
        assertEquals("en", language(keyboard));
        Host.idle(500);
        // A click while listening destroys the recognizer and resets the icon.
        mic.performClick();
        assertTrue(shadowOf(keyboard.speechRecognizer).isDestroyed());
        assertEquals(R.drawable.ic_keyboard_mic, icon(keyboard, R.id.btnMic));
    }

    @Test
    public void micNeedsThePermissionAndANetwork() {
        Host.startProcess();
        PunjabiIMEVoice keyboard = Host.startKeyboard(PunjabiIMEVoice.class, focusedEditor());
        View mic = Host.inputView(keyboard).findViewById(R.id.btnMic);
        // Without RECORD_AUDIO the click only shows the toast, and no recognizer is created.
        mic.performClick();
        assertEquals("Please Enable permission from device settings", ShadowToast.getTextOfLatestToast());
        assertNull(keyboard.speechRecognizer);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Clearing the active network info makes the device report no connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Host.idle(500);
        // Two clicks, each after a half-second wait, are made before the no-network toast is
        // checked, and no recognizer exists afterwards.
        mic.performClick();
        Host.idle(500);
        mic.performClick();
        assertEquals("no network", ShadowToast.getTextOfLatestToast());
        assertNull(keyboard.speechRecognizer);
    }

    @Test
    public void shortcutsOpenTheirScreensThroughTheSplashFromOutsideTheApp() {
        Host.startProcess();
        // With this static flag false, each shortcut starts the splash with an activityAddress
        // extra instead of its screen, in contrast with the inside-the-app test.
        MyApplication.isForeground = false;
        PunjabiIMEVoice keyboard = Host.startKeyboard(PunjabiIMEVoice.class, focusedEditor());
        int[] buttons = {R.id.btn_voice_translator, R.id.btn_spell_checker, R.id.btn_theme};
        // Only the first two buttons have a target activity to compare; the third is checked
        // afterwards through navigation, hence the i < 2 guard.
        Class<?>[] screens = {VoiceTranslatorActivity.class, SpellCheckerActivity.class};
        Activity splash = null;
        for (int i = 0; i < buttons.length; i++) {
            Host.idle(500);
            Host.inputView(keyboard).findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The shortcut at index i sends activityAddress i + 1, so 1, 2 and 3 for voice
            // translator, spell checker and themes; 0 is only the default for a missing extra.
            assertEquals(i + 1, intent.getIntExtra("activityAddress", 0));
            // The splash is built from the exact intent the keyboard sent, and five seconds of
            // looper time pass before its get-started button is clicked.
            splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
            Host.idle(5000);
            splash.findViewById(R.id.getStarted).performClick();
            if (i < 2) {
                assertEquals(screens[i].getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // splash now holds the third splash, the one for themes. Following its next started
        // activity leads to a screen whose navigation sits on the themes destination.
        Activity screen = Host.followNextActivity(splash);
        assertEquals(R.id.navigation_themes,
                Navigation.findNavController(screen, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void shortcutsAndAppKeyOpenScreensDirectlyFromInsideTheApp() {
        Host.startProcess();
        PunjabiIMEVoice keyboard = Host.startKeyboard(PunjabiIMEVoice.class, focusedEditor());
        // Set after the keyboard starts and reset in finally, so a failing assertion does not
        // leave this static flag true for later tests.
        MyApplication.isForeground = true;
        try {
            Host.inputView(keyboard).findViewById(R.id.btn_theme).performClick();
            Intent themes = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), themes.getComponent().getClassName());
            // Inside the app, the themes shortcut opens MainActivity directly, with the same "From
            // Theme" extra the themes tests use to open that tab.
            assertTrue(themes.getBooleanExtra("From Theme", false));
            Host.idle(500);
            Host.inputView(keyboard).findViewById(R.id.btn_voice_translator).performClick();
            assertEquals(VoiceTranslatorActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            MyApplication.isForeground = false;
        }
        // Key -550 starts MainActivity in a new task with the old task cleared, and getFlags must
        // equal exactly those two flags.
        press(keyboard, -550);
        Intent app = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), app.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, app.getFlags());
    }

    /** An editor of another app: the keyboard sees that app's package. */
    static EditText editorOf(String packageName) {
        return new EditText(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        });
    }

    @Test
    public void bannerShowsInOtherAppsButNotInTheListedOnes() {
        Host.startProcess();
        // On Android 12+ an input method is a window context with a display; setupService gives it
        // the application's base context, so that context is made a window context here.
        Object base = RuntimeEnvironment.getApplication().getBaseContext();
        ReflectionHelpers.setField(base, "mContextType",
                ReflectionHelpers.getStaticField(base.getClass(), "CONTEXT_TYPE_WINDOW_CONTEXT"));
        // In another app's editor, the ads layout is visible and its container's first child is an
        // AdView.
        View shown = Host.inputView(Host.startKeyboard(PunjabiIMEVoice.class, editorOf("com.example.chat")));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.adsLayout).getVisibility());
        assertTrue(((ViewGroup) shown.findViewById(R.id.adContainer)).getChildAt(0) instanceof AdView);
        // For the second package name, the whole ads layout is GONE.
        shown = Host.inputView(Host.startKeyboard(PunjabiIMEVoice.class, editorOf("com.android.chrome")));
        assertEquals(View.GONE, shown.findViewById(R.id.adsLayout).getVisibility());
    }

    static long showKeyboardEvents() {
        // Counts lines logged under tag "FA" whose message contains "Show Keyboard", so each event
        // sent adds one to the count.
        return ShadowLog.getLogsForTag("FA").stream().filter(log -> log.msg.contains("Show Keyboard")).count();
    }

    @Test
    public void showKeyboardEventReachesAnalyticsOnEachStart() {
        Host.startProcess();
        // Clears the logs written while the process started, so only this keyboard's events are
        // counted.
        ShadowLog.clear();
        PunjabiIMEVoice keyboard = Host.startKeyboard(PunjabiIMEVoice.class, focusedEditor());
        long once = showKeyboardEvents();
        assertTrue(once > 0);
        // Calls onStartInputView again, restarting, with the same editor info. The count must
        // grow, so the event is sent on a restart too and not just once per keyboard.
        keyboard.onStartInputView(keyboard.getCurrentInputEditorInfo(), true);
        assertTrue(showKeyboardEvents() > once);
    }
}
