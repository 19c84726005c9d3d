package com.Telmera.CutPastePhotoSeamlessEdit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What the tests share: a photo, a traced square, touches, and the app's state reset. */
final class Fixtures {
    /** The photo's grey, which brightness and contrast change measurably. */
    static final int GREY = Color.rgb(100, 100, 100);

    static Global global() {
        Global global = (Global) RuntimeEnvironment.getApplication();
        global.backgroundBitmap = null;
        global.cutoutBitmap = null;
        SomeView.points.clear();
        return global;
    }

    static Bitmap photo(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A PNG file of a photo, as the device's picker hands it back. */
    static Intent picked(File folder, Bitmap photo) throws IOException {
        File file = new File(folder, "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    /** A 100 px photo in cutoutBitmap and the square (20,20)-(80,80) traced on it. */
    static Global traced() {
        Global global = global();
        global.cutoutBitmap = photo(100, 100, GREY);
        SomeView.points.add(new Point(20, 20));
        SomeView.points.add(new Point(80, 20));
        SomeView.points.add(new Point(80, 80));
        SomeView.points.add(new Point(20, 80));
        return global;
    }

    /** A touch with one pointer per (x, y) pair. */
    static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
