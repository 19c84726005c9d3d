// Stand-in for appcompat's activity base: a plain android.app.Activity whose toolbar becomes the
// framework action bar.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {

    /** Makes the toolbar this screen's action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar set by {@link #setSupportActionBar}. */
    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }
}
