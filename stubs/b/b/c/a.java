// Stand-in for the support library's action bar (as the app's build names it): wraps the framework action bar.
package b.b.c;

import android.app.ActionBar;

public class a {
    private final ActionBar actionBar;

    public a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Shows or hides the title. */
    public void n(boolean show) {
        actionBar.setDisplayShowTitleEnabled(show);
    }

    /** Shows or hides the up arrow. */
    public void m(boolean show) {
        actionBar.setDisplayHomeAsUpEnabled(show);
    }
}
