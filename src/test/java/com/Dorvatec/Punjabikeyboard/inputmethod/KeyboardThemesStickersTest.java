/*
 * Drives the Themes and Stickers screens of MainActivity, then starts the keyboard on a focused
 * editor to check what a choice made there changes: the background color and mic icon for themes,
 * and the sticker grid and the result of tapping one. List rows are reached through row, which
 * scrolls and idles until a bound view holder exists. Sticker categories are opened from the
 * Stickers tab by their title text. Tests set and read InAppPrefs directly, and @Before clears the
 * sticker helper's singleton before each test.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod;

import static com.Dorvatec.Punjabikeyboard.inputmethod.KeyboardTest.focusedEditor;
import static com.Dorvatec.Punjabikeyboard.inputmethod.KeyboardTest.icon;
import static com.Dorvatec.Punjabikeyboard.inputmethod.KeyboardTest.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.Dorvatec.Punjabikeyboard.inputmethod.activity.MainActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.ime.BitmapFileHelper;
import com.Dorvatec.Punjabikeyboard.inputmethod.ime.PunjabiIMEVoice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Themes and stickers chosen in the app, shown by the keyboard. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardThemesStickersTest {

    @Before
    public void newProcess() {
        // The sticker file helper keeps the files folder of the process's first context; each test
        // is a new process with its own folder.
        ReflectionHelpers.setStaticField(BitmapFileHelper.class, "instance", null);
    }

    /**
     * Writes the secure DEFAULT_INPUT_METHOD setting as a flattened component name. The theme
     * tests point it at this keyboard or at another one to see whether a theme choice is applied.
     */
    static void setDefaultKeyboard(Context context, String component) {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, component);
    }

    /**
     * Opens MainActivity with the "From Theme" extra, which brings it up on the themes list the
     * tests read.
     */
    static MainActivity themesTab(Context context) {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("From Theme", true)).setup().get();
    }

    /** Scrolls the list to the row and returns its view, as the user sees it. */
    static View row(RecyclerView list, int position) {
        // Scrolling only requests a layout; the idle lets it run so a holder for the position is
        // bound. Without it findViewHolderForAdapterPosition returns null and reading itemView
        // throws.
        list.scrollToPosition(position);
        Host.idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void eachThemeChosenOnTheThemesTabDressesTheKeyboard() throws Exception {
        Context context = Host.startProcess();
        // The app must see this keyboard as the default; otherwise picking a theme only shows a
        // toast, as the next test shows.
        setDefaultKeyboard(context, new ComponentName(context, PunjabiIMEVoice.class).flattenToString());
        RecyclerView list = themesTab(context).findViewById(R.id.recyclerView);
        int theme = 0;
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            View row = row(list, position);
            // Rows without a preview are skipped without advancing theme, so theme counts preview
            // rows only.
            if (row.findViewById(R.id.themePreview) == null) continue;
            // The preview of theme index n, counted from 0, is drawable keyboard(n+1); for
            // example, the third preview row, theme 2, must show keyboard3.
            assertEquals(context.getResources().getIdentifier("keyboard" + (theme + 1), "drawable", context.getPackageName()),
                    shadowOf(((ImageView) row.findViewById(R.id.themePreview)).getDrawable()).getCreatedFromResId());
            row.performClick();
            Host.idle(1000);
            // The row is looked up again after the click, because the list may rebind and return a
            // different view for that position.
            assertEquals(View.VISIBLE, row(list, position).findViewById(R.id.themeSelected).getVisibility());
            PunjabiIMEVoice keyboard = Host.startKeyboard(PunjabiIMEVoice.class, focusedEditor());
            View shown = Host.inputView(keyboard);
            // The expected keyboard background is color kb_t<theme>_bg, for example kb_t2_bg for
            // the third preview row, looked up by name so each index maps to its own resource.
            int background = context.getResources().getIdentifier("kb_t" + theme + "_bg", "color", context.getPackageName());
            assertEquals(context.getColor(background), ((ColorDrawable) shown.getBackground()).getColor());
            // The first theme keeps the plain mic icon, and every later one uses the white mic.
            assertEquals(theme == 0 ? R.drawable.ic_keyboard_mic : R.drawable.ic_mic_white, icon(keyboard, R.id.btnMic));
            if (theme == 4) Host.picture(shown, "keyboard_theme4");
            theme++;
        }
        // Exactly ten rows carried a preview.
        assertEquals(10, theme);
    }

    @Test
    public void themeStaysWhileAnotherKeyboardIsTheDefault() {
        Context context = Host.startProcess();
        setDefaultKeyboard(context, "com.example.keyboard/.Ime");
        MainActivity main = themesTab(context);
        // Row 2 is clicked while another keyboard is the default.
        row(main.findViewById(R.id.recyclerView), 2).performClick();
        assertEquals("Enable punjabi keyboard to apply theme", ShadowToast.getTextOfLatestToast());
        // The value read by getConfirmPinPassword stays 0 after the rejected choice.
        assertEquals(0, new InAppPrefs(context).getConfirmPinPassword());

        // Back to the themes screen from the back stack: its view is made again, with each row once.
        NavController navigation = Navigation.findNavController(main, R.id.nav_host_fragment);
        navigation.navigate(R.id.navigation_stickers);
        Host.idle(1000);
        navigation.popBackStack();
        Host.idle(1000);
        // The list must still hold 15 items; rows added a second time to the recreated view would
        // make the count larger.
        assertEquals(15, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** Opens the sticker category's screen from the Stickers tab. */
    static Activity openCategory(Context context, String title) {
        // Starts MainActivity without the theme extra and switches to the Stickers tab through its
        // navigation item.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        main.findViewById(R.id.navigation_stickers).performClick();
        Host.idle(1000);
        RecyclerView list = main.findViewById(R.id.rvStickers);
        // Unbounded scan: rows without a title view are passed over. A title that is never found
        // fails inside row once no holder exists for the position.
        for (int position = 0; ; position++) {
            View row = row(list, position);
            TextView name = row.findViewById(R.id.title);
            if (name != null && name.getText().toString().equals(title)) {
                // The click goes to stickerRoot inside the row, and the activity it starts is
                // followed and returned.
                row.findViewById(R.id.stickerRoot).performClick();
                return Host.followNextActivity(main);
            }
        }
    }

    /** Opens the keyboard's sticker panel and returns its laid-out grid. */
    static GridView stickerGrid(PunjabiIMEVoice keyboard) {
        // The sticker button shows the sticker panel, and layOut then measures it at keyboard
        // width so the GridView builds the child views getChildAt reads.
        View shown = Host.inputView(keyboard);
        shown.findViewById(R.id.btn_stickers).performClick();
        layOut(shown);
        return shown.findViewById(R.id.simpleGridView);
    }

    @Test
    public void addedCategoryShowsInTheKeyboardAndATapCommitsTheSticker() {
        Context context = Host.startProcess();
        Activity detail = openCategory(context, "Love");
        // Adding the whole category closes its screen.
        detail.findViewById(R.id.addAll).performClick();
        assertTrue(detail.isFinishing());

        EditText editor = focusedEditor();
        List<Uri> received = new ArrayList<>();
        // The editor accepts image/png through OnReceiveContentListener and records the first clip
        // item's URI; returning null tells the framework the whole payload was consumed.
        editor.setOnReceiveContentListener(new String[]{"image/png"}, (view, payload) -> {
            received.add(payload.getClip().getItemAt(0).getUri());
            return null;
        });
        GridView grid = stickerGrid(Host.startKeyboard(PunjabiIMEVoice.class, editor));
        // With only Love added in this fresh process, the grid holds 3 images.
        assertEquals(3, grid.getCount());
        // Tapping the second cell sends love2.png to the editor as a content URI of the app's
        // provider, and a non-empty PNG of that name exists in the files folder.
        grid.getChildAt(1).findViewById(R.id.imageView).performClick();
        assertEquals(Uri.parse("content://com.Dorvatec.Punjabikeyboard.inputmethod.provider/stickers/love2.png"),
                received.get(0));
        assertTrue(new File(context.getFilesDir(), "love2.png").length() > 0);
    }

    @Test
    public void removedCategoryLeavesTheKeyboardAndOtherEditorsGetTheStickerShared() {
        Context context = Host.startProcess();
        // Both categories are marked as added before the screen opens, so its button reads Remove
        // All.
        new InAppPrefs(context).putBoolean("Comedy", true);
        new InAppPrefs(context).putBoolean("Angry", true);
        Activity detail = openCategory(context, "Comedy");
        TextView button = detail.findViewById(R.id.addAll);
        assertEquals("Remove All", button.getText().toString());
        // Removing sets the Comedy flag to false. The default of true passed to getBoolean makes a
        // missing key fail the check as well.
        button.performClick();
        assertFalse(new InAppPrefs(context).getBoolean("Comedy", true));

        PunjabiIMEVoice keyboard = Host.startKeyboard(PunjabiIMEVoice.class, focusedEditor());
        GridView grid = stickerGrid(keyboard);
        // Only Angry is still added now, and the grid has 8 images, the first of them angry1.png.
        assertEquals(8, grid.getCount());
        // Unlike the editor in the test above, this one registers no receive-content listener. The
        // tap instead starts an ACTION_SEND of the PNG URI addressed to the app's own package.
        grid.getChildAt(0).findViewById(R.id.imageView).performClick();
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(context.getPackageName(), shared.getPackage());
        assertEquals("image/png", shared.getType());
        assertEquals(Uri.parse("content://com.Dorvatec.Punjabikeyboard.inputmethod.provider/stickers/angry1.png"),
                shared.getParcelableExtra(Intent.EXTRA_STREAM));

        // The sticker panel's back button shows the key view again and hides the panel as
        // INVISIBLE, not GONE.
        Host.inputView(keyboard).findViewById(R.id.backTheme).performClick();
        assertEquals(View.VISIBLE, keyboard.keyboardView.getVisibility());
        assertEquals(View.INVISIBLE, Host.inputView(keyboard).findViewById(R.id.stickersLayout).getVisibility());
    }
}
