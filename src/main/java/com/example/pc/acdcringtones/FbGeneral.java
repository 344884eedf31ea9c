/*
 * Loads the app's Audience Network ads through one instance that is made on first use. The banner
 * and native loaders attach a listener that shows the ad's container when an ad loads and hides it
 * on an error. displayFBInterstitial shows a full-screen ad and then runs a callback, so a
 * caller's action waits until the ad is dismissed or has failed. Every call makes a new ad object,
 * so nothing that loads is kept between calls.
 */
package com.example.pc.acdcringtones;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

/**
 * The app's ads from the Audience Network: the banner of the list screens, the native ad of the
 * detail screen and the interstitial before the actions that wait on it.
 */
public class FbGeneral {

    /**
     * Made by getInstance on first use; it holds no other state.
     */
    private static FbGeneral instance;

    public interface FbCallback {
        void callbackCall();
    }

    public static FbGeneral getInstance() {
        if (instance == null) {
            instance = new FbGeneral();
        }
        return instance;
    }

    /**
     * Shows an interstitial once it has loaded and calls back when it is closed; when none loads,
     * calls back at once. Either way the callback runs once.
     */
    public void displayFBInterstitial(Activity activity, final FbCallback fbCallback) {
        // A new interstitial is built on every call, with the ad id taken from the string
        // resources.
        final InterstitialAd interstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_interstitial_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it loads, without waiting for the caller.
                interstitialAd.show();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The ad is destroyed before the callback runs, so its resources are freed before
                // the caller moves on.
                interstitialAd.destroy();
                fbCallback.callbackCall();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.v("TAG", "interstitial: " + adError.getErrorMessage());
                interstitialAd.destroy();
                // The callback still runs on a failure, so the action behind the ad happens even
                // when no ad arrives.
                fbCallback.callbackCall();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Loads a banner into the container, which is hidden when none loads.
     */
    public void loadFbbannerWithLoader(Activity activity, LinearLayout bannerContainer) {
        AdView adView = new AdView(activity, activity.getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
        // The view is added to the container before loading starts, so the ad renders in place
        // when it arrives.
        bannerContainer.addView(adView);
        adView.setAdListener(showWhenLoaded("banner", bannerContainer));
        adView.loadAd();
    }

    /**
     * Loads a native ad into its layout, which is hidden when none loads.
     */
    public void loadFbAdNativeWithLoader(Activity activity, NativeAdLayout nativeAdLayout) {
        NativeAd nativeAd = new NativeAd(activity, activity.getString(R.string.fb_native_id));
        nativeAd.setAdListener(showWhenLoaded("native", nativeAdLayout));
        nativeAd.loadAd();
    }

    /**
     * NativeAdListener is a kind of AdListener, so this one listener type serves both the banner
     * and the native ad.
     */
    private NativeAdListener showWhenLoaded(final String place, final View adPlace) {
        return new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                adPlace.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.v("TAG", place + ": " + adError.getErrorMessage());
                // GONE rather than INVISIBLE, so the empty ad space collapses; the detail screen's
                // test sees GONE when no ad loads.
                adPlace.setVisibility(View.GONE);
            }
        };
    }
}
