/*
 * Drives one app launch inside Robolectric and reports what ends up on screen. It starts the local
 * translation server and a fresh process through Host, then resolves the intent. A keyboard
 * service is started against a new EditText; an activity is built and the taps are replayed,
 * following each activity a tap opens. Finally it prints every visible text in the view tree and
 * saves a picture of it, and the server is stopped even when a step fails.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import translationserver.TranslationServer;

/**
 * Starts the app as Android would, in Robolectric (the host): the launcher activity, or the
 * component named by -Dcomponent (an activity, or the keyboard service with an editor focused).
 * -Dtap=id1,id2 taps those views in turn, following the screens they open. Prints the screen's
 * texts and writes its picture to target/screen.png.
 * Run: mvn test -Dtest=AppStart [-Dcomponent=pkg/.Class] [-Dtap=getStarted]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TranslationServer server = Host.startTranslationServer();
        try {
            Context context = Host.startProcess();
            String component = System.getProperty("component", "");
            // An empty component means the launcher activity. Otherwise
            // ComponentName.unflattenFromString expands a leading dot in "pkg/.Class" to the
            // package name.
            Intent intent = component.isEmpty()
                    ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    : new Intent().setComponent(ComponentName.unflattenFromString(component));
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            View screen;
            // The target's class decides the path: an InputMethodService subclass runs as a
            // keyboard, and anything else is treated as an Activity.
            if (InputMethodService.class.isAssignableFrom(type)) {
                screen = Host.inputView(Host.startKeyboard(type.asSubclass(InputMethodService.class), new EditText(context)));
            } else {
                Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
                // Advances the main looper by 6 s of simulated time, so work posted with delays up
                // to that long runs before the next tap or read.
                Host.idle(6000);
                for (String tap : System.getProperty("tap", "").split(",")) {
                    // Splitting an empty property gives one empty entry, which is skipped here.
                    if (tap.isEmpty()) continue;
                    activity.findViewById(context.getResources().getIdentifier(tap, "id", context.getPackageName())).performClick();
                    Host.idle(6000);
                    // peek leaves the intent in place, so followNextActivity can still take it.
                    if (org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null) {
                        activity = Host.followNextActivity(activity);
                        Host.idle(6000);
                    }
                }
                screen = activity.getWindow().getDecorView();
                // Updated so that the printed name is the activity reached after the taps, not the
                // first one started.
                type = activity.getClass();
            }
            System.out.println("Started: " + type.getName());
            printTexts(screen);
            System.out.println("Picture: " + Host.picture(screen, "screen").getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // The whole subtree of a hidden view is skipped. Texts print depth-first, with newlines
        // turned into spaces.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
