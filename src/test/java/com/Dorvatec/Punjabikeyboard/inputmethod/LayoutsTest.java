/*
 * Inflates each XML file under the layout resource folder, in name order, into a fresh parent
 * inside an activity themed as the app. Failures are gathered as text so that one run reports
 * every broken layout rather than stopping at the first.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Every layout of src/main/res/layout inflates in a screen themed as the app's. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() {
        Host.startProcess();
        Activity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        screen.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(screen);
        // The path is relative, so the test must run from the module directory. Sorting keeps the
        // order of the failure list the same from run to run.
        String[] files = new File("src/main/res/layout").list();
        Arrays.sort(files);
        List<String> failed = new ArrayList<>();
        for (String file : files) {
            String name = file.replace(".xml", "");
            int id = screen.getResources().getIdentifier(name, "layout", screen.getPackageName());
            // Assertion errors are not RuntimeExceptions, so neither this check nor the child
            // count below is caught by the handler; either one ends the test at once.
            assertNotEquals(name, 0, id);
            FrameLayout parent = new FrameLayout(screen);
            try {
                inflater.inflate(id, parent, true); // attached, so <merge> layouts inflate too
                assertNotEquals(name, 0, parent.getChildCount());
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        // Comparing with an empty list puts every collected failure into the assertion message.
        assertEquals(new ArrayList<String>(), failed);
    }
}
