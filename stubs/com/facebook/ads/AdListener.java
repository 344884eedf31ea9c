// Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves: an ad
// network with no ads to give. Hears how a load ends.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
