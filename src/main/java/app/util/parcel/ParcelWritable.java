package app.util.parcel;

import android.os.Parcel;

/**
 * Something that writes itself into a parcel, as a Parcelable does.
 */
public interface ParcelWritable {
    /**
     * Same signature as Parcelable.writeToParcel, so a Parcelable already provides it.
     */
    void writeToParcel(Parcel dest, int flags);
}
