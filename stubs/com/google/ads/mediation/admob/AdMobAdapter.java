// Stand-in for Google Mobile Ads' AdMob mediation adapter (not served here): only the class that
// names the network extras of an ad request.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
