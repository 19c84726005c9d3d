package com.Telmera.CutPastePhotoSeamlessEdit;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

/** State shared by the cut screen and the editor. */
public class Global extends Application {
    /** Opacity of the cut-out, 0 to 255. */
    public float opacity = 255;
    /** Brightness slider; 127 leaves the cut-out unchanged. */
    public float brightness = 127;
    /** Contrast slider; 64 leaves the cut-out unchanged. */
    public float contrast = 64;
    /** Index of the text font in the editor's fontFiles. */
    public int fontIndex = 0;
    /** Colour of the text. */
    public int textColor = Color.RED;
    /** The background picked from the device. */
    public Bitmap backgroundBitmap;
    /** The photo that is cut. */
    public Bitmap cutoutBitmap;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new BackPressHandler());
    }
}
