package com.app.statussaverforwhatsapp.app;

import android.app.Application;

import ads.AppOpenAdManager;

/**
 * The application. It owns the app-open ad manager that the splash and the main screen share.
 */
public class WawaApplication extends Application {

    private AppOpenAdManager appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenAdManager = new AppOpenAdManager(this);
    }

    public AppOpenAdManager getAppOpenAdManager() {
        return appOpenAdManager;
    }
}
