/*
 * Shows the splash screen while it loads Firebase Remote Config, then moves on to the next screen.
 * Once the fetch reports, successful or not, ad identifiers, counters and link strings are copied
 * from the config into static fields of GoogleAds and Global, which later screens read. When the
 * network is up, an app-open ad is offered before navigating. Navigation always ends in
 * goToNextActivity, which picks the intro or main screen from a stored preference and closes the
 * splash.
 */
package com.dortanix.widget.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.dortanix.widget.R;
import com.dortanix.widget.ads.AppOpenManager;
import com.dortanix.widget.ads.GoogleAds;
import com.dortanix.widget.rm.MyApplication;
import com.dortanix.widget.ui.guild.MainIntroActivity;
import com.dortanix.widget.ui.main.MainActivity;
import com.dortanix.widget.utils.Global;
import com.dortanix.widget.utils.MyShare;

public class ActivitySplash extends AppCompatActivity {

    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Set once the fetch has reported to this screen.
     */
    private boolean mFetched;

    /**
     * Chooses the intro screen when MyShare.isGuild reports true and the main screen otherwise;
     * finish() removes the splash so Back from the next screen does not return to it.
     */
    private void goToNextActivity() {
        Intent i;
        if (MyShare.isGuild(this)){
            i = new Intent(this, MainIntroActivity.class);
        } else {
            i = new Intent(this, MainActivity.class);
        }
        startActivity(i);
        finish();
    }

    private void mCallRemoteConfigData() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // A one-second minimum interval makes cached values almost always count as stale, so each
        // launch goes to the network rather than reusing an earlier fetch.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1)
                .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // The XML defaults give every key a value to read when the fetch fails or the device is
        // offline, because the listener reads values whether or not the fetch succeeded.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Passing the activity scopes the listener to this screen's lifecycle; the flag set first
        // lets onRestart tell whether a report arrived.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(ActivitySplash.this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                mFetched = true;
                try {
                    // The reads below run in order inside one try. If a key is missing from both
                    // fetched and default values, get returns null and the call throws, so every
                    // assignment after it is skipped and keeps its earlier value.
                    GoogleAds.getRealID(mFirebaseRemoteConfig,true);

                    GoogleAds.ads_counter = (int) mFirebaseRemoteConfig.getAll().get("ads_counter").asLong();

                    Global.mApp1 = mFirebaseRemoteConfig.getAll().get("more_ads1").asString();
                    Global.mApp2 = mFirebaseRemoteConfig.getAll().get("more_ads2").asString();
                    Global.wp_url = mFirebaseRemoteConfig.getAll().get("wp_url").asString();
                    Global.mFlagA = mFirebaseRemoteConfig.getAll().get("more_flag").asBoolean();
                    Global.ios_wp_url = mFirebaseRemoteConfig.getAll().get("ios_wp_url").asString();
                    Global.ctgry_wp_url = mFirebaseRemoteConfig.getAll().get("ctgry_wp_url").asString();
                    // The rewarded flag depends only on whether a rewarded ad id was loaded, so an
                    // empty id turns the reward step off for the wallpaper screen.
                    if (Global.isEmptyStr(GoogleAds.srewarded_ad)) {
                        GoogleAds.RewordAds_FLAG = false;
                    } else {
                        GoogleAds.RewordAds_FLAG = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Set after the try, so it becomes true even when reading the config failed.
                GoogleAds.GoogleFLAG = true;

                // Both the loaded and the failed callback navigate, so the splash moves on whether
                // or not an ad is shown; with no network the ad step is skipped.
                if (Global.isNetworkAvailable(ActivitySplash.this)) {
                    MyApplication.getInstance().appOpenManager.showAdIfAvailable(ActivitySplash.this, new AppOpenManager.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete() {
                            goToNextActivity();
                        }

                        @Override
                        public void onLoadFailed() {
                            goToNextActivity();
                        }
                    });

                } else {
                    goToNextActivity();
                }

            }
        });
    }

    /**
     * The fetch's listener is bound to this screen and dropped when it stops, so a fetch that had
     * not reported by then is made again on the way back.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (!mFetched) {
            mCallRemoteConfigData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slplash);

        mCallRemoteConfigData();

    }


}
