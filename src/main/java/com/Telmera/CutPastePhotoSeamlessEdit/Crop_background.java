/*
 * Lets the user drag a rectangle over the shared background picture and replaces that picture with
 * the part under it. Touches on the image update selection and move and size cropRect to match.
 * The done button maps selection into picture pixels through crop(), stores the result in
 * Global.backgroundBitmap and starts the editor with isBackgroundSet true.
 */
package com.Telmera.CutPastePhotoSeamlessEdit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

/** Crops the picked background to a dragged rectangle. */
public class Crop_background extends Activity {
    public Global globalState;
    public ImageView cropImage;
    public View cropRect;
    /** The dragged rectangle, in the view's coordinates. */
    public RectF selection = new RectF();
    private float startX;
    private float startY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalState = (Global) getApplicationContext();
        // With no decoded background the screen toasts and finishes before setContentView, so the
        // view fields stay null and no listener is set.
        if (globalState.backgroundBitmap == null) {
            Toast.makeText(this, "Could not open this picture", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_crop_background);
        cropImage = (ImageView) findViewById(R.id.crop_img);
        cropRect = findViewById(R.id.crop_rect);
        cropImage.setImageBitmap(globalState.backgroundBitmap);
        cropImage.setOnTouchListener((v, event) -> {
            // The start point is fixed on ACTION_DOWN, and every event, the down included, spans
            // the selection from it to the finger, with min and max so dragging up or left still
            // gives a positive size: down at (100,200) then move to (40,250) gives 40,200 to
            // 100,250, a 60 by 50 rectangle.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();
            }
            selection.set(Math.min(startX, event.getX()), Math.min(startY, event.getY()), Math.max(startX, event.getX()), Math.max(startY, event.getY()));
            cropRect.setX(selection.left);
            cropRect.setY(selection.top);
            ViewGroup.LayoutParams params = cropRect.getLayoutParams();
            params.width = (int) selection.width();
            params.height = (int) selection.height();
            cropRect.setLayoutParams(params);
            cropRect.setVisibility(View.VISIBLE);
            return true;
        });
        findViewById(R.id.btn_done).setOnClickListener(v -> {
            globalState.backgroundBitmap = crop(globalState.backgroundBitmap);
            Intent intent = new Intent(this, SelectedImgActivity.class);
            intent.putExtra("isBackgroundSet", true);
            startActivity(intent);
            finish();
        });
    }

    /** The part of the picture under the selection; the whole picture when nothing was dragged. */
    public Bitmap crop(Bitmap picture) {
        RectF part = new RectF(selection);
        Matrix toPicture = new Matrix();
        // The inverse of the image matrix maps view coordinates to picture pixels, undoing the
        // ImageView's scaling and offset.
        cropImage.getImageMatrix().invert(toPicture);
        toPicture.mapRect(part);
        // intersect clips part to the picture in place and is false when they do not overlap; an
        // undragged selection maps to a single point and so fails the 1 px check.
        if (!part.intersect(0, 0, picture.getWidth(), picture.getHeight()) || part.width() < 1 || part.height() < 1) {
            return picture;
        }
        return Bitmap.createBitmap(picture, (int) part.left, (int) part.top, (int) part.width(), (int) part.height());
    }
}
