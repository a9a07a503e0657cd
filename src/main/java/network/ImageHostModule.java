package network;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * The app's Glide module, named in the manifest. Puts a loader in front of Glide's own that sends
 * the picture requests for the two image hosts to the base that the setting "pref_api_base_url"
 * holds, as VolleyQueue does for the web APIs; with the setting empty, Glide's own loader runs.
 */
public class ImageHostModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(final Context context, Glide glide, Registry registry) {
        // prepend puts this loader ahead of Glide's own GlideUrl loaders, so handles() is asked
        // first.
        registry.prepend(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                final HttpGlideUrlLoader http = new HttpGlideUrlLoader();
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
                        // The new GlideUrl is built from the rewritten string alone, so headers
                        // set on the original GlideUrl are not carried over. The disk cache key
                        // follows the rewritten URL.
                        return http.buildLoadData(new GlideUrl(VolleyQueue.rewrite(context, url.toStringUrl())),
                                width, height, options);
                    }

                    @Override
                    public boolean handles(GlideUrl url) {
                        // The setting is read on every call. With it empty, or for another host,
                        // the URL is unchanged and Glide's own loader takes the request.
                        return !VolleyQueue.rewrite(context, url.toStringUrl()).equals(url.toStringUrl());
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
