/*
 * Drives the translator screens from end to end under Robolectric, against a translation server
 * that setUp starts before each test and tearDown stops. Each test starts an activity with start
 * and feeds it speech through say, which answers the recognizer request that a mic click made. It
 * then waits with await until the translation, which arrives asynchronously, lands in the
 * activity's list or output field. Results are read through Robolectric shadows: the clipboard,
 * the chooser intent that share starts, the last text given to TextToSpeech and the resource a
 * flag drawable was made from. One test swaps the server for startFailingServer's to show that
 * errors and answers without a translation come back as an empty string.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.Dorvatec.Punjabikeyboard.inputmethod.Translator.BookMarkActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.Translator.SpeechToTextActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.Translator.VoiceTranslatorActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.listeners.ResourceIds;
import com.Dorvatec.Punjabikeyboard.inputmethod.model.TranslationItem;
import com.Dorvatec.Punjabikeyboard.inputmethod.translation.TranslationClient;
import com.google.gson.Gson;
import com.lantavel.amharickeyboard.Translator.TextTranslatorActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import translationserver.TranslationServer;

/** Voice translator, speech to text, saved translations, text translator. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranslationJobsTest {
    /**
     * Comes from Host.startProcess; clipboardText, translate and the connectivity change read
     * their system services from it.
     */
    private Context context;
    /**
     * failedTranslationsAnswerEmptyAndAddNoRow stops this server and sets the field to null, so
     * tearDown does not stop it a second time.
     */
    private TranslationServer server;

    @Before
    public void setUp() throws Exception {
        context = Host.startProcess();
        server = Host.startTranslationServer();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void voiceTranslatorTranslatesEachMicIntoARowSpokenAloud() throws Exception {
        // start runs create through resume, so both spinners already hold their default pair when
        // they are read.
        VoiceTranslatorActivity activity = start(VoiceTranslatorActivity.class);
        Spinner left = activity.findViewById(R.id.left_spinner), right = activity.findViewById(R.id.right_spinner);
        assertEquals("Punjabi", left.getSelectedItem());
        assertEquals("English", right.getSelectedItem());

        // The left mic asks the recognizer for Punjabi ("pa"); say fails the test if the request
        // carries any other language.
        say(activity, R.id.mic_left, "pa", "ਪਾਣੀ");
        // The translation arrives off the click, so the test polls until the row is added, and by
        // then the progress dialog must be dismissed.
        await(() -> activity.translations.size() == 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test reports the shadow engine ready itself; only after that is the translated text
        // expected to have been spoken.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("water", shadowOf(tts).getLastSpokenText());

        // The right mic asks in English and translates into Punjabi; the engine from the first
        // turn is checked again, so it needs no second onInit.
        say(activity, R.id.mic_right, "en", "good friend");
        await(() -> activity.translations.size() == 2);
        assertEquals("ਚੰਗਾ ਦੋਸਤ", shadowOf(tts).getLastSpokenText());
        // Lets the RecyclerView lay out both rows before getChildAt reads them.
        Host.idle(100);
        RecyclerView rows = activity.findViewById(R.id.recycleView);
        // Rows keep insertion order, and a row's flags follow its direction: the second row uses
        // the same two flag ids in reverse.
        assertRow(rows.getChildAt(0), "ਪਾਣੀ", "water", ResourceIds.ids[45], ResourceIds.ids[14]);
        assertRow(rows.getChildAt(1), "good friend", "ਚੰਗਾ ਦੋਸਤ", ResourceIds.ids[14], ResourceIds.ids[45]);
        Host.picture(activity.getWindow().getDecorView(), "voice_translator");

        // Swapping the languages must also change what the left mic requests, which is English
        // after the swap.
        activity.findViewById(R.id.ic_switch_lang).performClick();
        Host.idle(100);
        assertEquals("English", left.getSelectedItem());
        assertEquals("Punjabi", right.getSelectedItem());
        activity.findViewById(R.id.mic_left).performClick();
        assertEquals("en", shadowOf(activity).getNextStartedActivityForResult().intent
                .getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void voiceTranslatorRowActionsAndDeletingExactlyThatRow() throws Exception {
        // Two Punjabi inputs give the rows "water" and "friend", so deleting the first must leave
        // "friend" behind.
        VoiceTranslatorActivity activity = start(VoiceTranslatorActivity.class);
        say(activity, R.id.mic_left, "pa", "ਪਾਣੀ");
        await(() -> activity.translations.size() == 1);
        say(activity, R.id.mic_left, "pa", "ਦੋਸਤ");
        await(() -> activity.translations.size() == 2);
        Host.idle(100);
        RecyclerView rows = activity.findViewById(R.id.recycleView);
        View row = rows.getChildAt(0);
        // The dropdown opens the action panel of this row only.
        row.findViewById(R.id.btn_dropdown).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.panel_layout).getVisibility());

        // The tapped row's buttons pause, not those of the row bound last.
        rows.getChildAt(1).findViewById(R.id.copy).performClick();
        assertFalse(rows.getChildAt(1).findViewById(R.id.share).isEnabled());
        assertTrue(row.findViewById(R.id.share).isEnabled());
        row.findViewById(R.id.copy).performClick();
        assertEquals("water", clipboardText());
        // Idling 600 ms lets the pause that each action starts run out before the next button is
        // pressed; right after a copy, share is still disabled, as checked above.
        Host.idle(600);
        row.findViewById(R.id.share).performClick();
        assertEquals("water", sharedText(activity));
        Host.idle(600);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Cleared after readiness is reported, so the assertion sees only what the speak button
        // says.
        shadowOf(tts).clearLastSpokenText();
        row.findViewById(R.id.speak).performClick();
        assertEquals("water", shadowOf(tts).getLastSpokenText());
        Host.idle(600);

        // Row delete asks for confirmation, and only the dialog's own delete button removes the
        // item.
        row.findViewById(R.id.delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.delete).performClick();
        Host.idle(100);
        // Both the activity's list and the adapter count must drop to one, and the survivor is the
        // second row.
        assertEquals(1, activity.translations.size());
        assertEquals("friend", activity.translations.get(0).getOutputText());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void voiceTranslatorAddsNoRowWithoutANetwork() throws Exception {
        VoiceTranslatorActivity activity = start(VoiceTranslatorActivity.class);
        // A null active network makes the activity report no connection; the test waits for the
        // toast rather than asserting at once.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        say(activity, R.id.mic_left, "pa", "ਪਾਣੀ");
        await(() -> "Check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
        // Neither a progress dialog nor a row is left behind.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, activity.translations.size());
    }

    @Test
    public void failedTranslationsAnswerEmptyAndAddNoRow() throws Exception {
        // The regular server is stopped and cleared so tearDown skips it; the failing one is
        // stopped in the finally block instead.
        server.stop();
        server = null;
        HttpServer failing = startFailingServer();
        try {
            // A 500 answer and a 200 answer without a translated text both reach the listener as
            // an empty string, not null, so the wait in translate still ends.
            assertEquals("", translate("error"));
            assertEquals("", translate("water"));
            VoiceTranslatorActivity activity = start(VoiceTranslatorActivity.class);
            say(activity, R.id.mic_left, "pa", "ਪਾਣੀ");
            // The progress dialog is taken right after the mic result; waiting for it to close
            // shows that the failed request has finished before the rows are counted.
            Dialog progress = ShadowDialog.getLatestDialog();
            await(() -> !progress.isShowing());
            assertEquals(0, activity.translations.size());
        } finally {
            failing.stop(0);
        }
        // With no server listening at all, the client still answers with an empty string.
        assertEquals("", translate("water"));
    }

    @Test
    public void speechToTextShowsSpeaksAndActsOnTheRecognizedText() throws Exception {
        SpeechToTextActivity activity = start(SpeechToTextActivity.class);
        say(activity, R.id.mic, "pa", "ਸਤ ਸ੍ਰੀ ਅਕਾਲ");
        EditText output = activity.findViewById(R.id.outputEditText);
        // Recognized text goes straight to the output field, which becomes visible while the image
        // area is hidden.
        assertEquals("ਸਤ ਸ੍ਰੀ ਅਕਾਲ", output.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clOutput).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.clImage).getVisibility());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("ਸਤ ਸ੍ਰੀ ਅਕਾਲ", shadowOf(tts).getLastSpokenText());

        activity.findViewById(R.id.btn_dropdown).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panel_layout).getVisibility());
        activity.findViewById(R.id.copy).performClick();
        assertEquals("ਸਤ ਸ੍ਰੀ ਅਕਾਲ", clipboardText());
        Host.idle(600);
        activity.findViewById(R.id.share).performClick();
        assertEquals("ਸਤ ਸ੍ਰੀ ਅਕਾਲ", sharedText(activity));
        Host.idle(600);
        shadowOf(tts).clearLastSpokenText();
        activity.findViewById(R.id.speak).performClick();
        assertEquals("ਸਤ ਸ੍ਰੀ ਅਕਾਲ", shadowOf(tts).getLastSpokenText());
        Host.idle(600);
        // Delete hides the output panel again.
        activity.findViewById(R.id.delete).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.clOutput).getVisibility());
    }

    @Test
    public void speechToTextWithoutARecognizerSaysSo() {
        // With checkActivities(true), starting an intent that no activity resolves throws, so the
        // recognizer request fails and the activity must show the not-supported toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SpeechToTextActivity activity = start(SpeechToTextActivity.class);
        activity.findViewById(R.id.mic).performClick();
        assertEquals(context.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedTranslationsListTheStoredOnesAndDeleteRewritesThem() throws Exception {
        // As in a process where the voice translator has not loaded its languages yet.
        VoiceTranslatorActivity.languageNames = null;
        BookMarkActivity empty = start(BookMarkActivity.class);
        Host.idle(100);
        // With nothing stored, the empty-state image shows and, once laid out, has a real height.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.img_nofiles).getVisibility());
        assertTrue(empty.findViewById(R.id.img_nofiles).getHeight() > 0);

        // Bookmarks are stored as Gson JSON of a TranslationItem list under the preference key
        // "key"; commit writes at once, so the activity started next sees them.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("key", new Gson().toJson(Arrays.asList(
                item("hello", "ਸਤ ਸ੍ਰੀ ਅਕਾਲ", 14, 45), item("water", "ਪਾਣੀ", 14, 45)))).commit();
        BookMarkActivity activity = start(BookMarkActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerviewbookmark);
        // Two children show that the list is already laid out after setup, with no idle needed.
        assertEquals(2, list.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.img_nofiles).getVisibility());
        View row = list.getChildAt(1);
        // Row 1 is the "water" item; copy takes its output text, and the shared text only has to
        // contain it.
        row.findViewById(R.id.copy_btn).performClick();
        assertEquals("ਪਾਣੀ", clipboardText());
        row.findViewById(R.id.share_btn).performClick();
        assertTrue(sharedText(activity).contains("ਪਾਣੀ"));
        // Once the voice translator has loaded its languages, a stored name is spoken by its code.
        VoiceTranslatorActivity.languageNames = new String[]{"English", "Punjabi"};
        VoiceTranslatorActivity.languageCodes = new String[]{"en", "pa"};
        row.findViewById(R.id.speker_btn).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // A real engine drops what it is asked before it is ready.
        shadowOf(tts).clearLastSpokenText();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("ਪਾਣੀ", shadowOf(tts).getLastSpokenText());
        // The locale comes from the code paired with the stored name "Punjabi" in languageCodes.
        assertEquals(new Locale("pa"), shadowOf(tts).getCurrentLanguage());

        // Deleting row 0 while row 1's view is still bound at its old position must not change
        // what that view speaks.
        list.getChildAt(0).findViewById(R.id.del_btn).performClick();
        shadowOf(tts).clearLastSpokenText();
        row.findViewById(R.id.speker_btn).performClick(); // before the list is laid out again
        assertEquals("ਪਾਣੀ", shadowOf(tts).getLastSpokenText());
        assertEquals(new Locale("pa"), shadowOf(tts).getCurrentLanguage());
        Host.idle(100);
        // Reading the preference back proves that delete rewrote the stored list and not only the
        // adapter.
        ArrayList<TranslationItem> stored = activity.loadBookmarks("key");
        assertEquals(1, stored.size());
        assertEquals("ਪਾਣੀ", stored.get(0).getOutputText());
        // Deleting the last item leaves an empty stored list and brings the empty-state image back
        // with a height.
        list.getChildAt(0).findViewById(R.id.del_btn).performClick();
        Host.idle(100);
        assertEquals(0, activity.loadBookmarks("key").size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_nofiles).getVisibility());
        assertTrue(activity.findViewById(R.id.img_nofiles).getHeight() > 0);
    }

    @Test
    public void textTranslatorTranslatesTypedAndDictatedTextBetweenTheChosenLanguages() throws Exception {
        TextTranslatorActivity activity = start(TextTranslatorActivity.class);
        EditText input = activity.findViewById(R.id.editxt_input), output = activity.findViewById(R.id.editxt_output);
        input.setText("ਪਾਣੀ ਚੰਗਾ");
        // Translate sends the typed Punjabi; the test waits for the output field to fill and then
        // expects the result frame to be shown.
        activity.findViewById(R.id.img_translate).performClick();
        await(() -> output.getText().length() > 0);
        assertEquals("water good", output.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frameLayout).getVisibility());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("water good", shadowOf(tts).getLastSpokenText());

        // After the swap the source is English, so the dictation below is requested in "en".
        activity.findViewById(R.id.ic_switch_lang).performClick();
        Host.idle(100);
        assertEquals("English", ((Spinner) activity.findViewById(R.id.left_spinner)).getSelectedItem());
        input.setText("good");
        say(activity, R.id.SpeakButton, "en", "friend");
        // Dictation appends the recognized word to the typed text with a space between, and speaks
        // only the new word.
        assertEquals("good friend", input.getText().toString());
        assertEquals("friend", shadowOf(tts).getLastSpokenText());
        activity.findViewById(R.id.img_translate).performClick();
        await(() -> output.getText().toString().equals("ਚੰਗਾ ਦੋਸਤ"));
        Host.picture(activity.getWindow().getDecorView(), "text_translator");

        // Each copy, share and speak button acts on its own side: the plain ids act on the input,
        // the _dest ids on the output.
        activity.findViewById(R.id.btn_copy_translate).performClick();
        assertEquals("good friend", clipboardText());
        activity.findViewById(R.id.btn_copy_translate_dest).performClick();
        assertEquals("ਚੰਗਾ ਦੋਸਤ", clipboardText());
        activity.findViewById(R.id.btn_share_translate_dest).performClick();
        assertEquals("ਚੰਗਾ ਦੋਸਤ", sharedText(activity));
        activity.findViewById(R.id.btn_speak_translate).performClick();
        assertEquals("good friend", shadowOf(tts).getLastSpokenText());
        activity.findViewById(R.id.btn_speak_translate_dest).performClick();
        assertEquals("ਚੰਗਾ ਦੋਸਤ", shadowOf(tts).getLastSpokenText());
        activity.findViewById(R.id.btnBookmark).performClick();
        // The bookmark button must launch the saved translations screen.
        assertTrue(Host.followNextActivity(activity) instanceof BookMarkActivity);
        // The destination delete clears the input as well and hides the result frame.
        activity.findViewById(R.id.btn_delete_translate_dest).performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.frameLayout).getVisibility());
    }

    private <T extends Activity> T start(Class<T> type) {
        // Builds the activity from an explicit intent for its class and runs it through setup,
        // returning the live instance.
        return Robolectric.buildActivity(type, new Intent(context, type)).setup().get();
    }

    /** The recognizer the mic asks for hears the words, as Android hands them back. */
    private static void say(Activity activity, int mic, String language, String words) {
        activity.findViewById(mic).performClick();
        // Taking the request removes it from the shadow's queue, so each call sees only the
        // request that its own click made.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        assertEquals(language, request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Hands the request's own intent back with RESULT_OK and a one-element EXTRA_RESULTS list,
        // the form in which the recognizer returns its words.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words))));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Fails the test when Host.await reports that the condition was never met.
        assertTrue(Host.await(done));
    }

    /** Where the translation server was: a server error for "error", else an answer without the translation. */
    private static HttpServer startFailingServer() throws Exception {
        return Host.serveTranslations(exchange -> {
            // Matches on the raw query, so the text must reach the server as a query parameter
            // named text.
            boolean error = exchange.getRequestURI().getQuery().contains("text=error");
            byte[] body = "{\"status\":\"ok\"}".getBytes("UTF-8");
            // A length of -1 sends the 500 with no body; otherwise a 200 follows whose JSON has a
            // status but no translated text.
            exchange.sendResponseHeaders(error ? 500 : 200, error ? -1 : body.length);
            if (!error) exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    private String translate(String text) throws InterruptedException {
        // The one-element array lets the listener lambda set the answer; null means no answer yet,
        // which is why an empty answer still ends the wait.
        String[] result = new String[1];
        TranslationClient translator = new TranslationClient(context);
        translator.setOnTranslatedListener((translated, original) -> result[0] = translated);
        translator.translate(text, "en", "pa");
        await(() -> result[0] != null);
        return result[0];
    }

    private static void assertRow(View row, String input, String output, int inputFlag, int outputFlag) {
        assertEquals(input, ((EditText) row.findViewById(R.id.inputEditText)).getText().toString());
        assertEquals(output, ((EditText) row.findViewById(R.id.outputEditText)).getText().toString());
        // getCreatedFromResId tells which drawable resource the flag was loaded from, so the check
        // needs no pixel comparison.
        assertEquals(inputFlag, shadowOf(((ImageView) row.findViewById(R.id.leftFlag)).getDrawable()).getCreatedFromResId());
        assertEquals(outputFlag, shadowOf(((ImageView) row.findViewById(R.id.rightFlag)).getDrawable()).getCreatedFromResId());
    }

    private static TranslationItem item(String input, String output, int from, int to) {
        TranslationItem item = new TranslationItem();
        item.setInputText(input);
        item.setOutputText(output);
        // from and to only pick the flag ids from ResourceIds.ids; the language names are always
        // English to Punjabi.
        item.setFromLang("English");
        item.setToLang("Punjabi");
        item.setInputImageRes(ResourceIds.ids[from]);
        item.setOutputImageRes(ResourceIds.ids[to]);
        return item;
    }

    private String clipboardText() {
        // Reads the first item of the primary clip; with no clip set, the call chain throws and
        // the test fails.
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
    }

    private static String sharedText(Activity activity) {
        // Share must go through a chooser; the text is read from the intent wrapped in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }
}
