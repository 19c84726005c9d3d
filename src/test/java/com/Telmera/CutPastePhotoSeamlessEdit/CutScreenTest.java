/*
 * Walks the cut screen from launch: the photo request, shrinking the picked photo, refusing an
 * outline that is only a tap, and opening the editor with the traced shape cut out of the photo.
 */
package com.Telmera.CutPastePhotoSeamlessEdit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The launcher activity, as the manifest declares it. */
    static Class<? extends Activity> launcher() throws ClassNotFoundException {
        // A MAIN/LAUNCHER intent limited to the app's package resolves to the activity the
        // manifest starts the app with; asSubclass fails at once if that class is not an Activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        return Class.forName(info.activityInfo.name).asSubclass(Activity.class);
    }

    @Test
    public void startAsksForAPhotoThenTracingOpensTheEditor() throws Exception {
        Global global = Fixtures.global();
        // The first activity started during setup must be the photo picker.
        MainActivity cutScreen = (MainActivity) Robolectric.buildActivity(launcher()).setup().visible().get();
        Intent pick = shadowOf(cutScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A photo larger than the 320 x 470 screen is scaled down to fit it.
        shadowOf(cutScreen).receiveResult(pick, Activity.RESULT_OK, Fixtures.picked(folder.getRoot(), Fixtures.photo(640, 400, Fixtures.GREY)));
        // 640 x 400 scaled by 0.5, the smaller of 320/640 and 470/400.
        assertEquals(320, global.cutoutBitmap.getWidth());
        assertEquals(200, global.cutoutBitmap.getHeight());

        // A tap is no outline.
        cutScreen.someView.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_DOWN, 20, 20));
        // Down and up at one point add two points, one short of the three the done button needs,
        // so only a toast appears.
        cutScreen.someView.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_UP, 20, 20));
        cutScreen.findViewById(R.id.btn_done).performClick();
        assertEquals("Draw around the part to cut", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cutScreen).getNextStartedActivity());

        cutScreen.someView.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_DOWN, 20, 20));
        cutScreen.someView.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_MOVE, 80, 20));
        cutScreen.someView.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_MOVE, 80, 80));
        // Down, two moves and up add four points, enough to open the editor.
        cutScreen.someView.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_UP, 80, 80));
        // The traced triangle (20,20), (80,20), (80,80) is cut out.
        cutScreen.findViewById(R.id.btn_done).performClick();
        Intent edit = shadowOf(cutScreen).getNextStartedActivity();
        assertEquals(SelectedImgActivity.class.getName(), edit.getComponent().getClassName());
        // The default true makes this pass only when the extra was set to false, since no
        // background was chosen.
        assertFalse(edit.getBooleanExtra("isBackgroundSet", true));
        SelectedImgActivity editor = Robolectric.buildActivity(SelectedImgActivity.class, edit).setup().get();
        shadowOf(getMainLooper()).idle();
        // (70,30) lies above the triangle's diagonal from (20,20) to (80,80), inside the shape,
        // while (30,70) lies below it, outside.
        assertEquals(Fixtures.GREY, EditorTest.pixel(editor.previewView, 70, 30));
        assertEquals(Color.TRANSPARENT, EditorTest.pixel(editor.previewView, 30, 70));
    }
}
