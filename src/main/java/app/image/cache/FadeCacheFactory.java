/*
 * Gives a fade transition to images that do not come from the memory cache; memory-cache images
 * get the no-op transition. The fade transition is built on first request and then reused.
 */
package app.image.cache;

import com.bumptech.glide.load.DataSource;

public class FadeCacheFactory implements CacheFactory{

    private final int duration;
    private final boolean crossFade;

    protected FadeCacheFactory(int duration, boolean crossFade) {
        this.duration = duration;
        this.crossFade = crossFade;
    }

    private FadeTransition fadeTransition;

    private ImageTransition getFadeTransition() {
        if(fadeTransition == null){
            fadeTransition = new FadeTransition(duration,crossFade);
        }
        return fadeTransition;
    }

    @Override
    public ImageTransition getTransitionFor(DataSource key, boolean isFromMemory) {
        // Only the DataSource decides here; isFromMemory is not consulted.
        if(key == DataSource.MEMORY_CACHE) return NoCacheFactory.getNoTransition();
        return getFadeTransition();
    }

    public static class Builder {

        public Builder(){
            // Default duration of 300, later passed to startTransition, which takes milliseconds.
            this(300);
        }


        public Builder(int duration){
            this.duration = duration;
        }

        private final int duration;
        private boolean crossFade;


        public FadeCacheFactory build(){
            return new FadeCacheFactory(duration,crossFade);
        }
    }

}
