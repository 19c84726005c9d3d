// The colour-picker dialog under the name the app's build gives it: hands on to the served picker
// library (com.github.yukuku:ambilwarna).
package c.d.a;

import android.content.Context;

import yuku.ambilwarna.AmbilWarnaDialog;

public class b_2 extends AmbilWarnaDialog {
    public b_2(Context context, int color, OnAmbilWarnaListener listener) {
        super(context, color, listener);
    }
}
