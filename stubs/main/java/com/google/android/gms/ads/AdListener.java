/*
 * Stand-in for Google Mobile Ads (an ad service; not served here). It has only the members this
 * app calls. No ad is ever filled: every load reports failure to its listener, on the main thread.
 */
package com.google.android.gms.ads;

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
