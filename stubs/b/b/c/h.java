// Stand-in for the support library's activity base (appcompat's activity, as the app's build names it):
// a plain android.app.Activity whose toolbar becomes the framework action bar.
package b.b.c;

import android.app.Activity;
import android.widget.Toolbar;

public class h extends Activity {

    /** Makes the toolbar this screen's action bar. */
    public void B(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar set by {@link #B}. */
    public a x() {
        return new a(getActionBar());
    }
}
