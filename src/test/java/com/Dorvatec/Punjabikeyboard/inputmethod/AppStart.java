package com.Dorvatec.Punjabikeyboard.inputmethod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import translationserver.TranslationServer;

/**
 * Starts the app as Android would, in Robolectric (the host): the launcher activity, or the
 * component named by -Dcomponent (an activity, or the keyboard service with an editor focused).
 * -Dtap=id1,id2 taps those views in turn, following the screens they open. Prints the screen's
 * texts and writes its picture to target/screen.png.
 * Run: mvn test -Dtest=AppStart [-Dcomponent=...] [-Dtap=getStarted]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TranslationServer server = new TranslationServer(8089, "stubs/translationserver/words.tsv").start();
        try {
            // The platform's part at process start: manifest providers run before any component.
            Robolectric.setupContentProvider(FirebaseInitProvider.class);
            Context context = RuntimeEnvironment.getApplication();
            String component = System.getProperty("component", "");
            Intent intent = component.isEmpty()
                    ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    : new Intent().setComponent(ComponentName.unflattenFromString(component));
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            View screen;
            String name;
            if (InputMethodService.class.isAssignableFrom(type)) {
                screen = startKeyboard(type.asSubclass(InputMethodService.class), context);
                name = type.getName();
            } else {
                Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
                idle();
                for (String tap : System.getProperty("tap", "").split(",")) {
                    if (tap.isEmpty()) continue;
                    activity.findViewById(context.getResources().getIdentifier(tap, "id", context.getPackageName())).performClick();
                    idle();
                    Intent next = shadowOf(activity).getNextStartedActivity();
                    if (next != null) {
                        activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                                .asSubclass(Activity.class), next).setup().get();
                        idle();
                    }
                }
                screen = activity.getWindow().getDecorView();
                name = activity.getClass().getName();
            }
            System.out.println("Started: " + name);
            printTexts(screen);
            writePicture(screen, new File("target/screen.png"));
        } finally {
            server.stop();
        }
    }

    private static View startKeyboard(Class<? extends InputMethodService> type, Context context) {
        InputMethodService service = Robolectric.setupService(type);
        EditText editor = new EditText(context);
        EditorInfo info = new EditorInfo();
        info.packageName = context.getPackageName();
        editor.onCreateInputConnection(info);
        View input = service.onCreateInputView();
        service.onStartInputView(info, false);
        input.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
        return input;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static void writePicture(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
