/*
 * Stand-in for Google Mobile Ads (an ad service; not served here). It has only the members this
 * app calls. No ad is ever filled: every load reports failure to its listener, on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads even with no unit id or size set, though the SDK throws then.
     */
    public void loadAd(AdRequest request) {
        AdRequest.reportNoFill(listener);
    }
}
