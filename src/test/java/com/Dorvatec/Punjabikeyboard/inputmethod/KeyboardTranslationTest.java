/*
 * Runs typing and voice input through the keyboard's translate-while-typing mode against a local
 * translation server. A word the user finishes is replaced in the field by its translation once
 * the HTTP answer arrives. Because that answer comes back asynchronously, results are read with
 * awaitChange and awaitToast, which keep the main looper running until the field or the latest
 * toast changes. Servers are stopped in finally blocks. One test swaps in a server that answers
 * with empty text, then reports no network, to check that the typed text is kept.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod;

import static com.Dorvatec.Punjabikeyboard.inputmethod.KeyboardTest.focusedEditor;
import static com.Dorvatec.Punjabikeyboard.inputmethod.KeyboardTest.press;
import static com.Dorvatec.Punjabikeyboard.inputmethod.KeyboardTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.widget.EditText;

import com.Dorvatec.Punjabikeyboard.inputmethod.ime.PunjabiIMEVoice;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import translationserver.TranslationServer;

/** Translate while typing: the toggle keys, a word and space through the translation server. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTranslationTest {

    /** Runs the main looper until the field changes: the answer arrives after the HTTP call. */
    static String awaitChange(EditText editor, String before) throws InterruptedException {
        // before must be the field's exact text once the key has been handled: the word still
        // untranslated and its space not yet added. The wait ends when the answer replaces that
        // text.
        Host.await(() -> !editor.getText().toString().equals(before));
        return editor.getText().toString();
    }

    static int keyIcon(PunjabiIMEVoice keyboard, int index) {
        // Returns the resource id behind the icon of the key at that index in the keyboard shown;
        // these tests read the toggle at 30 after -10 and at 37 after -124 or -963.
        return shadowOf(keyboard.keyboardView.getKeyboard().getKeys().get(index).icon).getCreatedFromResId();
    }

    /** A translation service on the app's address that answers every request with "". */
    static HttpServer emptyAnswers() throws Exception {
        // Every exchange gets status 200 and a JSON body whose translatedText is empty. The length
        // passed to sendResponseHeaders is the byte count of the body, and closing the exchange
        // ends the response.
        return Host.serveTranslations(exchange -> {
            byte[] body = "{\"translatedText\":\"\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @Test
    public void translatesEachWordOnSpace() throws Exception {
        TranslationServer server = Host.startTranslationServer();
        try {
            Host.startProcess();
            EditText editor = focusedEditor();
            PunjabiIMEVoice keyboard = Host.startKeyboard(PunjabiIMEVoice.class, editor);
            // -10 and then -84 turn translation on, which the toggle key's icon shows.
            press(keyboard, -10, -84);
            assertEquals(R.drawable.ic_punjabi_on_toggle, keyIcon(keyboard, 30));
            type(keyboard, "helloo");
            // -5 deletes the extra 'o' before the space, so the word sent is "hello".
            press(keyboard, -5, ' ');
            // Until the answer arrives the field holds the word without its space; the translation
            // then replaces the word and the space follows it.
            assertEquals("ਸਤ ਸ੍ਰੀ ਅਕਾਲ ", awaitChange(editor, "hello"));
            type(keyboard, "water");
            press(keyboard, ' ');
            assertEquals("ਸਤ ਸ੍ਰੀ ਅਕਾਲ ਪਾਣੀ ", awaitChange(editor, "ਸਤ ਸ੍ਰੀ ਅਕਾਲ water"));

            // After -124 and -1244 the toggle at index 37 shows it is on, and Punjabi words are
            // now translated into English.
            press(keyboard, -124, -1244);
            assertEquals(R.drawable.ic_english_on_toggle, keyIcon(keyboard, 37));
            type(keyboard, "ਦਿਨ");
            press(keyboard, ' ');
            // The text after this answer is kept rather than asserted, and serves as the
            // before-text for the next word.
            String text = awaitChange(editor, "ਸਤ ਸ੍ਰੀ ਅਕਾਲ ਪਾਣੀ ਦਿਨ");
            // After -963 the toggle still shows on, so translation stays on in this layout.
            press(keyboard, -963, -12445);
            assertEquals(R.drawable.ic_english_on_toggle, keyIcon(keyboard, 37));
            type(keyboard, "ਆਓ");
            press(keyboard, ' ');
            // ਦਿਨ became "day" and ਆਓ became "come", each followed by a space.
            assertEquals("ਸਤ ਸ੍ਰੀ ਅਕਾਲ ਪਾਣੀ day come ", awaitChange(editor, text + "ਆਓ"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void keepsEarlierTextAndTheWordWhenTranslationFails() throws Exception {
        Host.startProcess();
        EditText editor = focusedEditor();
        PunjabiIMEVoice keyboard = Host.startKeyboard(PunjabiIMEVoice.class, editor);
        // Translation is off while "good " is typed, so it stays in English; -84 then turns it on.
        press(keyboard, -10);
        type(keyboard, "good ");
        press(keyboard, -84);
        // A server that answers every request with an empty translation.
        HttpServer empty = emptyAnswers();
        try {
            type(keyboard, "hello ");
            // An empty answer ends in the connection-error toast; the word stays as typed and its
            // space is dropped.
            assertEquals("internet connection error", awaitToast());
            assertEquals("good hello", editor.getText().toString());
        } finally {
            empty.stop(0);
        }
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The earlier network info is saved and restored afterwards. With no active network, the
        // words and both spaces stay exactly as typed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type(keyboard, " no ");
        assertEquals("good hello no ", editor.getText().toString());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        TranslationServer server = Host.startTranslationServer();
        try {
            type(keyboard, "water ");
            // Once a working server is back, the next word is translated again.
            assertEquals("good hello no ਪਾਣੀ ", awaitChange(editor, "good hello no water"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void translatesAWordTypedInsideTheTextAndAfterALongText() throws Exception {
        TranslationServer server = Host.startTranslationServer();
        try {
            Host.startProcess();
            EditText editor = focusedEditor();
            PunjabiIMEVoice keyboard = Host.startKeyboard(PunjabiIMEVoice.class, editor);
            press(keyboard, -10, -84);
            type(keyboard, "good ");
            awaitChange(editor, "good");
            type(keyboard, "water ");
            awaitChange(editor, "ਚੰਗਾ water");
            // -84 turns translation off for "tea " and on again before the cursor moves.
            press(keyboard, -84);
            type(keyboard, "tea ");
            press(keyboard, -84);
            // With the cursor at the start, the typed word sits directly against the existing text
            // until its space arrives with the answer, as the before-text shows.
            editor.setSelection(0);
            type(keyboard, "no ");
            assertEquals("ਨਹੀਂ ਚੰਗਾ ਪਾਣੀ tea ", awaitChange(editor, "noਚੰਗਾ ਪਾਣੀ tea "));
            // The cursor stays after the first inserted word, so the second word is inserted
            // between it and the older text.
            type(keyboard, "milk ");
            assertEquals("ਨਹੀਂ ਦੁੱਧ ਚੰਗਾ ਪਾਣੀ tea ", awaitChange(editor, "ਨਹੀਂ milkਚੰਗਾ ਪਾਣੀ tea "));

            // 300 repeats of "tea " make 1200 characters of earlier text; they must stay untouched
            // while only the last word is translated.
            String longText = "tea ".repeat(300);
            editor.setText(longText);
            editor.setSelection(longText.length());
            type(keyboard, "day ");
            assertEquals(longText + "ਦਿਨ ", awaitChange(editor, longText + "day"));
            // A newline ends a word without translating it: "milk" stays in English and only the
            // "tea" after the newline is replaced.
            type(keyboard, "milk\ntea ");
            assertEquals(longText + "ਦਿਨ milk\nਚਾਹ ", awaitChange(editor, longText + "ਦਿਨ milk\ntea"));
        } finally {
            server.stop();
        }
    }

    static String awaitToast() throws InterruptedException {
        // Waits until any toast has been shown, then returns its text.
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void translatesVoiceResultsWhenOn() throws Exception {
        TranslationServer server = Host.startTranslationServer();
        try {
            Host.startProcess();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            EditText editor = focusedEditor();
            PunjabiIMEVoice keyboard = Host.startKeyboard(PunjabiIMEVoice.class, editor);
            // -1244 alone turns translation on here, before the mic is used.
            press(keyboard, -1244);
            Host.inputView(keyboard).findViewById(R.id.btnMic).performClick();
            Bundle results = new Bundle();
            results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList("ਪਾਣੀ")));
            shadowOf(keyboard.speechRecognizer).triggerOnResults(results);
            // The spoken Punjabi word is replaced by its English translation with no spaces around
            // it, unlike plain voice input, which adds a space on each side.
            assertEquals("water", awaitChange(editor, ""));
        } finally {
            server.stop();
        }
    }
}
