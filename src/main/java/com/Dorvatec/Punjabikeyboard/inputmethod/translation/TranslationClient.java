/*
 * Sends each translate request as an HTTP GET on a background thread and passes the result to the
 * listener on the main thread. translate hands the work to a shared executor. request builds the
 * query, reads the whole body and takes translatedText from the JSON. The result is posted back
 * together with the original text, so callers can match each answer to the text they sent.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.translation;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Translates text online through the HTTP endpoint at R.string.translation_base_url
 * ({base}translate?text=..&source=..&target=.., answering {"translatedText": ...}). The result is
 * handed to the listener later, on the main thread; any failure gives "".
 */
public class TranslationClient {
    /**
     * The executor is static and single-threaded, so requests from every TranslationClient run one
     * at a time, in the order they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String baseUrl;
    private OnTranslatedListener listener;

    public interface OnTranslatedListener {
        void onTranslated(String translated, String original);
    }

    public TranslationClient(Context context) {
        baseUrl = context.getString(R.string.translation_base_url);
    }

    public void setOnTranslatedListener(OnTranslatedListener listener) {
        this.listener = listener;
    }

    public void translate(String text, String targetLang, String sourceLang) {
        executor.execute(() -> {
            String translated = request(text, targetLang, sourceLang);
            mainHandler.post(() -> {
                // The listener is read when the result arrives, not when the request was made, so
                // a listener set or cleared in between is the one that counts.
                if (listener != null) {
                    listener.onTranslated(translated, text);
                }
            });
        });
    }

    private String request(String text, String targetLang, String sourceLang) {
        HttpURLConnection connection = null;
        try {
            // baseUrl is joined to "translate" with no separator, so it must end with a slash. The
            // Uri builder percent-encodes each query value.
            String url = Uri.parse(baseUrl + "translate").buildUpon()
                    .appendQueryParameter("text", text)
                    .appendQueryParameter("source", sourceLang)
                    .appendQueryParameter("target", targetLang)
                    .build().toString();
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A server that cannot be reached fails after 5 s of trying to connect, and a slow one
            // fails after 10 s without data on a read.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int read; (read = in.read(buf)) != -1; ) {
                    body.write(buf, 0, read);
                }
            }
            return new JSONObject(body.toString("UTF-8")).optString("translatedText", "");
        } catch (Exception e) {
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
