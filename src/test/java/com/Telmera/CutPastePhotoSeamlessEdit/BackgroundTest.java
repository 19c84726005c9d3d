/*
 * Checks the editor's background choice: the strip of built-in pictures toggled by the background
 * button, and the path from a picked file through the crop screen back to the editor.
 * pickBackground drives the picker with a given answer and hands back the crop intent, which each
 * picking test then launches itself.
 */
package com.Telmera.CutPastePhotoSeamlessEdit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void stripShowsAndHidesAndABuiltInItemBecomesTheBackground() {
        SelectedImgActivity editor = EditorTest.openEditor();
        Gallery strip = (Gallery) editor.findViewById(R.id.gallery1);
        editor.backgroundButton.performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        editor.backgroundButton.performClick();
        assertEquals(View.INVISIBLE, strip.getVisibility());

        // Item 5 of the strip sets mainImage from drawable a5, checked through the resource id the
        // drawable was created from.
        strip.performItemClick(null, 5, 5);
        assertEquals(R.drawable.a5, shadowOf(editor.mainImage.getDrawable()).getCreatedFromResId());
    }

    /** Picks item 0 and answers the picker; returns what ImageLoadTask starts. */
    private static Intent pickBackground(SelectedImgActivity editor, Intent answer) {
        // AsyncTask work runs inline on the calling thread, so the load finishes during
        // receiveResult, and the following idle lets its main-thread part complete.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ((Gallery) editor.findViewById(R.id.gallery1)).performItemClick(null, 0, 0);
        // Item 0 starts a chooser that wraps an ACTION_PICK intent rather than the picker itself.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The answer reaches the editor as the chooser's result, as a real picker's would.
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, answer);
        shadowOf(getMainLooper()).idle();
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(Crop_background.class.getName(), crop.getComponent().getClassName());
        return crop;
    }

    @Test
    public void aPickedPhotoIsCroppedToTheDraggedRectangle() throws Exception {
        SelectedImgActivity editor = EditorTest.openEditor();
        Intent crop = pickBackground(editor, Fixtures.picked(folder.getRoot(), Fixtures.photo(320, 200, Color.BLUE)));
        Crop_background cropScreen = Robolectric.buildActivity(Crop_background.class, crop).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        // The 320 x 200 picture fits the 320 px wide screen at scale 1, so view and picture sizes agree.
        cropScreen.cropImage.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_DOWN, 100, 200));
        // Dragging left from (100,200) to (40,250) still selects x 40 to 100 and y 200 to 250, a
        // 60 x 50 rectangle.
        cropScreen.cropImage.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_MOVE, 40, 250));
        assertEquals(View.VISIBLE, cropScreen.cropRect.getVisibility());
        assertEquals(60, cropScreen.cropRect.getLayoutParams().width);
        // Done crops the shared background, starts the editor and finishes the crop screen.
        cropScreen.findViewById(R.id.btn_done).performClick();
        assertTrue(cropScreen.isFinishing());

        Intent back = shadowOf(cropScreen).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("isBackgroundSet", false));
        // A fresh editor built from the done intent shows the cropped bitmap; pixel (30,25) is the
        // centre of its 60 x 50.
        SelectedImgActivity edited = Robolectric.buildActivity(SelectedImgActivity.class, back).setup().get();
        BitmapDrawable background = (BitmapDrawable) edited.mainImage.getDrawable();
        assertEquals(60, background.getBitmap().getWidth());
        assertEquals(50, background.getBitmap().getHeight());
        assertEquals(Color.BLUE, background.getBitmap().getPixel(30, 25));
    }

    @Test
    public void aPickedFileThatIsNoPictureEndsInAToast() throws Exception {
        SelectedImgActivity editor = EditorTest.openEditor();
        File text = folder.newFile("note.txt");
        Files.write(text.toPath(), "not a picture".getBytes());
        // The crop screen is still started for a file that does not decode; it is the crop screen
        // that reports the failure.
        Intent crop = pickBackground(editor, new Intent().setData(Uri.fromFile(text)));
        // Not made visible, since onCreate finishes before setting any layout.
        Crop_background cropScreen = Robolectric.buildActivity(Crop_background.class, crop).setup().get();
        assertEquals("Could not open this picture", ShadowToast.getTextOfLatestToast());
        assertTrue(cropScreen.isFinishing());
    }
}
