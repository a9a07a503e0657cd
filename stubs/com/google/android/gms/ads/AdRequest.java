// Stand-in for Google Mobile Ads' AdRequest and its Builder (not served here). No ad is ever
// served, so the network extras that the app adds (the non-personalized-ads bundle) change nothing.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
