// Stand-in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView), which is not
// served here. It is a plain, empty view that serves no ad: each loadAd reports a "no fill"
// failure to its listener, as the real banner does when no ad is available.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    /** ERROR_CODE_NO_FILL of the real library. */
    static final int NO_FILL = 3;

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Serves no ad: the listener hears of the failure on the main thread, after this call. */
    public void loadAd(AdRequest request) {
        // This stub loads without an ad size or ad unit id, which the real banner refuses.
        post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(NO_FILL, "No ad to show.", "com.google.android.gms.ads"));
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
