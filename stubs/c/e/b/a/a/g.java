// Stand-in for the ad service's banner size (as the app's build names it).
package c.e.b.a.a;

import android.content.Context;

public class g {

    /** An adaptive banner size for the given width in dp. */
    public static g a(Context context, int widthDp) {
        return new g();
    }
}
