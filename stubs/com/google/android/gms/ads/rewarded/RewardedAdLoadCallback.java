/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves (see StandInAd).
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
