// Stand-in for the ad service's banner view: an empty view that loads and shows nothing (no network).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** Loads an ad: there is none to load. */
    public void loadAd(AdRequest adRequest) {
    }
}
