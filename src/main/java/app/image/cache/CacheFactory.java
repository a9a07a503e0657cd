/*
 * Picks an image transition from the source a load came from.
 */
package app.image.cache;

import com.bumptech.glide.load.DataSource;

public interface CacheFactory {

    ImageTransition getTransitionFor(DataSource key, boolean isFromMemory);
}
