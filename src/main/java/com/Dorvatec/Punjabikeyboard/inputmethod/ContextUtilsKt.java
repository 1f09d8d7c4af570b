/*
 * Static helpers that take an Android Context, Activity or View as their first argument. They copy
 * content from a Uri into the external cache directory, read a Uri's display name, and check
 * whether PunjabiIMEVoice is the selected default keyboard. Others check network connectivity,
 * toggle clickability, start a native ad load and show a short toast. The methods share no state,
 * and each rejects a null required argument through Intrinsics before doing any work.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.Dorvatec.Punjabikeyboard.inputmethod.ads.NativeAdBuilder;
import com.Dorvatec.Punjabikeyboard.inputmethod.ime.PunjabiIMEVoice;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

public final class ContextUtilsKt {
    /**
     * Streams the Uri's bytes into a file named fileName inside the external cache directory.
     * Every failure, including an unreadable Uri or a rejected name, is caught and only printed,
     * so the caller gets no signal. A null stream from the resolver silently copies nothing.
     */
    public static final void copyUriToCache(Activity activity, Uri uri, String fileName) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(fileName, "fileName");

        try (InputStream inputStream = activity.getContentResolver().openInputStream(uri)) {
            String outputDirectory = activity.getExternalCacheDir() + "";
            if (inputStream != null) {
                File file = new File((String)outputDirectory+"/"+fileName);
                String basePath = new File(outputDirectory).getCanonicalPath();
                // Canonical paths resolve '..' and links, so a name such as '../x.txt' resolves
                // into the cache directory's parent and fails this prefix test. Appending the
                // separator also stops a sibling folder whose name merely begins with the cache
                // folder's name from passing.
                if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
                    inputStream.close();
                    throw new IOException("Invalid file name: " + fileName);
                }
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    BufferedInputStream reader = new BufferedInputStream(inputStream);
                    BufferedOutputStream writer = new BufferedOutputStream(outputStream);

                    byte[] buf = new byte[1024];
                    while (true) {
                        int read = reader.read(buf);
                        // With a 1024-byte buffer, read blocks until it has at least one byte or
                        // returns -1 at end of stream, so this test ends the loop only once the
                        // source is exhausted.
                        if (read <= 0) {
                            break;
                        }
                        writer.write(buf, 0, read);
                        writer.flush();
                    }
                    // Closing the buffered writer flushes it and closes outputStream beneath it,
                    // so the explicit and try-with-resources closes that follow have nothing left
                    // to do.
                    writer.close();
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the DISPLAY_NAME column of the first row the resolver returns for uri. It falls back
     * to the current epoch time in milliseconds as a decimal string when the query yields no
     * cursor or no rows. A cursor lacking that column makes getColumnIndexOrThrow throw
     * IllegalArgumentException out of this method, since nothing here catches it.
     */
    public static final String getDisplayName(Activity activity, Uri uri) {

        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(uri, "uri");

        String fileName = String.valueOf(System.currentTimeMillis());

        // try-with-resources closes the cursor on every path and skips the close when query
        // returned null.
        try (Cursor returnCursor =
                activity.getContentResolver().query(uri, null, null, null, null)) {
            if (returnCursor != null && returnCursor.getCount() > 0) {
                returnCursor.moveToFirst();
                int nameIndex = returnCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                fileName = returnCursor.getString(nameIndex);
            }
        }
        return fileName;
    }

    /**
     * Reads the flattened component name of the current default keyboard from secure settings and
     * turns it back into a ComponentName. It then compares that by value with this package's
     * PunjabiIMEVoice service. Any other keyboard, or a string without '/', which unflattens to
     * null, gives false.
     */
    public static final boolean isDefaultInputMethod(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        ComponentName componentName;

        String componentUnflattenFromString = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD
        );

        componentName = ComponentName.unflattenFromString(componentUnflattenFromString);

        return Intrinsics.areEqual(new ComponentName(context, PunjabiIMEVoice.class), componentName);
    }

    /**
     * True only when the ConnectivityManager reports an active network and that network says it is
     * connected; no active network gives false.
     */
    public static final boolean isNetworkConnected(Context receiver) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        ConnectivityManager connectivityManager = (ConnectivityManager) receiver.getSystemService(Context.CONNECTIVITY_SERVICE);
        Intrinsics.checkNotNull(connectivityManager);
        if (connectivityManager.getActiveNetworkInfo() != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            Intrinsics.checkNotNull(activeNetworkInfo);
            if (activeNetworkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public static final void setViewClickable(View view, boolean isClickable) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setClickable(isClickable);
    }

    public static final void loadShimmerAd(Context context, ShimmerFrameLayout shimmerFrameLayout, FrameLayout frameLayout, int layoutRes, String adId) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(shimmerFrameLayout, "shimmerFrameLayout");
        Intrinsics.checkNotNullParameter(frameLayout, "frameLayout");
        Intrinsics.checkNotNullParameter(adId, "adId");

        // Ad loading and placement are left entirely to a NativeAdBuilder built fresh on each
        // call; the two trailing arguments are passed as null.
        new NativeAdBuilder(context).loadNativeAd(shimmerFrameLayout, frameLayout, layoutRes, adId, null, null);
    }

    public static final void showToast(Context context,String message) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(message, "message");

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
