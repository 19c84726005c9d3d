// Stand-in for the ad service's interstitial ad (as the app's build names it): every load succeeds at
// once, and showing it shows nothing (no network).
package c.e.b.a.a.a0;

import android.app.Activity;
import android.content.Context;

import c.e.b.a.a.f;

public class a_2 {

    /** Loads an interstitial and answers the callback. */
    public static void a(Context context, String adUnitId, f adRequest, b_2 callback) {
        callback.b(new a_2());
    }

    /** Shows the ad over the activity. */
    public void d(Activity activity) {
    }
}
