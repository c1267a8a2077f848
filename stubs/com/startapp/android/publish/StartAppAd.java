// Stand-in for the StartApp ad service: shows no ad, only logs each call.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    public StartAppAd(Context context) {
        Log.i("StartAppAd", "created");
    }

    /**
     * Shows nothing here, unlike StartApp, which displays an ad.
     */
    public void showAd() {
        Log.i("StartAppAd", "showAd");
    }

    public void loadAd() {
        Log.i("StartAppAd", "loadAd");
    }

    public void onBackPressed() {
        Log.i("StartAppAd", "onBackPressed");
    }
}
