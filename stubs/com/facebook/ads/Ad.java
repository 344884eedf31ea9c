// Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves: an ad
// network with no ads to give. Anything that loads an ad.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
