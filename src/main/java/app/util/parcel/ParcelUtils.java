/*
 * Serializes a ParcelWritable to raw bytes through a pooled Parcel, recycling the Parcel before
 * returning the bytes.
 */
package app.util.parcel;

import android.os.Parcel;

public abstract class ParcelUtils {

    public static byte[] marshall(ParcelWritable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }


}
