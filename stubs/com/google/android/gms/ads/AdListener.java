// Stand-in for Google's ad service (play-services-ads): not the real library, see README.
package com.google.android.gms.ads;

/**
 * Receives the AdView's ad events; each does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
