// Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves: an ad
// network with no ads to give. A full-screen ad; its load ends in onError, so it never shows.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private final NoFill noFill = new NoFill();

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        noFill.setListener(listener);
    }

    @Override
    public void loadAd() {
        noFill.load(this);
    }

    /**
     * Always false here; the SDK returns true when a loaded ad shows.
     */
    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
        noFill.setListener(null);
    }
}
