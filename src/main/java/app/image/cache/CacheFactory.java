package app.image.cache;

import load.CacheStrategy;

public interface CacheFactory {

    /**
     * The implementations here choose by key alone.
     */
    ImageTransition getCacheFor(CacheStrategy key, boolean isFromMeomry);
}
