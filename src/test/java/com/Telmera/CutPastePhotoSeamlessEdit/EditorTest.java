/*
 * Exercises the editor from a fixed traced cut-out: what it shows on opening, moving and pinching
 * the cut-out, the effects and text dialogs, the colour picker, saving, sharing, closing, and
 * going back to the cut screen. openEditor and pixel are shared with the other test classes, and
 * assertPictureOfCanvas checks any stored copy of the canvas.
 */
package com.Telmera.CutPastePhotoSeamlessEdit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * Builds the editor as the cut screen does when no background is set, made visible so views
     * are laid out, then idles the main looper so posted work is done before a test looks.
     */
    static SelectedImgActivity openEditor() {
        Fixtures.traced();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectedImgActivity.class).putExtra("isBackgroundSet", false);
        SelectedImgActivity editor = Robolectric.buildActivity(SelectedImgActivity.class, intent).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        return editor;
    }

    /**
     * Reads the bitmap the ImageView shows; the cast fails for any drawable that is not a
     * BitmapDrawable.
     */
    static int pixel(android.widget.ImageView view, int x, int y) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(x, y);
    }

    @Test
    public void opensWithTheCutOutInsideTheOutline() {
        SelectedImgActivity editor = openEditor();
        assertEquals("Edit Photo", ((TextView) editor.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(R.drawable.a1, shadowOf(editor.mainImage.getBackground()).getCreatedFromResId());
        // The banner is added as the ad container's first child.
        assertTrue(editor.adContainer.getChildAt(0) instanceof AdView);
        // Grey inside the outline and transparent outside show the mask was applied.
        assertEquals(Fixtures.GREY, pixel(editor.previewView, 50, 50));
        assertEquals(Color.TRANSPARENT, pixel(editor.previewView, 90, 90));
        // The wedge from the top-left corner to the first point stays out of the cut-out.
        assertEquals(Color.TRANSPARENT, pixel(editor.previewView, 10, 25));
    }

    @Test
    public void dragMovesAndPinchScalesTheCutOut() {
        SelectedImgActivity editor = openEditor();
        float[] values = new float[9];
        // A one-finger drag of 50 px to the right moves the matrix translation by 50 and leaves y
        // at 0.
        editor.previewView.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_DOWN, 100, 100));
        editor.previewView.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_MOVE, 150, 100));
        editor.previewView.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_UP, 150, 100));
        // getValues fills the nine matrix entries, read here by the Matrix index constants.
        editor.previewView.getImageMatrix().getValues(values);
        assertEquals(50, values[Matrix.MTRANS_X], 0.01);
        assertEquals(0, values[Matrix.MTRANS_Y], 0.01);

        // Fingers 100 px apart spread to 150 scale by 150 / 100 = 1.5.
        pinch(editor, 150);
        editor.previewView.getImageMatrix().getValues(values);
        assertEquals(1.5, values[Matrix.MSCALE_X], 0.001);
        // Fingers 10 px apart or closer do not scale.
        pinch(editor, 8);
        editor.previewView.getImageMatrix().getValues(values);
        assertEquals(1.5, values[Matrix.MSCALE_X], 0.001);
    }

    /** Two fingers 100 px apart on a horizontal line move to the given distance. */
    private static void pinch(SelectedImgActivity editor, float distance) {
        editor.previewView.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_DOWN, 100, 200));
        // Pointer index 1 is shifted into the action, so the second finger is reported as the one
        // going down.
        editor.previewView.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200));
        // Both fingers stay centred on x 150, so a distance of 150 puts them at 75 and 225.
        editor.previewView.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_MOVE, 150 - distance / 2, 200, 150 + distance / 2, 200));
        editor.previewView.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150 - distance / 2, 200, 150 + distance / 2, 200));
    }

    @Test
    public void effectsChangeTheCutOutAndReopenWhereLeft() {
        SelectedImgActivity editor = openEditor();
        editor.effectsButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seekbar_opacity)).setProgress(51);
        // Opacity progress 51 of 255 gives an alpha of 51 / 255 = 0.2.
        assertEquals(0.2f, editor.previewView.getAlpha(), 0.001);
        ((SeekBar) dialog.findViewById(R.id.seekbar_brightness)).setProgress(200);
        // Brightness changes the grey inside the outline, while the pixel outside stays
        // transparent.
        assertEquals(Color.rgb(173, 173, 173), pixel(editor.previewView, 50, 50));
        assertEquals(Color.TRANSPARENT, pixel(editor.previewView, 90, 90));
        // Contrast redraws from the masked bitmap: the brightness is not kept.
        ((SeekBar) dialog.findViewById(R.id.contrastr_brightness)).setProgress(192);
        assertEquals(Color.rgb(200, 200, 200), pixel(editor.previewView, 50, 50));
        ((SeekBar) dialog.findViewById(R.id.contrastr_brightness)).setProgress(0);
        // Contrast 0 darkens the same pixel that contrast 192 lightened, each time starting from
        // the masked bitmap.
        assertEquals(Color.rgb(50, 50, 50), pixel(editor.previewView, 50, 50));
        dialog.dismiss();

        // Each click builds a new dialog, yet its sliders come back at the last values set.
        editor.effectsButton.performClick();
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, reopened);
        assertEquals(51, ((SeekBar) reopened.findViewById(R.id.seekbar_opacity)).getProgress());
        assertEquals(200, ((SeekBar) reopened.findViewById(R.id.seekbar_brightness)).getProgress());
        assertEquals(0, ((SeekBar) reopened.findViewById(R.id.contrastr_brightness)).getProgress());
    }

    @Test
    public void textGoesOnTheCanvasInItsFontAndColour() {
        SelectedImgActivity editor = openEditor();
        editor.textButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_view)).setText("   ");
        // Text of only spaces counts as empty: a toast asks for text and the dialog stays open.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("Add Some Text...", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_view)).setText("  Hello  ");
        Spinner fonts = (Spinner) dialog.findViewById(R.id.spinner_text_style);
        // Asks the adapter for every row's view, so each font entry is built at least once.
        for (int i = 0; i < fonts.getCount(); i++) {
            fonts.getAdapter().getView(i, null, fonts);
        }
        fonts.setSelection(4);
        // Idling delivers the spinner's selection callback before OK is pressed.
        shadowOf(getMainLooper()).idle();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        // The surrounding spaces are trimmed, and with no colour picked the text takes Global's
        // default red.
        assertEquals("Hello", editor.textOverlay.getText().toString());
        assertEquals(Color.RED, editor.textOverlay.getCurrentTextColor());
        assertEquals(4, editor.globalState.fontIndex);
        // Font 4 gives a typeface other than the default one.
        assertNotSame(Typeface.DEFAULT, editor.textOverlay.getTypeface());

        editor.textButton.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Reopening shows the current text, and cancel leaves the overlay as it was.
        assertEquals("Hello", ((EditText) again.findViewById(R.id.et_view)).getText().toString());
        ((EditText) again.findViewById(R.id.et_view)).setText("Other");
        again.findViewById(R.id.btn_cancel).performClick();
        assertFalse(again.isShowing());
        assertEquals("Hello", editor.textOverlay.getText().toString());

        // The text drags with the finger; a touch beside it still reaches the cut-out.
        shadowOf(getMainLooper()).idle();
        float x = editor.textOverlay.getX();
        editor.textOverlay.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_DOWN, 10, 10));
        editor.textOverlay.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_MOVE, 40, 30));
        // The text follows the finger's 30 px move to the right.
        assertEquals(x + 30, editor.textOverlay.getX(), 0.01);
        // A touch at (300,300) falls outside the text's wrap-content bounds and moves the cut-out
        // 10 px instead.
        editor.canvasLayout.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_DOWN, 300, 300));
        editor.canvasLayout.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_MOVE, 310, 300));
        float[] values = new float[9];
        editor.previewView.getImageMatrix().getValues(values);
        assertEquals(10, values[Matrix.MTRANS_X], 0.01);
    }

    @Test
    public void colourPickerSetsTheTextColour() {
        SelectedImgActivity editor = openEditor();
        editor.textButton.performClick();
        Dialog textDialog = ShadowDialog.getLatestDialog();
        editor.colorTextButton.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Idling lays the picker out, so the hue bar has a height to touch halfway down.
        shadowOf(getMainLooper()).idle();
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        hue.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_DOWN, 5, hue.getHeight() / 2f));
        // OK stores the chosen colour and paints the colour button with it.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        int chosen = editor.globalState.textColor;
        assertEquals(Color.CYAN, chosen);
        assertEquals(chosen, ((ColorDrawable) editor.colorTextButton.getBackground()).getColor());
        ((EditText) textDialog.findViewById(R.id.et_view)).setText("Hi");
        // Text added afterwards takes the chosen colour.
        textDialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(chosen, editor.textOverlay.getCurrentTextColor());
    }

    @Test
    public void saveWritesThePictureToTheMediaStore() throws Exception {
        SelectedImgActivity editor = openEditor();
        // After saving, a new interstitial replaces the one held before.
        InterstitialAd shown = editor.interstitialAd;
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertNotSame(shown, editor.interstitialAd);
        Uri saved;
        // The newest row of the image store is taken as the saved picture; its relative path may
        // end in a slash, which is stripped before comparing.
        try (Cursor rows = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null)) {
            assertTrue(rows.moveToLast());
            assertEquals("DCIM/" + editor.getString(R.string.app_name), rows.getString(1).replaceAll("/$", ""));
            saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.getString(0));
        }
        assertPictureOfCanvas(editor, saved);
    }

    static void assertPictureOfCanvas(SelectedImgActivity editor, Uri uri) throws Exception {
        // The stored picture must be as wide as the canvas layout and grey inside the outline.
        try (InputStream in = editor.getContentResolver().openInputStream(uri)) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            assertEquals(editor.canvasLayout.getWidth(), picture.getWidth());
            assertEquals(Fixtures.GREY, picture.getPixel(50, 50));
        }
    }

    @Test
    public void shareSendsThePictureThroughAChooser() throws Exception {
        SelectedImgActivity editor = openEditor();
        shadowOf(editor).clickMenuItem(R.id.action_share);
        // Share starts a chooser wrapping an ACTION_SEND whose text names the app and whose stream
        // is the canvas picture.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Made with #" + editor.getString(R.string.app_name) + " android app", send.getStringExtra(Intent.EXTRA_TEXT));
        assertPictureOfCanvas(editor, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void upAndBackCloseOnlyTheEditor() {
        ActivityController<MainActivity> cutScreen = Robolectric.buildActivity(MainActivity.class).setup();
        // Pausing the cut screen leaves the editor as the only resumed activity, as on a device
        // where the cut screen sits beneath it.
        cutScreen.pause();
        SelectedImgActivity editor = openEditor();
        shadowOf(editor).clickMenuItem(android.R.id.home);
        assertTrue(editor.isFinishing());
        assertFalse(cutScreen.get().isFinishing());

        SelectedImgActivity second = openEditor();
        // Back on a second editor must likewise finish only that editor.
        second.onBackPressed();
        assertTrue(second.isFinishing());
        assertFalse(cutScreen.get().isFinishing());
    }

    @Test
    public void editOpensTheCutScreenOnTheSamePhoto() {
        SelectedImgActivity editor = openEditor();
        editor.editButton.performClick();
        Intent edit = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), edit.getComponent().getClassName());
        // The default true makes this pass only when isFromCrop was set to false.
        assertFalse(edit.getBooleanExtra("isFromCrop", true));
        MainActivity cutScreen = Robolectric.buildActivity(MainActivity.class, edit).setup().get();
        // The photo is there to trace again: no picker is opened.
        assertNull(shadowOf(cutScreen).getNextStartedActivity());
        // The cut-out in Global is still the traced grey photo.
        assertEquals(Fixtures.GREY, editor.globalState.cutoutBitmap.getPixel(50, 50));
    }
}
