package com.Telmera.CutPastePhotoSeamlessEdit;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The editor's text overlay: covers only its text, so touches beside it reach the cut-out. */
public class TextOverlayView extends TextView {
    public TextOverlayView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }
}
