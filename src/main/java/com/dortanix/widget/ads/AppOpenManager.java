/*
 * Loads an app-open ad with the unit id in GoogleAds.sapp_open_ad and shows it on the given
 * activity as soon as it loads, reporting the outcome through OnLoadCompleteListener. Each call
 * makes a fresh load request and keeps no ad for later calls. The listener hears onLoadComplete
 * only after the ad has been shown and closed, and onLoadFailed when the id is empty, the load
 * fails or the show fails.
 */
package com.dortanix.widget.ads;

import android.app.Activity;
import android.app.Application;

import com.dortanix.widget.utils.Global;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAdLoadCallback;

/**
 * Loads the app-open ad with the id from Remote Config and shows it once.
 */
public class AppOpenManager {
    public final Application application;

    public interface OnLoadCompleteListener {
        void onLoadComplete();

        void onLoadFailed();
    }

    public AppOpenManager(Application application) {
        this.application = application;
    }

    public void showAdIfAvailable(Activity activity, OnLoadCompleteListener listener) {
        // The id stays empty until GoogleAds.getRealID runs with real true, and then no request is
        // made at all.
        if (Global.isEmptyStr(GoogleAds.sapp_open_ad)) {
            listener.onLoadFailed();
            return;
        }
        AppOpenAd.load(application, GoogleAds.sapp_open_ad, new AdRequest.Builder().build(), new AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        listener.onLoadComplete();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        listener.onLoadFailed();
                    }
                });
                appOpenAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                listener.onLoadFailed();
            }
        });
    }
}
