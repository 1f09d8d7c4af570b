package com.Dorvatec.Punjabikeyboard.inputmethod.ime;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapFileHelper {


    private Context context;


    private static String authority = "com.Dorvatec.Punjabikeyboard.inputmethod.provider";

    private BitmapFileHelper(Context context) {
        this.context = context;
    }

    private static volatile BitmapFileHelper instance;

    /**
     * The first caller's context is kept for the life of the process; contexts passed later are
     * ignored.
     */
    public static synchronized BitmapFileHelper getInstance(Context context) {
        if(null == instance ) {
            synchronized (BitmapFileHelper.class) {
                instance =  new BitmapFileHelper(context);
            }
        }
        return instance;
    }


    /**
     * Writes the drawable as a PNG named resourceName under filesDir, replacing any file of that
     * name. Returns null when the file could not be written.
     */
    public Uri saveBitmapAsUri(int resId, String resourceName) {
        Resources resource = context.getResources();
        // For a resource that is not a decodable bitmap this returns null, and the compress call
        // then fails inside the try.
        Bitmap image = BitmapFactory.decodeResource(resource, resId);
        System.out.println(resourceName);
        File file = new File(context.getFilesDir(), resourceName);
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            if (!image.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) return null;
            fileOutputStream.flush();
        } catch (Exception e) {
            Log.e(BitmapFileHelper.class.getSimpleName(), "Error writing bitmap", e);
            return null;
        }
        return FileProvider.getUriForFile(context, authority, file);
    }
}
