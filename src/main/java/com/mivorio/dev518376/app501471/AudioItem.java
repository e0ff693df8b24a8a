/*
 * A Parcelable that carries no data: nothing is written, and every item read back is a fresh,
 * empty instance.
 */
package com.mivorio.dev518376.app501471;

import android.os.Parcel;
import android.os.Parcelable;

/** The item that the audio service reports with its state. */
public class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(final Parcel in) {
            // The parcel is not read, which matches writeToParcel writing nothing.
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(final int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, because the item holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }
}
