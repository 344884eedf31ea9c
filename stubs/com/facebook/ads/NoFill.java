// Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves: an ad
// network with no ads to give. Every load ends, a moment later on the main thread, in its
// listener's onError with NO_FILL, unless the ad was destroyed first.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

class NoFill {

    private AdListener listener;

    void setListener(AdListener listener) {
        this.listener = listener;
    }

    void load(final Ad ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }
}
