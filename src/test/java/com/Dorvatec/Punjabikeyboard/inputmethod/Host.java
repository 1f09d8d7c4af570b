package com.Dorvatec.Punjabikeyboard.inputmethod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import translationserver.TranslationServer;

/** The host's part, as Android does it, shared by the start class and the tests. */
public final class Host {
    private Host() {
    }

    /**
     * At process start Android runs the manifest's providers; Firebase sets itself up there. A new
     * process also starts with the libraries' static state fresh: FileProvider's path cache (each
     * test has its own files folder) and Material's snackbar queue.
     */
    public static Context startProcess() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(Host.class.getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the stand-in translation server where the app's setting (translation_base_url) points:
     * 127.0.0.1:8089. Waits while another run on this machine holds the port.
     */
    public static TranslationServer startTranslationServer() throws Exception {
        return onAppAddress(() -> new TranslationServer(8089, "stubs/translationserver/words.tsv").start());
    }

    /** A translation service of the test's own at the app's address, answering with handler. */
    public static HttpServer serveTranslations(HttpHandler handler) throws Exception {
        return onAppAddress(() -> {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
            server.createContext("/translate", handler);
            server.start();
            return server;
        });
    }

    private static <T> T onAppAddress(Callable<T> bind) throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                return bind.call();
            } catch (BindException e) {
                if (attempt == 300) throw e;
                Thread.sleep(1000);
            }
        }
    }

    /**
     * Runs the main looper while work on other threads (HTTP calls, image saves) finishes, until
     * done holds or 20 s have passed; says whether it holds.
     */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle(100);
        }
        return done.getAsBoolean();
    }

    /** The first view under root that shows exactly text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper for the given time, as the device's clock would. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity the last one asked for, as Android would, and returns it. */
    public static Activity followNextActivity(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts an input method as Android does when an editor gets focus: creates the service, starts
     * input on the editor's connection, creates the input view when the window shows, then starts
     * the input view.
     */
    public static <T extends InputMethodService> T startKeyboard(Class<T> type, EditText editor) {
        T service = Robolectric.setupService(type);
        EditorInfo info = new EditorInfo();
        info.packageName = editor.getContext().getPackageName();
        InputConnection connection = editor.onCreateInputConnection(info);
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, service, "doStartInput",
                ClassParameter.from(InputConnection.class, connection),
                ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        service.setInputView(service.onCreateInputView());
        service.onStartInputView(info, false);
        View shown = inputView(service);
        shown.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        shown.layout(0, 0, shown.getMeasuredWidth(), shown.getMeasuredHeight());
        return service;
    }

    /** The view the keyboard set as its input view. */
    public static View inputView(InputMethodService service) {
        return ((ViewGroup) service.getWindow().findViewById(android.R.id.inputArea)).getChildAt(0);
    }

    /** Draws the view into target/<name>.png, for a look by eye. */
    public static File picture(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
