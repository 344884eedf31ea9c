// Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves: an ad
// network with no ads to give. Hears an interstitial's load and its closing.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    /**
     * Lacks the SDK's onInterstitialDisplayed callback.
     */
    void onInterstitialDismissed(Ad ad);
}
