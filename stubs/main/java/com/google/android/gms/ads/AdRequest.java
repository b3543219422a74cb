/*
 * Stand-in for Google Mobile Ads (an ad service; not served here). It has only the members this
 * app calls. No ad is ever filled: every load reports failure to its listener, on the main thread.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code every load reports: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        /**
         * The id is ignored here; the SDK serves test ads to it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** Tells the listener, on the main thread, that no ad was filled. */
    static void reportNoFill(final AdListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
