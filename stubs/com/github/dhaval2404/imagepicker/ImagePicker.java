// Stand-in for the dhaval2404 image picker (not served here): opens the system's image picker for the caller's result.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public class ImagePicker {
    /** The result code of a failed pick. */
    public static final int RESULT_ERROR = 64;

    /** Where a failed pick's result (RESULT_ERROR) carries its reason. */
    private static final String EXTRA_ERROR = "extra.error";

    private ImagePicker() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static String getError(Intent data) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        return error != null ? error : "Unknown Error!";
    }

    public static class Builder {
        private final Activity activity;
        private String[] mimeTypes = new String[0];

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** Cropping is left to the app's own editor here. */
        public Builder crop() {
            return this;
        }

        /** The system picker shown here is the gallery already. */
        public Builder galleryOnly() {
            return this;
        }

        public Builder galleryMimeTypes(String[] mimeTypes) {
            this.mimeTypes = mimeTypes;
            return this;
        }

        /** The picked image comes back as it is, unscaled. */
        public Builder maxResultSize(int width, int height) {
            return this;
        }

        /**
         * Starts ACTION_GET_CONTENT for images (the given types only, if any), or ACTION_PICK where
         * nothing answers that; the result reaches the activity's onActivityResult with this request
         * code and the image's Uri as its data.
         */
        public void start(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            if (mimeTypes.length > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), requestCode);
            }
        }
    }
}
