/*
 * Exercises the app's spell-checker service and the screen built on it, under Robolectric with
 * native graphics. The service tests look the service up through the package manager, then drive a
 * session directly with words and sentences. The screen tests type and select text in the
 * activity, tap its buttons, and feed the activity the sentence results from a fresh session,
 * because no framework spell-checker connection is running. A separate test covers how the bundled
 * suggestion database is copied into place and kept in step with a stored version number. Each
 * test starts from the process that Host.startProcess sets up before it.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.service.textservice.SpellCheckerService;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerInfo;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.Dorvatec.Punjabikeyboard.inputmethod.SpellCheckerClasses.SpellCheckerActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.MainActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.service.SpellingService;
import com.Dorvatec.Punjabikeyboard.inputmethod.suggestions.SuggestionDatabase;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** The spell-checker service and the spell checker screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpellingJobsTest {
    private Context context;

    @Before
    public void setUp() {
        context = Host.startProcess();
    }

    @Test
    public void spellCheckerServiceAnswersFromTheWordDatabase() throws Exception {
        Intent bind = new Intent(SpellCheckerService.SERVICE_INTERFACE).setPackage(context.getPackageName());
        // The lookup finds services in this package that answer the spell-checker action; get(0)
        // assumes the manifest declares at least one, and the next two checks pin which class it
        // is and the bind permission it requires.
        ResolveInfo found = context.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA).get(0);
        assertEquals(SpellingService.class.getName(), found.serviceInfo.name);
        assertEquals(Manifest.permission.BIND_TEXT_SERVICE, found.serviceInfo.permission);
        // The framework parses the service's meta-data into subtypes inside this constructor,
        // which the test calls through reflection, so subtype 0 is the first locale declared for
        // the service.
        SpellCheckerInfo info = ReflectionHelpers.callConstructor(SpellCheckerInfo.class,
                ClassParameter.from(Context.class, context), ClassParameter.from(ResolveInfo.class, found));
        assertEquals("en_US", info.getSubtypeAt(0).getLocale());

        SpellCheckerService.Session session = startSession();
        assertEquals(SuggestionsInfo.RESULT_ATTR_IN_THE_DICTIONARY,
                session.onGetSuggestions(new TextInfo("cat"), 5).getSuggestionsAttributes());
        // A word missing from the dictionary is flagged as a likely typo, and its suggestions come
        // back in alphabetical order; the 12 words listed here are the same ones the screen test
        // later expects as 12 chips.
        SuggestionsInfo word = session.onGetSuggestions(new TextInfo("tac"), 5);
        assertEquals(SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO, word.getSuggestionsAttributes());
        assertArrayEquals(new String[]{"a", "acct", "act", "at", "c", "ca", "cat", "cc", "ct", "t", "tact", "tat"},
                suggestions(word));

        // Each TextInfo produces one SentenceSuggestionsInfo, and each word inside it gets its own
        // entry with an offset and a length.
        SentenceSuggestionsInfo[] sentence = session.onGetSentenceSuggestionsMultiple(
                new TextInfo[]{new TextInfo(" wrod 2024"), new TextInfo("teh")}, 5);
        assertEquals(2, sentence.length);
        assertEquals(2, sentence[0].getSuggestionsCount());
        assertTrue(Arrays.asList(suggestions(sentence[0].getSuggestionsInfoAt(0))).contains("word"));
        // The number gets an entry with zero suggestions, but the entry still carries its range.
        assertEquals(0, sentence[0].getSuggestionsInfoAt(1).getSuggestionsCount());
        // Offsets count from the start of the TextInfo text. In " wrod 2024", index 0 is the
        // space, so "wrod" is at 1 with length 4; the space at 5 is skipped, so "2024" is at 6
        // with length 4.
        assertEquals("1+4 6+4", sentence[0].getOffsetAt(0) + "+" + sentence[0].getLengthAt(0) + " "
                + sentence[0].getOffsetAt(1) + "+" + sentence[0].getLengthAt(1));
        assertEquals(1, sentence[1].getSuggestionsCount());
        assertEquals(3, sentence[1].getLengthAt(0));
        assertTrue(Arrays.asList(suggestions(sentence[1].getSuggestionsInfoAt(0))).contains("the"));
        // The service must not write the words it checks to the log, so no log message may contain
        // the misspelled input.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("wrod"));
    }

    @Test
    public void suggestionDatabaseIsCopiedOnFirstUseAndAgainOnlyForAnOldVersion() throws Exception {
        // prepare must put the copy at the app's database path under the same name as the asset,
        // and the asset bytes are the reference for that copy.
        File file = context.getDatabasePath("suggestions_database.sqlite");
        byte[] asset;
        try (InputStream in = context.getAssets().open("suggestions_database.sqlite")) {
            asset = in.readAllBytes();
        }
        // On first use there is no file, so prepare copies the asset byte for byte and records
        // version 6.
        new SuggestionDatabase(context).prepare();
        assertArrayEquals(asset, Files.readAllBytes(file.toPath()));
        assertEquals(6, new SuggestionDatabasePrefs(context).getDbVersion());

        file.delete();
        // openOrCreateDatabase writes a valid but empty SQLite file whose bytes differ from the
        // asset. A prepare that keeps these bytes shows that a file on disk with the current
        // version 6 stored is left alone.
        SQLiteDatabase.openOrCreateDatabase(file, null).close();
        byte[] other = Files.readAllBytes(file.toPath());
        new SuggestionDatabase(context).prepare();
        assertArrayEquals(other, Files.readAllBytes(file.toPath()));

        // Lowering the stored version to 5 makes the next prepare treat the file as old, copy the
        // asset over it and store 6 again.
        new SuggestionDatabasePrefs(context).setDbVersion(5);
        new SuggestionDatabase(context).prepare();
        assertArrayEquals(asset, Files.readAllBytes(file.toPath()));
        assertEquals(6, new SuggestionDatabasePrefs(context).getDbVersion());
    }

    @Test
    public void selectedWordGetsSuggestionsAndTheChosenOneTakesItsPlace() throws Exception {
        SpellCheckerActivity activity = start();
        EditText input = activity.findViewById(R.id.inputEditText);
        input.setText(" an tac of\n2024");
        // The anchor comes after the focus, and the selection still covers "tac". In " an tac
        // of\n2024", indices 4 to 6 hold t, a, c, so the selected range is [4,7).
        input.setSelection(7, 4);
        activity.findViewById(R.id.btnCheckSpell).performClick();
        // The activity is handed the result of a real session on the selected word, which is what
        // the framework would deliver after the button tap.
        activity.onGetSentenceSuggestions(startSession().onGetSentenceSuggestionsMultiple(
                new TextInfo[]{new TextInfo("tac")}, 5));
        Host.idle(100);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.suggestion_layout).getVisibility());
        RecyclerView chips = activity.findViewById(R.id.suggestionWordsRecyclerView);
        // There is one chip per suggestion for "tac", 12 in all.
        assertEquals(12, chips.getAdapter().getItemCount());
        Host.picture(activity.getWindow().getDecorView(), "spell_checker");
        // Chip 2 is "act" (after "a" and "acct"), and tapping it replaces exactly the selected
        // range, leaving the spaces and the line break around it intact.
        chips.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(" an act of\n2024", input.getText().toString());

        // After the replacement the text is still 15 characters long, so [11,15) selects "2024" at
        // the end.
        input.setSelection(11, 15);
        activity.findViewById(R.id.btnCheckSpell).performClick();
        activity.onGetSentenceSuggestions(startSession().onGetSentenceSuggestionsMultiple(
                new TextInfo[]{new TextInfo("2024")}, 5));
        Host.idle(100);
        // A selected word with no suggestions produces a toast and leaves the chip list empty, so
        // there is no holder at position 0.
        assertEquals("No suggestions found!", ShadowToast.getTextOfLatestToast());
        assertNull(chips.findViewHolderForAdapterPosition(0));
    }

    @Test
    public void wholeTextComesBackWithTheFlaggedWordsInRed() throws Exception {
        SpellCheckerActivity activity = start();
        EditText input = activity.findViewById(R.id.inputEditText);
        input.setText("teh cat 2024 wrod");
        // With no selection the whole text is checked. The words are coloured in place instead of
        // being offered as chips, so the suggestion panel stays hidden.
        activity.findViewById(R.id.btnCheckSpell).performClick();
        activity.onGetSentenceSuggestions(startSession().onGetSentenceSuggestionsMultiple(
                new TextInfo[]{new TextInfo("teh cat 2024 wrod")}, 5));
        assertEquals("Check your Spellings!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.suggestion_layout).getVisibility());
        Spanned text = input.getText();
        StringBuilder red = new StringBuilder();
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            // Only fully opaque red spans count; any other foreground spans in the text are
            // ignored.
            if (span.getForegroundColor() == 0xFFFF0000) {
                red.append(text, text.getSpanStart(span), text.getSpanEnd(span)).append('|');
            }
        }
        assertEquals("teh|wrod|", red.toString());
        assertEquals("teh cat 2024 wrod", text.toString());

        input.setText("2024");
        activity.findViewById(R.id.btnCheckSpell).performClick();
        activity.onGetSentenceSuggestions(startSession().onGetSentenceSuggestionsMultiple(
                new TextInfo[]{new TextInfo("2024")}, 5));
        // Text that yields no typo, here digits only, gives the "no mistakes" toast.
        assertEquals("No mistakes found!", ShadowToast.getTextOfLatestToast());

        input.setText("an tac of");
        // The range [0,6) of "an tac of" covers "an tac", two words, and the screen refuses a
        // selection that spans more than one word.
        input.setSelection(0, 6);
        activity.findViewById(R.id.btnCheckSpell).performClick();
        assertEquals("Please select single word!", ShadowToast.getTextOfLatestToast());
        // Text of blank characters only counts as no text at all.
        input.setText(" ");
        activity.findViewById(R.id.btnCheckSpell).performClick();
        assertEquals("No text found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenActionsWorkOnTheTypedText() throws Exception {
        SpellCheckerActivity activity = start();
        EditText input = activity.findViewById(R.id.inputEditText);
        input.setText("good tea");
        activity.findViewById(R.id.copy).performClick();
        assertEquals("good tea", ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        Host.idle(600);
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share starts a chooser, and the typed text rides on the send intent inside it.
        assertEquals("good tea", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        Host.idle(600);
        activity.findViewById(R.id.speak).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine does not initialise itself, so the test reports a successful init; the
        // screen speaks only after that.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("good tea", shadowOf(tts).getLastSpokenText());
        Host.idle(600);
        activity.findViewById(R.id.delete).performClick();
        assertEquals("", input.getText().toString());
        // Delete empties the field and also hides the suggestion panel.
        assertEquals(View.GONE, activity.findViewById(R.id.suggestion_layout).getVisibility());

        activity.findViewById(R.id.settingsButton).performClick();
        assertEquals(SETTINGS, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void openedFromTheDrawerWithoutASessionTheHelperOpensTheSettingsOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_spell_checker, 0);
        assertTrue(Host.followNextActivity(main) instanceof SpellCheckerActivity);
        assertEquals("Please turn on the spell checker from setting", ShadowToast.getTextOfLatestToast());
        assertEquals(SETTINGS, shadowOf(main).getNextStartedActivity().getComponent());
        // A second read returns null, which proves the settings screen was started only once.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * The system's spell-checker settings screen; tests compare the component of the intent that
     * was started against it.
     */
    private static final ComponentName SETTINGS = new ComponentName("com.android.settings",
            "com.android.settings.Settings$SpellCheckersSettingsActivity");

    /** Opens the screen; what its opening started (the helper's settings, once a MainActivity ran) is set aside. */
    private SpellCheckerActivity start() {
        SpellCheckerActivity activity = Robolectric.buildActivity(SpellCheckerActivity.class,
                new Intent(context, SpellCheckerActivity.class)).setup().get();
        // Without this clear, an intent started while the screen opens would be the first one
        // returned by getNextStartedActivity, and the settings button check would read that intent
        // instead.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** The session Android opens on the app's spell-checker service. */
    private static SpellCheckerService.Session startSession() {
        SpellCheckerService.Session session = Robolectric.setupService(SpellingService.class).createSession();
        // The framework calls Session.onCreate before it sends any request, and the test does the
        // same so the session is ready to answer.
        session.onCreate();
        return session;
    }

    private static String[] suggestions(SuggestionsInfo info) {
        // The array holds getSuggestionsCount entries in the info's order, so it is empty when an
        // entry has no suggestions.
        String[] words = new String[info.getSuggestionsCount()];
        for (int i = 0; i < words.length; i++) words[i] = info.getSuggestionAt(i);
        return words;
    }
}
