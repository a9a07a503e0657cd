/*
 * Checks Glide cache keys: ObjectKey compares by value, AppVersionSignature returns one key per
 * context that digests like an ObjectKey of the version code, and UiModeKey differs between day
 * and night configurations.
 */
package app.cache.key;

import android.content.Context;

import com.bumptech.glide.load.Key;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class CacheKeysTest {

    /**
     * Runs the key through a fresh SHA-256 digest and returns the 32-byte hash, so two keys can be
     * compared by the bytes they add to a disk cache key.
     */
    static byte[] digest(Key key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void equalInputsGiveEqualKeysAndNightModeChangesTheUiModeKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(new ObjectKey("w185"), new ObjectKey("w185"));
        assertNotEquals(new ObjectKey("w185"), new ObjectKey("w92"));

        Key version = AppVersionSignature.getSignature(context);
        assertSame(version, AppVersionSignature.getSignature(context));
        String versionCode = String.valueOf(context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionCode);
        // The signature must write exactly the bytes that an ObjectKey of the decimal version code
        // writes.
        assertArrayEquals(digest(new ObjectKey(versionCode)), digest(version));

        Key day = UiModeKey.create(context);
        assertEquals(day, UiModeKey.create(context));
        // "+night" adds the night qualifier to the current configuration; the application is
        // fetched again so the new key reads the changed configuration.
        RuntimeEnvironment.setQualifiers("+night");
        Key night = UiModeKey.create(RuntimeEnvironment.getApplication());
        assertNotEquals(day, night);
        // The hashes are compared as strings because assertNotEquals on two byte arrays compares
        // references and would pass even for equal contents.
        assertNotEquals(Arrays.toString(digest(day)), Arrays.toString(digest(night)));
    }
}
