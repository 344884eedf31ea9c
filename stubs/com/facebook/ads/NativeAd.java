// Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves: an ad
// network with no ads to give. A native ad; its load ends in onError.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

    private final NoFill noFill = new NoFill();

    /**
     * Ignores the placement id, which the SDK uses to request the ad.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        noFill.setListener(listener);
    }

    @Override
    public void loadAd() {
        noFill.load(this);
    }

    @Override
    public void destroy() {
        noFill.setListener(null);
    }
}
