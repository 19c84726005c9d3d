/*
 * Renders the app's opening screen to a PNG under Robolectric's native graphics, to show what a
 * user first sees.
 */
package com.Telmera.CutPastePhotoSeamlessEdit;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start (mvn -q test -Dtest=AppStart): opens the launcher activity and writes its first screen to target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The launcher is looked up from the manifest, so the capture follows whichever activity
        // is declared there.
        Activity activity = Robolectric.buildActivity(CutScreenTest.launcher()).setup().visible().get();
        // Idling the main looper runs posted work, so the window is drawn in its settled state.
        shadowOf(getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view, so the whole window fits in it.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
