/*
 * Runs once at process start, before any activity. It loads three asset fonts into the static
 * AppUtil typefaces that CardDetailActivity applies, initializes Mobile Ads with the app id
 * string, then calls checkAppInstalled for the package "com.whatsapp".
 */
package com.eldebex.festivalbestwisheshindi.Acatimui;

import android.app.Application;
import android.graphics.Typeface;

import app.common.data.util.AppUtil;

import com.eldebex.festivalbestwisheshindi.R;
import com.google.android.gms.ads.MobileAds;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AppUtil.regularTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/rinn.ttf");
        AppUtil.boldTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/rinb.ttf");
        AppUtil.displayTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/ringv.ttf");

        MobileAds.initialize(this, getApplicationContext().getString(R.string.admobid));

        try {
            // Any exception from this check is swallowed, so startup goes on.
            AppUtil.checkAppInstalled(getApplicationContext(), "com.whatsapp");
        } catch (Exception e) {
        }

    }

}
