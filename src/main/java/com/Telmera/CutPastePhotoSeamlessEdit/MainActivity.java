/*
 * Runs the cut step: it asks the system picker for a photo while Global holds none, decodes and
 * shrinks the chosen one into Global.cutoutBitmap, and clears the outline kept in SomeView's
 * static points list. The done button opens the editor only once there is a photo and an outline
 * of at least three points.
 */
package com.Telmera.CutPastePhotoSeamlessEdit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.IOException;

/** The cut screen: pick a photo and trace around the part to paste. */
public class MainActivity extends Activity {
    private static final int SELECT_PHOTO = 11;
    public Global globalState;
    public SomeView someView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        globalState = (Global) getApplicationContext();
        someView = (SomeView) findViewById(R.id.some_view);
        // Three cases in order: no photo reopens the picker, an outline under three points (a tap
        // gives two) shows a toast, otherwise the editor opens and is told whether a background
        // was already chosen.
        findViewById(R.id.btn_done).setOnClickListener(v -> {
            if (globalState.cutoutBitmap == null) {
                pickPhoto();
            } else if (SomeView.points.size() < 3) {
                Toast.makeText(this, "Draw around the part to cut", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, SelectedImgActivity.class);
                intent.putExtra("isBackgroundSet", globalState.backgroundBitmap != null);
                startActivity(intent);
            }
        });
        // A cut-out already kept in Global means no picker opens, so the same photo can be traced
        // again.
        if (globalState.cutoutBitmap == null) {
            pickPhoto();
        }
    }

    public void pickPhoto() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, SELECT_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SELECT_PHOTO || resultCode != RESULT_OK) {
            return;
        }
        Bitmap photo = null;
        try (ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(data.getData(), "r")) {
            photo = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (photo == null) {
            Toast.makeText(this, "Could not open this photo", Toast.LENGTH_SHORT).show();
            return;
        }
        // Scaled down to fit the screen, since the editor masks it with a screen-sized bitmap.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Capped at 1 so small photos are never enlarged; a 640 x 400 photo on a 320 x 470 screen
        // gets min(0.5, 1.175) = 0.5 and becomes 320 x 200, and Math.max keeps each side at least
        // 1 px.
        float scale = Math.min(1f, Math.min((float) metrics.widthPixels / photo.getWidth(), (float) metrics.heightPixels / photo.getHeight()));
        globalState.cutoutBitmap = scale < 1f ? Bitmap.createScaledBitmap(photo, Math.max(1, (int) (photo.getWidth() * scale)), Math.max(1, (int) (photo.getHeight() * scale)), true) : photo;
        // The old outline was traced on the previous photo, so it is dropped and the view redrawn.
        SomeView.points.clear();
        someView.invalidate();
    }
}
