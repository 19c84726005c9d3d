// Stand-in for the ad service's interstitial load callback (as the app's build names it).
package c.e.b.a.a.a0;

import c.e.b.a.a.l;

public abstract class b_2 {
    /** The load failed. */
    public abstract void a(l loadAdError);

    /** The ad is loaded. */
    public abstract void b(a_2 interstitialAd);
}
