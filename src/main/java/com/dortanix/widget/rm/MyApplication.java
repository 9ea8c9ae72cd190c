/*
 * Application subclass that stores itself for getInstance in onCreate, so getInstance returns null
 * before then, and creates the app's AppOpenManager.
 */
package com.dortanix.widget.rm;

import android.app.Application;

import com.dortanix.widget.ads.AppOpenManager;

public class MyApplication extends Application {
    private static MyApplication instance;
    public AppOpenManager appOpenManager;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appOpenManager = new AppOpenManager(this);
    }
}
