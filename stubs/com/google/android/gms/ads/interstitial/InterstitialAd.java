// Stand-in for the ad service's interstitial ad: every load succeeds at once, and showing it shows
// nothing (no network).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {

    /** Loads an interstitial and answers the callback. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        callback.onAdLoaded(new InterstitialAd());
    }

    /** Shows the ad over the activity. */
    public void show(Activity activity) {
    }
}
