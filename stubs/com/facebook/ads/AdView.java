// Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves: an ad
// network with no ads to give. A banner; its load ends in onError, so it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    private final NoFill noFill = new NoFill();

    /**
     * Ignores placement id and size, which the SDK uses to request banners.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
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
