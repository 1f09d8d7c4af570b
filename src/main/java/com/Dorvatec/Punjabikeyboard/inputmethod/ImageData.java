/*
 * An immutable pair of an image URL and a name, passed between Android components as a Parcelable,
 * with value equality on both strings. writeToParcel and the nested creator form a matched pair:
 * fields are written and read back in the same order, url first, then name.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class ImageData implements Parcelable {


    /**
     * Android looks up this static CREATOR field by name when unparcelling.
     */
    public static final Creator<ImageData> CREATOR = new ImageDataCreator();

    private final String imageUrl;
    private final String imgName;

    public ImageData(String imageUrl, String imgName) {
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        Intrinsics.checkNotNullParameter(imgName, "imgName");

        this.imageUrl = imageUrl;
        this.imgName = imgName;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImageData)) {
            return false;
        }
        ImageData imageData = (ImageData) other;
        if (!Intrinsics.areEqual(this.imageUrl, imageData.imageUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imgName, imageData.imgName)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines both fields, so objects that are equal by equals always hash alike.
        return (this.imageUrl.hashCode() * 31) + this.imgName.hashCode();
    }

    public String toString() {
        return "Image(imageUrl=" + this.imageUrl + ", imgName=" + this.imgName + ")";
    }

    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.imageUrl);
        out.writeString(this.imgName);
    }

    private static final class ImageDataCreator implements Creator<ImageData> {
        @Override
        public final ImageData createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Arguments are evaluated left to right, so the first string read becomes imageUrl,
            // matching writeToParcel. A null string in the parcel makes the constructor throw.
            return new ImageData(parcel.readString(), parcel.readString());
        }

        @Override
        public final ImageData[] newArray(int size) {
            return new ImageData[size];
        }
    }
}
