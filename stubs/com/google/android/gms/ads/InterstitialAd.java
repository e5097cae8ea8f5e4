/* Stand-in for the ad service SDK (com.google.android.gms.ads): no network and no ads. */
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never loads, so isLoaded is always false and show does nothing. */
public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
