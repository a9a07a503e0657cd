/*
 * Checks that ParcelUtils.marshall returns the bytes a writer puts into a Parcel, by unmarshalling
 * them into a new Parcel and reading them back.
 */
package app.util.parcel;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ParcelUtilsTest {

    @Test
    public void marshallGivesTheBytesThatTheWriterWrote() {
        byte[] bytes = ParcelUtils.marshall((dest, flags) -> {
            dest.writeLong(550L);
            dest.writeString("Fight Club");
        });

        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // Rewinding lets the reads start at the first value, in write order.
        parcel.setDataPosition(0);
        assertEquals(550L, parcel.readLong());
        assertEquals("Fight Club", parcel.readString());
        parcel.recycle();
    }
}
