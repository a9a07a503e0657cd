/*
 * Supplies shared no-op objects: a transition whose apply returns false and leaves the target
 * untouched, and a factory that returns that same transition for any source.
 */
package app.image.cache;

import com.bumptech.glide.load.DataSource;

public class NoCacheFactory implements ImageTransition{
    private static final CacheFactory NO_CACHE_FACTORY = new NoCacheFactoryImpl();
    /**
     * One shared instance, returned by getNoTransition and by every factory call.
     */
    static final NoCacheFactory NO_TRANSITION = new NoCacheFactory();

    public static ImageTransition getNoTransition(){return NO_TRANSITION;}

    public static CacheFactory getNoCacheFactory(){return NO_CACHE_FACTORY;}

    @Override
    public boolean apply(Object data, Target target) {
        return false;
    }

    public static class NoCacheFactoryImpl implements CacheFactory{
        @Override
        public ImageTransition getTransitionFor(DataSource key, boolean isFromMemory) {
            return NO_TRANSITION;
        }
    }
}
