/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. A load with a non-empty
 * ad unit id succeeds and one with an empty id fails with a LoadAdError; show() reports shown,
 * then (for rewarded ads) the reward, then dismissed. No ad is fetched or drawn. Results are posted
 * to the main thread, as the real SDK delivers them.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class StandInAd {
    public final String adUnitId;
    private FullScreenContentCallback callback;

    protected StandInAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected static <T extends StandInAd> void load(T ad, AdLoadCallback<T> callback) {
        post(() -> {
            // Only a missing or empty id fails here; the real SDK can also fail on network errors
            // or when no ad is filled.
            if (ad.adUnitId == null || ad.adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id"));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void showAd(Runnable reward) {
        post(() -> {
            if (callback != null) callback.onAdShowedFullScreenContent();
            if (reward != null) reward.run();
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
