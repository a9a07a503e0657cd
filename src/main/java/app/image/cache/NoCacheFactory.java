package app.image.cache;

import com.bumptech.glide.load.DataSource;

/**
 * Shared no-op. apply never touches the target and returns false; the factory always hands out
 * this one instance.
 */
public class NoCacheFactory implements ImageTransition{
    private static final CacheFactory NO_CACHE_FACTORY = new NoCacheFactoryImpl();
    static final NoCacheFactory NO_CACHE = new NoCacheFactory();

    public static ImageTransition getNoCache(){return NO_CACHE;}

    public static CacheFactory getNoCacheFactory(){return NO_CACHE_FACTORY;}

    @Override
    public boolean apply(Object data, Target target) {
        return false;
    }

    public static class NoCacheFactoryImpl implements CacheFactory{
        @Override
        public ImageTransition getCacheFor(DataSource key, boolean isFromMeomry) {
            return NO_CACHE;
        }
    }
}
