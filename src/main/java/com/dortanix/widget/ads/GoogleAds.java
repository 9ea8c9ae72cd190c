package com.dortanix.widget.ads;

import android.app.Activity;

import com.dortanix.widget.utils.Global;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Ad unit ids from Remote Config, ad flags, and the interstitial shown every ads_counter calls.
 */
public class GoogleAds {
    /**
     * Empty until getRealID copies them; an empty interstitial id means no interstitial is ever
     * requested.
     */
    public static String sinterstitial_ad = "", srewarded_ad = "", sapp_open_ad = "";
    /**
     * An interstitial is tried on every ads_counter-th call; 0 or less turns them off.
     */
    public static int ads_counter = 3;
    public static boolean RewordAds_FLAG = false;
    public static boolean GoogleFLAG = false;
    /**
     * Counts every call, skipped ones too: with ads_counter 3, calls 3, 6 and 9 try an ad.
     */
    public static int counter = 0;

    public interface OnInterstitialListener {
        void OnInterstitialLoaded();
    }

    /**
     * Copies the ad unit ids from Remote Config; with real false the ids stay empty, so no ad loads.
     */
    public static void getRealID(FirebaseRemoteConfig remoteConfig, boolean real) {
        if (!real) {
            return;
        }
        // Read from the Remote Config keys interstitial_ad, rewarded_ad and app_open_ad.
        sinterstitial_ad = remoteConfig.getAll().get("interstitial_ad").asString();
        srewarded_ad = remoteConfig.getAll().get("rewarded_ad").asString();
        sapp_open_ad = remoteConfig.getAll().get("app_open_ad").asString();
    }

    /**
     * Every ads_counter-th call loads and shows an interstitial; the listener runs once the ad
     * closes, fails, or is skipped.
     */
    public static void showInterstitialAdsWithCounter(Activity activity, OnInterstitialListener listener) {
        // Counted before the checks, so calls made while GoogleFLAG is false still move the count
        // on.
        counter++;
        // ads_counter <= 0 is tested before the modulo so it never divides by zero.
        if (!GoogleFLAG || Global.isEmptyStr(sinterstitial_ad) || ads_counter <= 0 || counter % ads_counter != 0) {
            listener.OnInterstitialLoaded();
            return;
        }
        InterstitialAd.load(activity, sinterstitial_ad, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        listener.OnInterstitialLoaded();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        listener.OnInterstitialLoaded();
                    }
                });
                interstitialAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The listener runs on every path, so the caller goes on whether or not an ad was
                // seen.
                listener.OnInterstitialLoaded();
            }
        });
    }
}
