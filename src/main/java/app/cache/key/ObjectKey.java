/*
 * Turns any non-null object into a Glide cache key. Memory-cache identity uses the wrapped value's
 * own equals and hashCode. The disk-cache digest is fed only the bytes of its toString form in the
 * charset constant inherited from Key.
 */
package app.cache.key;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Key;

/**
 * A {@link Key} implementation that uses the {@link
 * Object#toString()} method of wrapped objects to generate cache keys.
 */
public final class ObjectKey implements Key {
    private final Object value;

    public ObjectKey(Object object) {
        // Rejecting null up front lets equals, hashCode and updateDiskCacheKey dereference value
        // without checks.
        this.value = Preconditions.checkNotNull(object);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only the string form reaches the digest, so the Integer 42 and the String "42" give
        // identical disk keys even though equals treats them as different.
        messageDigest.update(value.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return value.equals(other.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + value + '}';
    }
}
