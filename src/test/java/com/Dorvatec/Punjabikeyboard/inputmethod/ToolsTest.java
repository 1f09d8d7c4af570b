/*
 * Drives the keyboard app's side screens under Robolectric: the pronounce screen, the meme creator
 * with its gallery pick, editor and saved grid, and the push notification flow. The screens are
 * reached either through MainActivity's drawer or by starting them directly, and shadows stand in
 * for text-to-speech, dialogs, toasts, notifications and started intents. Pictures are drawn here
 * as files with known colours, so saved output can be checked pixel by pixel. The nested Gallery
 * provider plays the device picker's content source, and its static fields are shared with the
 * test that registers it. Push messages arrive either through the messaging service's
 * onMessageReceived or as a broadcast to the app's receivers, and they end up as notifications or
 * as a message stored in preferences.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.Dorvatec.Punjabikeyboard.inputmethod.Notification.NotificationActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.EditImageActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.MainActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.MemeCreatorActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.PronounceActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.SavedImagesActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.dialog.ImageViewerDialog;
import com.Dorvatec.Punjabikeyboard.inputmethod.Firebase.MyFirebaseMessagingService;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The tools around the keyboard: pronounce, meme creator, saved memes and push notifications. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {
    private Context context;

    @Before
    public void setUp() {
        // Every test works against the context of the process that Host.startProcess sets up.
        context = Host.startProcess();
    }

    @Test
    public void pronounceSpeaksTypedTextInChosenLanguageRatePitchAndVolume() throws Exception {
        // The shadow engine reports a language as available only after it has been added, so
        // German must be registered before the screen speaks in it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMAN);
        Activity screen = fromDrawer(R.id.nav_word_pronounce);
        assertTrue(screen instanceof PronounceActivity);
        ((Spinner) screen.findViewById(R.id.spinnerLang)).setSelection(4); // GERMAN
        ((SeekBar) screen.findViewById(R.id.seekBarFreq)).setProgress(5);
        ((SeekBar) screen.findViewById(R.id.seekBarPitch)).setProgress(15);
        ((SeekBar) screen.findViewById(R.id.seekBarVolume)).setProgress(3);
        // Moving the volume seek bar to 3 sets the music stream to 3 at once.
        AudioManager audio = screen.getSystemService(AudioManager.class);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0); // changed elsewhere since
        String text = "Sat Sri Akal ਸਤਿ ਸ੍ਰੀ ਅਕਾਲ";
        ((EditText) screen.findViewById(R.id.et_text)).setText(text);
        Host.idle(100);

        TextToSpeech tts = speak(screen, TextToSpeech.SUCCESS);
        assertEquals(text, shadowOf(tts).getLastSpokenText());
        assertEquals(Locale.GERMAN, shadowOf(tts).getCurrentLanguage());
        // TextToSpeech keeps its rate and pitch in the private mParams bundle as the float value
        // times 100, which is why progress 5 reads back as 50.
        Bundle engineParams = ReflectionHelpers.getField(tts, "mParams");
        assertEquals(50, engineParams.getInt(TextToSpeech.Engine.KEY_PARAM_RATE)); // progress 5 -> 0.5
        assertEquals(150, engineParams.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH)); // 15 -> 1.5
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Host.picture(screen.getWindow().getDecorView(), "pronounce");

        Locale[] chosen = {Locale.TAIWAN, new Locale("pa", "IN")};
        // Spinner positions 5 and 9 pick Taiwan and Punjabi. Each tap makes a new engine set to
        // the chosen locale and shuts down the one before it.
        for (int i = 0; i < chosen.length; i++) {
            ShadowTextToSpeech.addLanguageAvailability(chosen[i]);
            ((Spinner) screen.findViewById(R.id.spinnerLang)).setSelection(i == 0 ? 5 : 9); // TAIWAN, PUNJABI
            TextToSpeech previous = tts;
            tts = speak(screen, TextToSpeech.SUCCESS);
            assertEquals(chosen[i], shadowOf(tts).getCurrentLanguage());
            assertTrue(shadowOf(previous).isShutdown());
        }
    }

    @Test
    public void emptyFieldSpeaksThePromptAndTheToastCountCycles() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        Activity screen = startPronounce();
        List<String> toasts = new ArrayList<>();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance(); // the first, not yet tapped
        // Four taps on an empty field each speak the prompt on a new engine and shut down the
        // previous one.
        for (int i = 0; i < 4; i++) {
            TextToSpeech previous = tts;
            tts = speak(screen, TextToSpeech.SUCCESS);
            assertEquals("You haven't typed text", shadowOf(tts).getLastSpokenText());
            assertTrue(shadowOf(previous).isShutdown());
            toasts.add(ShadowToast.getTextOfLatestToast());
        }
        // The toast shows a counter that wraps after 2, so four taps give 0, 1, 2, then 0 again.
        assertEquals(Arrays.asList("0", "1", "2", "0"), toasts);

        // The engine reports the start on its own thread, which has no looper.
        int shown = ShadowToast.shownToastCount();
        UtteranceProgressListener progress = shadowOf(tts).getUtteranceProgressListener();
        Thread engine = new Thread(() -> progress.onStart("UniqueID"));
        engine.start();
        engine.join();
        // No toast has appeared yet even though onStart has returned. The toast shows only after
        // Host.idle, so the listener hands its toast to the main thread instead of showing it from
        // the engine's thread.
        assertEquals(shown, ShadowToast.shownToastCount());
        Host.idle(100);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void nothingIsSpokenWhenTheEngineFailsOrLacksTheLanguage() {
        Activity screen = startPronounce();
        ((EditText) screen.findViewById(R.id.et_text)).setText("hello");
        // With an init status of ERROR nothing is spoken. With SUCCESS nothing is spoken either,
        // because this test never makes the screen's starting language, which the earlier test
        // adds as Locale.UK, available.
        assertNull(shadowOf(speak(screen, TextToSpeech.ERROR)).getLastSpokenText());
        assertNull(shadowOf(speak(screen, TextToSpeech.SUCCESS)).getLastSpokenText()); // no UK voice
    }

    @Test
    public void memeFromTheGalleryGetsColouredTextAndIsSavedAsPng() throws Exception {
        // The picture is blue with no red in it, so the later pixel counts can tell the photo
        // apart from the text colour.
        File photo = photo(new File(context.getCacheDir(), "beach.png"), Color.rgb(30, 110, 200));
        Gallery.photo = photo;
        // The provider is registered only after Gallery.photo is set, because query and openFile
        // read that static field.
        Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
        Activity memes = fromDrawer(R.id.nav_meme_creator);
        memes.findViewById(R.id.nav_gallery).performClick();
        Intent pick = shadowOf(memes).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The returned URI only has to carry the provider's authority; the provider ignores the
        // path and id.
        shadowOf(memes).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://" + Gallery.AUTHORITY + "/images/7")));
        Activity editor = Host.followNextActivity(memes);
        assertTrue(editor instanceof EditImageActivity);
        // The editor works on a copy in the external cache, named by the display name the
        // provider's query returns, and the copy must match the source byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                Files.readAllBytes(new File(memes.getExternalCacheDir(), "beach.png").toPath()));
        assertFalse(Gallery.opened.getFileDescriptor().valid()); // the copy closed the picture

        editor.findViewById(R.id.addTextButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_text_edit_text)).setText("BALLE BALLE");
        Host.idle(100);
        RecyclerView colors = dialog.findViewById(R.id.add_text_color_picker_recycler_view);
        colors.getChildAt(4).performClick(); // red
        dialog.findViewById(R.id.add_text_done_tv).performClick();
        Host.idle(100);
        // The colour picker's fifth item must resolve to this resource colour, and the added text
        // is compared against it.
        int chosen = context.getColor(R.color.red_color_picker);
        TextView added = (TextView) Host.find(editor.findViewById(R.id.photoEditorView), "BALLE BALLE");
        assertEquals(chosen, added.getCurrentTextColor());
        Host.picture(editor.getWindow().getDecorView(), "meme_editor");

        editor.findViewById(R.id.saveButton).performClick();
        File folder = editor.getExternalFilesDir("Photo");
        // Saving finishes on its own schedule, so the test waits until the success message appears
        // in the view tree before it lists the folder.
        assertTrue(Host.await(() -> Host.find(editor.getWindow().getDecorView(), "Image Saved Successfully") != null));
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The saved file name is "Meme_" followed by digits, with a .png extension.
        assertTrue(saved[0].getName().matches("Meme_\\d+\\.png"));
        Bitmap meme = BitmapFactory.decodeFile(saved[0].getPath());
        assertTrue(count(meme, Color.rgb(30, 110, 200)) > 0); // the picture
        assertTrue(count(meme, chosen) > 0); // the text, in its colour
    }

    @Test
    public void pickerWithoutAPictureOpensNoEditor() {
        Activity memes = startMemes();
        // A cancelled pick and the result code 64 both return without data, and neither may start
        // the editor.
        for (int result : new int[] {Activity.RESULT_CANCELED, 64}) {
            memes.findViewById(R.id.nav_gallery).performClick();
            shadowOf(memes).receiveResult(shadowOf(memes).getNextStartedActivity(), result, null);
            assertNull(shadowOf(memes).getNextStartedActivity());
        }
        assertNotNull(ShadowToast.getLatestToast()); // the picker's error, for 64
    }

    @Test
    public void savedGridListsPngAndJpgInTwoColumnsAndATapOpensTheViewer() throws Exception {
        File folder = context.getExternalFilesDir("Photo");
        photo(new File(folder, "Meme_1.png"), Color.rgb(200, 40, 40));
        photo(new File(folder, "Meme_2.jpg"), Color.rgb(40, 160, 40));
        photo(new File(folder, "Meme_3.png"), Color.rgb(40, 40, 200));
        // The text file sits in the same folder and must be left out of the grid.
        Files.write(new File(folder, "notes.txt").toPath(), "not a picture".getBytes());
        Activity memes = startMemes();
        memes.findViewById(R.id.nav_saved_photos).performClick();
        Activity grid = Host.followNextActivity(memes);
        assertTrue(grid instanceof SavedImagesActivity);
        RecyclerView cells = grid.findViewById(ViewIds.recyclerView);
        // The grid shows the two PNGs and the JPG, 3 cells in 2 columns.
        assertEquals(3, cells.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) cells.getLayoutManager()).getSpanCount());
        // Thumbnails fill in after layout, so the test waits for the third cell's image before
        // checking it.
        Host.await(() -> ((ImageView) cells.getChildAt(2).findViewById(ViewIds.imageView)).getDrawable() != null);
        assertNotNull(((ImageView) cells.getChildAt(2).findViewById(ViewIds.imageView)).getDrawable());
        Host.picture(grid.getWindow().getDecorView(), "saved_grid");

        // Tapping cell 1 opens the viewer, stored under the fragment tag "Saved Images", on page 1
        // of the same 3 images.
        cells.getChildAt(1).findViewById(ViewIds.squareLayout).performClick();
        Host.idle(600);
        ImageViewerDialog viewer = (ImageViewerDialog) ((FragmentActivity) grid).getSupportFragmentManager()
                .findFragmentByTag("Saved Images");
        ViewPager2 pager = viewer.requireView().findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getItemCount());
    }

    @Test
    public void savedGridRefreshesOnResume() throws Exception {
        ActivityController<SavedImagesActivity> grid = Robolectric.buildActivity(SavedImagesActivity.class,
                new Intent(context, SavedImagesActivity.class)).setup();
        RecyclerView cells = grid.get().findViewById(ViewIds.recyclerView);
        assertEquals(0, cells.getAdapter().getItemCount());
        photo(new File(context.getExternalFilesDir("Photo"), "Meme_4.png"), Color.GRAY);
        // The grid reloads the folder when it resumes, so a file added while it is open appears
        // only after pause and resume.
        grid.pause().resume();
        assertEquals(1, cells.getAdapter().getItemCount());
    }

    @Test
    public void pushMessageIsNotifiedOnItsChannelAndOpensMain() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The notification-style message carries its title and body under the gcm.n keys of the
        // messaging library.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("gcm.n.e", "1").addData("gcm.n.title", "New themes").addData("gcm.n.body", "Ten new themes").build());
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("channel-01"));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("channel-01", posted.get(0).getChannelId());
        assertEquals("Ten new themes", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        PendingIntent open = posted.get(0).contentIntent;
        assertTrue(shadowOf(open).isActivity());
        // The content intent must be an immutable activity intent whose last intent opens
        // MainActivity.
        assertTrue(shadowOf(open).isImmutable());
        Intent[] stack = shadowOf(open).getSavedIntents();
        assertEquals(MainActivity.class.getName(), stack[stack.length - 1].getComponent().getClassName());

        Host.idle(100);
        // A data-only message carries its text under the plain title and body keys and is also
        // posted, so the total becomes 2.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com") // data only
                .addData("title", "Stickers").addData("body", "Gurmukhi stickers").build());
        posted = shadowOf(manager).getAllNotifications();
        assertEquals(2, posted.size());
        assertTrue(posted.stream().anyMatch(n -> "Gurmukhi stickers".equals(n.extras.getCharSequence(Notification.EXTRA_TEXT))));
    }

    @Test
    public void storedMessageShowsOnTheNotificationScreenAndIsCopiedAndShared() throws Exception {
        File image = photo(new File(context.getCacheDir(), "offer.png"), Color.rgb(250, 160, 0));
        // A broadcast with a title, a body and an image path stores the message and sets the
        // "Notification" flag in InAppPrefs.
        receive("Naya update", "Gurmukhi stickers are here", image.getPath());
        InAppPrefs prefs = new InAppPrefs(context);
        assertTrue(prefs.getBoolean("Notification", false));
        MainActivity main = startMain();
        ImageView bell = main.findViewById(R.id.notiBtn);
        // While the flag is set, the main screen's bell shows the notification drawable.
        assertEquals(R.drawable.ic_bell_noti, shadowOf(bell.getDrawable()).getCreatedFromResId());
        bell.performClick();
        Activity screen = Host.followNextActivity(main);
        assertTrue(screen instanceof NotificationActivity);
        // Opening the notification screen clears the flag.
        assertFalse(prefs.getBoolean("Notification", true));
        assertEquals("Naya update", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("Gurmukhi stickers are here", ((TextView) screen.findViewById(R.id.body)).getText().toString());
        File shared = new File(screen.getExternalFilesDir(""), "JPEG_FILE_NAME.jpg");
        // The screen copies the image to a fixed file name in its external files directory, and
        // the test waits until that file exists.
        Host.await(shared::exists);
        Host.idle(100);
        assertNotNull(((ImageView) screen.findViewById(R.id.imageNotification)).getDrawable());
        Host.picture(screen.getWindow().getDecorView(), "notification");

        View copy = screen.findViewById(R.id.copyBtn);
        copy.performClick();
        assertEquals("Naya update\nGurmukhi stickers are here", context.getSystemService(ClipboardManager.class)
                .getPrimaryClip().getItemAt(0).getText().toString());
        // After a copy the button stays disabled and is enabled again once Host.idle(1000) has
        // run.
        assertFalse(copy.isEnabled());
        Host.idle(1000);
        assertTrue(copy.isEnabled());

        screen.findViewById(R.id.shareBtn).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Naya update", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Gurmukhi stickers are here", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image is passed as a content URI from the app's file provider authority, not
        // as a file path.
        assertEquals("com.Dorvatec.Punjabikeyboard.inputmethod.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/JPEG_FILE_NAME.jpg"));
    }

    @Test
    public void messageWithoutBodyClearsTheFlagAndKeepsTheStoredMessage() {
        receive("First", "Body one", "");
        // A message with an empty body clears the flag but does not overwrite the stored message,
        // so the title is still "First".
        receive("Second", "", "");
        InAppPrefs prefs = new InAppPrefs(context);
        assertFalse(prefs.getBoolean("Notification", true));
        assertEquals("First", prefs.getString("NotificationTitle", ""));
    }

    @Test
    public void backFromTheNotificationScreenOpensMainOnlyWhenItIsTheTaskRoot() {
        for (boolean root : new boolean[] {true, false}) {
            Activity screen = Robolectric.buildActivity(NotificationActivity.class,
                    new Intent(context, NotificationActivity.class)).setup().get();
            shadowOf(screen).setIsTaskRoot(root);
            screen.findViewById(R.id.img_back).performClick();
            assertTrue(screen.isFinishing());
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Back always finishes the screen. It starts MainActivity only when the screen is the
            // root of its task, so nothing is started when it was opened above another screen.
            assertEquals(root, next != null && next.getComponent().getClassName().equals(MainActivity.class.getName()));
        }
    }

    /** Delivers a push message to the app's receivers as the messaging service of the device does. */
    private void receive(String title, String body, String image) {
        // This is the receive action of Google's cloud messaging. setPackage limits delivery to
        // this app's receivers, and an empty image string stands for a message without a picture.
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName())
                .putExtra("title", title).putExtra("body", body).putExtra("image", image));
        Host.idle(100);
    }

    /** The main screen as the splash opens it. */
    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        Host.idle(1000);
        return main;
    }

    /** Picks an item of the main screen's drawer and returns the screen it opens. */
    private Activity fromDrawer(int item) {
        MainActivity main = startMain();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The drawer item starts its screen from MainActivity, and followNextActivity returns that
        // started screen.
        return Host.followNextActivity(main);
    }

    private Activity startPronounce() {
        // These helpers start a screen on its own, without MainActivity behind it.
        return Robolectric.buildActivity(PronounceActivity.class, new Intent(context, PronounceActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
    }

    private Activity startMemes() {
        return Robolectric.buildActivity(MemeCreatorActivity.class, new Intent(context, MemeCreatorActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
    }

    /** Taps speak; the engine then reports its start as the TTS service would. */
    private static TextToSpeech speak(Activity screen, int status) {
        Host.idle(100);
        // Each tap creates a new engine, so the newest shadow instance is the one the tap made.
        screen.findViewById(R.id.iv_pronounce).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine never reports init on its own, so the status passed in here decides
        // whether the screen goes on to speak.
        shadowOf(tts).getOnInitListener().onInit(status);
        Host.idle(100);
        return tts;
    }

    /** A picture made here: a white card with a coloured square, written as PNG (or JPEG by its name). */
    private static File photo(File file, int colour) throws Exception {
        // The bitmap is 640 by 480, filled white, with a 480 by 320 rectangle of the colour drawn
        // from (80,80) to (560,400).
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(colour);
        canvas.drawRect(80, 80, 560, 400, paint);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows the file's suffix. PNG is lossless and ignores the quality value,
            // so exact-colour counts on PNGs can match.
            bitmap.compress(file.getName().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Counts pixels whose ARGB value matches exactly, with no tolerance; a 640 by 480 picture
     * takes 307200 comparisons.
     */
    private static int count(Bitmap bitmap, int colour) {
        int found = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == colour) found++;
            }
        }
        return found;
    }


    /** The device's gallery, as the picker answers: one picture with its display name. */
    public static class Gallery extends ContentProvider {
        /**
         * This must equal the authority in the URI the test hands back as the pick result.
         */
        static final String AUTHORITY = "media.gallery.test";
        /**
         * The test sets this before the provider is registered.
         */
        static File photo;
        /**
         * The test keeps the last descriptor handed out so it can check afterwards that the reader
         * closed it.
         */
        static ParcelFileDescriptor opened;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[] {photo.getName(), photo.length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Each call opens the photo read-only and records the new descriptor in opened.
            return opened = ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG, whatever its path.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
