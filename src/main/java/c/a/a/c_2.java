package c.a.a;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The editor's text overlay: covers only its text, so touches beside it reach the cut-out. */
public class c_2 extends TextView {
    public c_2(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }
}
