/*
 * Extends the app-version signature with the night-mode bits of the current configuration, so
 * light and dark variants of an image are cached separately. create reads both from the context.
 * The disk digest receives the wrapped key's bytes first, then the mode as four bytes. equals and
 * hashCode compare both parts.
 */
package app.cache.key;

import android.content.Context;
import android.content.res.Configuration;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.util.Util;

import com.bumptech.glide.load.Key;

/**
 * A {@link Key} wrapper which also takes into consideration the
 * ui mode configuration.
 */
public final class UiModeKey implements Key {
    private final int uiMode;
    private final Key wrappedKey;

    /**
     * Private, so instances come only from create and always carry masked night-mode bits.
     */
    private UiModeKey(int uiMode, Key wrappedKey) {
        this.uiMode = uiMode;
        this.wrappedKey = wrappedKey;
    }

    public static Key create(Context context) {
        Key signature = AppVersionSignature.getSignature(context);

        int currentNightMode = context.getResources().getConfiguration().uiMode;
        // Only the night bits are kept, so a change in UI mode type alone leaves the key
        // unchanged: UI_MODE_TYPE_NORMAL (0x01) combined with UI_MODE_NIGHT_YES (0x20) gives 0x21,
        // and 0x21 & 0x30 leaves 0x20.
        int currentNightModeBits = currentNightMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeKey(currentNightModeBits, signature);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        wrappedKey.updateDiskCacheKey(messageDigest);
        // ByteBuffer writes big-endian by default, so 0x20 adds the bytes 00 00 00 20. Changing
        // this order or width would alter every digest and orphan existing disk entries.
        messageDigest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UiModeKey) {
            UiModeKey other = (UiModeKey) o;
            return uiMode == other.uiMode && wrappedKey.equals(other.wrappedKey);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines both fields so that keys equal under equals always share a hash code.
        return Util.hashCode(wrappedKey, uiMode);
    }
}
