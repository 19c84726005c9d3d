/*
 * Composes an edited photo from a traced cutout placed over a chosen background, with optional
 * text, and saves or shares the result. In onCreate the cutout in globalState.cutoutBitmap is
 * clipped to the outline in SomeView.points, and the result is shown in previewView as
 * sourceBitmap. The effects dialog redraws the preview from sourceBitmap. Touch gestures move,
 * scale and rotate the preview through matrix. The background comes from a gallery strip or the
 * system picker; a picked photo is decoded in ImageLoadTask and passed on to Crop_background. The
 * text dialog styles a TextOverlayView, and save or share renders the layout into a PNG. Settings
 * such as opacity, brightness, contrast, fontIndex and textColor live on globalState, so they
 * persist between dialog openings.
 */
package com.Telmera.CutPastePhotoSeamlessEdit;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Editing screen that also acts as the touch listener for previewView, where drag, pinch and twist
 * gestures feed matrix.
 */
public class SelectedImgActivity extends AppCompatActivity implements View.OnTouchListener {
    public AdView adView;
    /**
     * Asset file names of the selectable fonts. Spinner positions in the text dialog index into
     * this array, both for the preview rows and when OK applies the typeface.
     */
    public String[] fontFiles = {"1.ttf", "2.ttf", "3.ttf", "4.ttf", "5.ttf", "6.ttf", "7.ttf", "8.ttf", "9.otf", "10.ttf", "11.ttf", "12.otf", "13.ttf", "14.otf", "15.TTF", "16.otf", "17.ttf", "18.ttf", "19.otf", "20.otf", "21.ttf", "22.ttf", "23.otf", "24.otf", "25.otf", "26.otf", "27.ttf", "28.otf", "29.ttf", "30.ttf", "31.TTF", "32.ttf", "33.ttf", "34.ttf", "35.ttf", "36.ttf", "37.ttf", "38.ttf", "39.ttf", "40.ttf", "41.ttf", "42.ttf", "43.ttf", "44.ttf", "45.ttf", "46.ttf", "47.TTF", "48.ttf", "49.ttf", "50.ttf", "51.ttf", "52.ttf", "53.ttf", "54.ttf", "55.ttf", "56.ttf", "57.ttf", "58.ttf", "59.ttf", "60.ttf", "61.ttf", "62.ttf", "63.TTF", "64.ttf", "65.ttf", "66.ttf", "67.ttf", "68.ttf", "69.ttf", "70.ttf", "71.ttf", "72.ttf", "73.ttf", "74.ttf", "75.ttf", "76.ttf", "77.TTF", "78.ttf", "79.ttf", "80.ttf", "81.ttf", "82.ttf", "83.ttf", "84.ttf", "85.ttf", "86.ttf", "87.ttf", "88.ttf", "89.ttf", "90.ttf", "91.ttf", "92.ttf", "93.ttf", "94.ttf", "95.ttf", "96.ttf", "97.ttf", "98.ttf", "99.ttf", "100.ttf"};
    public TextOverlayView textOverlay;
    public EditText textInput;
    public Spinner textStyleSpinner;
    public ImageButton colorTextButton;
    /**
     * Application object cast to Global. Its fields carry images and settings that outlive any
     * single dialog or activity instance.
     */
    public Global globalState;
    public FrameLayout overlayContainer;
    public Typeface typeface;
    /**
     * Entries for the background strip. Position 0 opens the system image picker instead of being
     * shown as a background. Every other position is applied to mainImage as a resource.
     */
    public Integer[] thumbnailIds = {R.mipmap.ic_addimage, R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.a4, R.drawable.a5, R.drawable.a6, R.drawable.a7, R.drawable.a8, R.drawable.a9, R.drawable.a10, R.drawable.a11, R.drawable.a12, R.drawable.a13, R.drawable.a14, R.drawable.a15, R.drawable.a16, R.drawable.a17, R.drawable.a18, R.drawable.a19, R.drawable.a20, R.drawable.a21, R.drawable.a22, R.drawable.a23, R.drawable.a24, R.drawable.a25, R.drawable.a26, R.drawable.a27, R.drawable.a28, R.drawable.a29, R.drawable.a30, R.drawable.a31, R.drawable.a32, R.drawable.a33, R.drawable.a34, R.drawable.a35, R.drawable.a36, R.drawable.a37, R.drawable.a38, R.drawable.a39, R.drawable.a40};
    public ImageView previewView;
    public ImageView mainImage;
    /**
     * Last file name written by the pre-Q save or share branches. saveImage returns it.
     */
    public String savedFileName;
    /**
     * Shared with ImageLoadTask, which shows it before decoding and dismisses it afterwards.
     */
    public ProgressDialog progressDialog;
    private static final int SELECT_PICTURE = 22;
    public Button effectsButton;
    /**
     * These three seek bars are looked up again each time the effects dialog opens, so they always
     * refer to the current dialog.
     */
    public SeekBar opacitySeekBar;
    public SeekBar brightnessSeekBar;
    public SeekBar contrastSeekBar;
    public Button backgroundButton;
    public Button editButton;
    public Button textButton;
    /**
     * Clipped cutout built in onCreate. Brightness and contrast always redraw from it, so repeated
     * slider moves never compound on already filtered pixels.
     */
    public Bitmap sourceBitmap;
    public String selectedImagePath;
    public Uri selectedImageUri;
    public String filePath;
    /**
     * Transform applied to previewView. It is rebuilt from savedMatrix on every move, so each
     * gesture is measured from where it started.
     */
    public Matrix matrix = new Matrix();
    public Matrix savedMatrix = new Matrix();

    // We can be in one of these 3 states
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;

    /**
     * Frame that holds the banner AdView created in onCreate.
     */
    public FrameLayout adContainer;
    /**
     * Root layout (R.id.ll1) whose drawing becomes the saved image. Share captures the same view
     * through its drawing cache.
     */
    public RelativeLayout canvasLayout;

    /**
     * Opens the effects dialog with opacity, brightness and contrast sliders. Each slider starts
     * at the value last stored on globalState. Each change is written back there and immediately
     * applied to previewView.
     */
    class EffectsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Dialog dialog = new Dialog(SelectedImgActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.opacity_custom_dialog);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#77ffffff")));
            dialog.show();
            // The listeners below are attached after show(), so restoring the stored progress does
            // not by itself redraw the preview.
            opacitySeekBar = (SeekBar) dialog.findViewById(R.id.seekbar_opacity);
            opacitySeekBar.setProgress((int) globalState.opacity);
            brightnessSeekBar = (SeekBar) dialog.findViewById(R.id.seekbar_brightness);
            brightnessSeekBar.setProgress((int) globalState.brightness);
            contrastSeekBar = (SeekBar) dialog.findViewById(R.id.contrastr_brightness);
            contrastSeekBar.setProgress((int) globalState.contrast);
            opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                @SuppressLint({"NewApi"})
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    globalState.opacity = progress;
                    // Alpha is the slider's fraction of its maximum. For example, if the maximum
                    // were 100, a progress of 50 would give an alpha of 0.5.
                    previewView.setAlpha(((float) progress) / ((float) opacitySeekBar.getMax()));
                }
            });
            brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                    globalState.brightness = progress;
                    // A fresh ARGB bitmap of sourceBitmap's size receives the filtered copy, which
                    // leaves sourceBitmap itself untouched.
                    Bitmap bmpBrightness = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    // Adds progress minus 127 to each of red, green and blue while leaving alpha
                    // alone. A progress of 127 changes nothing, 200 adds 73 and 27 subtracts 100.
                    // ColorMatrix clamps each channel to the 0 to 255 range.
                    ColorMatrix cm = new ColorMatrix(new float[]{1.0f, 0.0f, 0.0f, 0.0f, (float) (progress - 127), 0.0f, 1.0f, 0.0f, 0.0f, (float) (progress - 127), 0.0f, 0.0f, 1.0f, 0.0f, (float) (progress - 127), 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                    Paint paint = new Paint();
                    paint.setColorFilter(new ColorMatrixColorFilter(cm));
                    new Canvas(bmpBrightness).drawBitmap(sourceBitmap, 0.0f, 0.0f, paint);
                    // Brightness and contrast both start from sourceBitmap, so the preview shows
                    // only the slider moved last, although both values are stored.
                    previewView.setImageBitmap(bmpBrightness);
                }
            });
            contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                    globalState.contrast = progress;
                    Bitmap alteredBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    // Dividing by 128.0 keeps the result fractional. A progress of 64 gives 1.0
                    // (no change), 0 gives 0.5 and 192 gives 2.0.
                    float contrast = (float) ((progress + 64) / 128.0);
                    // Multiplies each colour channel by the factor with no offset, so colours
                    // scale toward or away from black while alpha stays at 1.
                    ColorMatrix cm = new ColorMatrix(new float[]{contrast, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, contrast, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, contrast, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                    Paint paint = new Paint();
                    paint.setColorFilter(new ColorMatrixColorFilter(cm));
                    new Canvas(alteredBitmap).drawBitmap(sourceBitmap, 0.0f, 0.0f, paint);
                    previewView.setImageBitmap(alteredBitmap);
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        // super is not called, so the default finish does not run. The toolbar home button in
        // onOptionsItemSelected goes through this same handler.
        BackPressHandler.handle();
    }

    /**
     * Opens the text dialog, prefilled with the overlay's current text. The dialog cannot be
     * cancelled by outside touches or back, so only Cancel or a non-empty OK closes it.
     */
    class TextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Dialog dialog = new Dialog(SelectedImgActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.text_custom_dialog);
            dialog.setCancelable(false);
            textInput = (EditText) dialog.findViewById(R.id.et_view);
            textInput.setText(textOverlay.getText().toString().trim());
            dialog.setTitle("Text Appearance");
            dialog.show();
            textStyleSpinner = (Spinner) dialog.findViewById(R.id.spinner_text_style);
            colorTextButton = (ImageButton) dialog.findViewById(R.id.ibtn_color_text);
            TextStyleAdapter textStyleAdapter = new TextStyleAdapter(SelectedImgActivity.this, R.layout.spinner_row, fontFiles);
            textStyleSpinner.setAdapter(textStyleAdapter);
            textStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // The spinner position is stored as fontIndex. It indexes fontFiles on OK, and
                    // the adapter is built from fontFiles, so every position is a valid index.
                    globalState.fontIndex = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            // Shows the stored text colour on the button when the dialog opens. The picker below
            // starts from the same stored value.
            colorTextButton.setBackgroundColor(globalState.textColor);
            colorTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AmbilWarnaDialog(SelectedImgActivity.this, globalState.textColor, new TextColorListener(SelectedImgActivity.this)).show();
                }
            });
            ((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialog.dismiss();
                }
            });
            ((Button) dialog.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Colour and typeface are applied before the empty-text check. An OK with
                    // blank text still restyles the overlay, but it keeps the old text and leaves
                    // the dialog open with a toast.
                    textOverlay.setTextColor(globalState.textColor);
                    textOverlay.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[globalState.fontIndex]));
                    String userText = textInput.getText().toString().trim();
                    if (userText.length() > 0) {
                        textOverlay.setText(userText);
                        dialog.dismiss();
                        return;
                    }
                    Toast.makeText(SelectedImgActivity.this, "Add Some Text...", Toast.LENGTH_SHORT).show();
                }
            });
            // These run each time the dialog opens, not only on OK. Every opening resets the
            // overlay to size 58 and attaches a new DragTouchListener.
            textOverlay.setTextSize(58.0f);
            textOverlay.setOnTouchListener(new DragTouchListener());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning true marks save, share and home as handled. Any other item falls through to
        // the superclass.
        switch (item.getItemId()) {
            case R.id.action_save:

                // Shows the interstitial loaded earlier, if any, then starts loading the next one
                // for a later save. A failed load leaves the field null, so that save skips the
                // ad. The save itself runs whether or not an ad is shown.
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                    InterstitialAd.load(this, getString(R.string.ads_interstitial), adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            SelectedImgActivity.this.interstitialAd = interstitialAd;
                        }
                    });
                }

                saveImage();
                return true;
            case R.id.action_share:
                try {
                    Calendar cal = Calendar.getInstance();
                    // Share captures the drawing cache of the ll1 layout, the same view that
                    // saveImage draws.
                    View v1 = findViewById(R.id.ll1);
                    v1.setDrawingCacheEnabled(true);
                    Bitmap bitmap = v1.getDrawingCache();

                    // From Android Q on, the image goes through MediaStore into DCIM/<app name>
                    // and is shared by its content URI. Older versions write a file under the
                    // external storage root and share it through FileProvider.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String dateTime = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
                        // Names follow "image_" + yyyyMMdd_HH_mm_ss + ".png", so two shares within
                        // the same second get the same display name.
                        String name = "image_" + dateTime + ".png";
                        File file = new File(name);
                        ContentResolver resolver = getContentResolver();
                        ContentValues contentValues = new ContentValues();
                        // String.valueOf on a File built from a bare name yields that same name.
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, String.valueOf(file));
                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + getResources().getString(R.string.app_name));
                        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        try {
                            OutputStream outputStream = resolver.openOutputStream(imageUri);
                            // PNG is lossless, so Bitmap.compress ignores the quality argument
                            // here and in saveImage.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                            outputStream.flush();
                            outputStream.close();


                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            // The read grant lets the receiving app open the shared URI. The
                            // chooser wraps the intent so the user picks the target each time.
                            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            sharingIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            sharingIntent.setType("image/*");
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Made with #" + getResources().getString(R.string.app_name) + " android app");
                            startActivity(Intent.createChooser(sharingIntent, "Share to"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            File mediaStorageDir = Environment.getExternalStorageDirectory();
                            File mkDir = new File(mediaStorageDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/");
                            mkDir.mkdirs();

                            // The millisecond timestamp keeps each legacy file name distinct.
                            // Storing it in savedFileName also changes what a later saveImage can
                            // return.
                            savedFileName = "image" + cal.getTimeInMillis() + ".png";
                            File outputFile = new File(mkDir, savedFileName);
                            outputFile.createNewFile();
                            OutputStream fOut = new FileOutputStream(outputFile);

                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                            fOut.flush();
                            fOut.close();

                            // This authority must match the FileProvider declared for the app, or
                            // getUriForFile throws and the catch below swallows it.
                            Uri imageUri = FileProvider.getUriForFile(this, "com.Telmera.CutPastePhotoSeamlessEdit.provider", outputFile);
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            sharingIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            sharingIntent.setType("image/*");
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Made with #" + getResources().getString(R.string.app_name) + " android app");
                            startActivity(Intent.createChooser(sharingIntent, "Share to"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Renders canvasLayout into a PNG and stores it like share does: through MediaStore from Q on,
     * or as a timestamped file otherwise. Only the legacy branch assigns savedFileName and
     * savedFile. On Q and later the returned name is whatever an earlier legacy save or share
     * left, or null.
     */
    public final String saveImage() {

        Calendar cal = Calendar.getInstance();
        // Bitmap.createBitmap needs a positive width and height, so canvasLayout must already be
        // laid out. Extracting a thumbnail at the same width and height keeps the bitmap at the
        // layout's size.
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(Bitmap.createBitmap(canvasLayout.getWidth(), canvasLayout.getHeight(), Bitmap.Config.ARGB_8888), canvasLayout.getWidth(), canvasLayout.getHeight());
        Canvas canvas1 = new Canvas(bitmap);
        // Draws the whole view tree as on screen: background, transformed cutout, and text
        // overlay.
        canvasLayout.draw(canvas1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String dateTime = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
            String name = "image_" + dateTime + ".png";
            File file = new File(name);
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, String.valueOf(file));
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + getResources().getString(R.string.app_name));
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            try {
                OutputStream outputStream = resolver.openOutputStream(imageUri);
                // Quality 100 is passed, but, as with share, PNG output ignores it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            File mediaStorageDir = Environment.getExternalStorageDirectory();
            File mkDir = new File(mediaStorageDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/");
            mkDir.mkdirs();

            savedFileName = "image" + cal.getTimeInMillis() + ".png";
            savedFile = new File(mkDir, savedFileName);
            try {
                OutputStream fOut = new FileOutputStream(savedFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();

                // Only the legacy branch confirms with a toast. The Q branch saves silently, and
                // failures in either branch are only logged.
                Toast.makeText(this, "Image Saved to SD Card", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return savedFileName;
    }

    /**
     * File written by the last pre-Q save. It is not set on Q and later.
     */
    public File savedFile;

    /**
     * Opens MainActivity with isFromCrop set to false. This activity is not finished, so it stays
     * underneath on the back stack.
     */
    class EditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent it = new Intent(getApplicationContext(), MainActivity.class);
            it.putExtra("isFromCrop", false);
            startActivity(it);
        }
    }

    /**
     * Decodes the picked background photo off the main thread into globalState.backgroundBitmap,
     * then opens Crop_background. Must be started only after selectedImageUri has been set, which
     * onActivityResult does.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
        public Bitmap photo;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable progress dialog blocks the screen until onPostExecute dismisses
            // it.
            progressDialog = ProgressDialog.show(SelectedImgActivity.this, "", "Please wait...");
            progressDialog.setCancelable(false);
        }

        @Override
        public Void doInBackground(Void... arg0) {
            Log.i("asynk call ", "from");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Resolve the file path through the media store, falling back to the uri path
                Uri uri = selectedImageUri;
                String path;
                if (uri == null) {
                    path = null;
                } else {
                    // Legacy path lookup: reads the media store's "_data" column from the first
                    // row of the query.
                    String[] projection = {"_data"};
                    Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndexOrThrow("_data");
                        cursor.moveToFirst();
                        path = cursor.getString(columnIndex);
                    } else {
                        path = uri.getPath();
                    }
                }
                selectedImagePath = path;
                photo = BitmapFactory.decodeFile(selectedImagePath);
                globalState.backgroundBitmap = photo;
                Log.i("selectedImageUri", "" + selectedImageUri);
                Log.i("selectedImagePath", "" + selectedImagePath);
                Log.i("photo", "" + photo);
                Log.i("width", "" + photo.getWidth());
                Log.i("height", "" + photo.getHeight());
            } else {
                // A picture that fails to open leaves no background, not the one picked before.
                globalState.backgroundBitmap = null;
                try {
                    Log.i("selectedImageUri", "" + selectedImageUri);
                    // On KitKat and later the image is read through a read-only file descriptor
                    // from the content resolver, so no file-system path is needed.
                    ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(selectedImageUri, "r");
                    photo = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
                    // The descriptor can be closed right away because decodeFileDescriptor has
                    // finished reading by the time it returns.
                    parcelFileDescriptor.close();
                    // If decoding yields null, backgroundBitmap becomes null, and the getWidth log
                    // below throws a NullPointerException, which the RuntimeException branch
                    // catches.
                    globalState.backgroundBitmap = photo;
                    Log.i("photo", "" + photo);
                    Log.i("width", "" + photo.getWidth());
                    Log.i("height", "" + photo.getHeight());
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                } catch (IOException | RuntimeException ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Any exception from dismiss is ignored, so the next screen still opens.
                progressDialog.dismiss();
            } catch (Exception e) {
            }
            // Crop_background is started whether or not decoding succeeded; exceptions are caught
            // above and leave no background, which Crop_background reports.
            Intent i = new Intent(SelectedImgActivity.this, Crop_background.class);
            startActivity(i);
        }
    }

    /**
     * Handles taps on the background strip. Position 0 launches an image picker whose result
     * returns to onActivityResult under SELECT_PICTURE. Any other position sets that drawable on
     * mainImage. The toast counts from 1, so position 0 reads "pic1".
     */
    class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg3) {
            Toast.makeText(getBaseContext(), "pic" + (pos + 1) + " selected", Toast.LENGTH_SHORT).show();
            if (pos == 0) {
                Intent photoPickerIntent = new Intent();
                photoPickerIntent.setType("image/*");
                photoPickerIntent.setAction(Intent.ACTION_PICK);

                try {
                    photoPickerIntent.putExtra("return-data", true);
                    startActivityForResult(Intent.createChooser(photoPickerIntent, "Complete action using"), SELECT_PICTURE);
                } catch (ActivityNotFoundException ex) {
                }
            } else {
                mainImage.setImageResource(thumbnailIds[pos]);
            }
        }
    }

    /**
     * Supplies the background strip with one 300 by 300 pixel ImageView per thumbnailIds entry. A
     * new view is built on every call, and the position itself serves as both item and id.
     */
    public class GalleryAdapter extends BaseAdapter {

        public Context context;

        public GalleryAdapter(Context c) {
            context = c;
        }

        @Override
        public int getCount() {
            return thumbnailIds.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(thumbnailIds[position]);
            imageView.setLayoutParams(new Gallery.LayoutParams(300, 300));
            imageView.setBackgroundResource(0);
            return imageView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Font spinner adapter. The closed view and every drop-down row show the sample text
     * "WaterMark" in the font at that position. The font is loaded from assets on each call.
     */
    public class TextStyleAdapter extends ArrayAdapter<String> {
        public TextStyleAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        public View getSpinnerView(int position, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.spinner_row, parent, false);
            TextView txtView = (TextView) view.findViewById(R.id.textView1);
            txtView.setText("WaterMark");
            txtView.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[position]));
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getSpinnerView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getSpinnerView(position, parent);
        }
    }

    /**
     * Null until a load succeeds, and reset to null when a load fails. The save action checks it
     * before showing.
     */
    public InterstitialAd interstitialAd;
    /**
     * One request object reused for every interstitial load. The banner builds its own request.
     */
    public AdRequest adRequest = new AdRequest.Builder().build();


    /**
     * Order matters here: globalState must be set before the background and cutout steps read it.
     * previewView and sourceBitmap must exist before any listener that uses them can fire. The
     * launching intent must carry extras, because getExtras() is read without a null check.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_ACTION_BAR);


        setContentView(R.layout.activity_selected_img);

        InterstitialAd.load(this, getString(R.string.ads_interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                SelectedImgActivity.this.interstitialAd = interstitialAd;
            }
        });

        globalState = (Global) getApplicationContext();
        Toolbar mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        typeface = Typeface.createFromAsset(getAssets(), "PSL-76.TTF");
        TextView toolbarTextView = mToolBar.findViewById(R.id.toolbar_title);
        toolbarTextView.setTypeface(typeface);
        toolbarTextView.setText("Edit Photo");

        adContainer = (FrameLayout) findViewById(R.id.adView);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to dp for the adaptive banner. For example, 1080
        // pixels at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ads_banner));
        // Ad unit and size are set before loadAd, which needs both.
        adContainer.addView(adView);
        adView.setAdSize(adSize);
        adView.loadAd(new AdRequest.Builder().build());

        // The overlay is added on top of the rr_1 frame. The text dialog later styles it and makes
        // it draggable.
        textOverlay = new TextOverlayView(getApplicationContext());
        overlayContainer = (FrameLayout) findViewById(R.id.rr_1);
        overlayContainer.addView(textOverlay);

        // Reads "file_path" from the private "pref" preferences with an empty default. Here it is
        // only logged.
        filePath = getApplicationContext().getSharedPreferences("pref", MODE_PRIVATE).getString("file_path", "");
        Log.i("picture path...", filePath);


        Gallery gallery = (Gallery) findViewById(R.id.gallery1);
        gallery.setAdapter(new GalleryAdapter(this));
        previewView = (ImageView) findViewById(R.id.iv_1);
        mainImage = (ImageView) findViewById(R.id.main_img);
        effectsButton = (Button) findViewById(R.id.btn_fx);
        backgroundButton = (Button) findViewById(R.id.btn_bg);
        editButton = (Button) findViewById(R.id.btn_edit);
        textButton = (Button) findViewById(R.id.btn_text);
        effectsButton.setTypeface(typeface);
        backgroundButton.setTypeface(typeface);
        editButton.setTypeface(typeface);
        textButton.setTypeface(typeface);

        // When isBackgroundSet is true, the bitmap decoded earlier into globalState is shown.
        // Otherwise drawable a1 is set as the view's background, not its image.
        if (getIntent().getExtras().getBoolean("isBackgroundSet")) {
            mainImage.setImageBitmap(globalState.backgroundBitmap);
        } else {
            mainImage.setBackgroundResource(R.drawable.a1);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        int width;
        int height;


        // If getMetrics throws, metrics keeps its zero defaults, and createBitmap below needs
        // positive sizes.
        try {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        } catch (Exception e) {
        }
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        // Create a new image bitmap and attach a brand new canvas to it
        Bitmap tintedImage = Bitmap.createBitmap(width, height, globalState.cutoutBitmap.getConfig());
        Canvas tempCanvas = new Canvas(tintedImage);
        Bitmap cutoutBitmap = globalState.cutoutBitmap;
        Paint tempPaint = new Paint();
        tempPaint.setAntiAlias(true);

        // The path starts at the first traced point, so the outline closes back on itself and
        // not on the origin.
        Path mPath = new Path();
        // SomeView.points must hold at least one point, or get(0) throws.
        mPath.moveTo(SomeView.points.get(0).x, SomeView.points.get(0).y);
        for (int a = 0; a < SomeView.points.size(); a++) {
            mPath.lineTo(SomeView.points.get(a).x, SomeView.points.get(a).y);
        }

        // A default Paint fills the path in opaque black, which marks where cutout pixels may
        // survive.
        tempCanvas.drawPath(mPath, tempPaint);
        // SRC_IN keeps source pixels only where the destination is already opaque. The cutout
        // therefore survives inside the path, and everything outside stays transparent.
        tempPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        tempCanvas.drawBitmap(cutoutBitmap, 0.0f, 0.0f, tempPaint);
        Matrix matrix = new Matrix();
        // With an identity matrix and full bounds, the result has the same size and pixels as
        // tintedImage.
        Bitmap resizedBitmap = Bitmap.createBitmap(tintedImage, 0, 0, tintedImage.getWidth(), tintedImage.getHeight(), matrix, true);
        previewView.setImageBitmap(resizedBitmap);
        // This clipped cutout is the base that the brightness and contrast sliders filter.
        sourceBitmap = resizedBitmap;
        previewView.setOnTouchListener(this);
        canvasLayout = (RelativeLayout) findViewById(R.id.ll1);


        effectsButton.setOnClickListener(new EffectsClickListener());

        gallery.setOnItemClickListener(new BackgroundItemClickListener());
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE rather than GONE keeps the strip's layout space reserved, so other
                // views do not shift when it is hidden.
                if (gallery.getVisibility() == View.VISIBLE) {
                    gallery.setVisibility(View.INVISIBLE);
                } else {
                    gallery.setVisibility(View.VISIBLE);
                }
            }
        });
        editButton.setOnClickListener(new EditClickListener());
        textButton.setOnClickListener(new TextClickListener());
    }


    /**
     * Current gesture kind: DRAG after one finger goes down, ZOOM after a second, NONE once any
     * finger lifts.
     */
    public int touchMode = NONE;
    // Remember some things for zooming
    public PointF startPoint = new PointF();
    public PointF midPoint = new PointF();
    public float oldDistance = 1f;

    /**
     * Non-null only during a two-finger gesture. Its presence is what enables rotation in
     * ACTION_MOVE.
     */
    public float[] lastEvent = null;
    /**
     * Angle of the line between the two fingers when the second one went down. Later angles are
     * measured against it.
     */
    public float startAngle = 0f;
    public float currentAngle = 0f;


    /**
     * Each new finger snapshots matrix into savedMatrix, and every move rebuilds matrix from that
     * snapshot. For a drag from (100,100) to (130,90), the result is the saved matrix translated
     * by (30,-10).
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ImageView v = (ImageView) view;
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                startPoint.set(motionEvent.getX(), motionEvent.getY());
                touchMode = DRAG;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = getSpacing(motionEvent);
                // Snapshotting again here makes zoom and rotation start from wherever the drag
                // left the image.
                savedMatrix.set(matrix);
                midPoint.set(
                        (motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f,
                        (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f
                );
                touchMode = ZOOM;

                lastEvent = new float[4];
                lastEvent[0] = motionEvent.getX(0);
                lastEvent[1] = motionEvent.getX(1);
                lastEvent[2] = motionEvent.getY(0);
                lastEvent[3] = motionEvent.getY(1);
                startAngle = getRotation(motionEvent);

                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture. A remaining finger does not resume dragging
            // until a fresh ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = NONE;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(motionEvent.getX() - startPoint.x, motionEvent.getY() - startPoint.y);
                } else if (touchMode == ZOOM && motionEvent.getPointerCount() == 2) {
                    float newDistance = getSpacing(motionEvent);
                    matrix.set(savedMatrix);
                    // Spacings of 10 pixels or less skip scaling, which avoids huge factors when
                    // the fingers nearly touch. Fingers moving from 200 to 300 pixels apart scale
                    // by 1.5 around the midpoint saved at the second finger down.
                    if (newDistance > 10f) {
                        float scale = newDistance / oldDistance;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    if (lastEvent != null) {
                        currentAngle = getRotation(motionEvent);
                        float angl = currentAngle - startAngle;
                        // Rotates by the change in finger angle around the view's centre rather
                        // than the finger midpoint. Going from 30 to 45 degrees rotates by 15.
                        matrix.postRotate(angl, previewView.getMeasuredWidth() / 2, previewView.getMeasuredHeight() / 2);
                    }
                }
                break;
        }
        // The matrix is reapplied on every event, including down and up, where it is unchanged.
        v.setImageMatrix(matrix);
        // Consuming ACTION_DOWN is what keeps the later move and up events coming to this
        // listener.
        return true;
    }

    /**
     * Angle in degrees of the vector from pointer 1 to pointer 0, computed with atan2 and so
     * within -180 to 180. A delta of (10,10) gives 45.
     */
    public final float getRotation(MotionEvent event) {

        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        Log.d("Rotation", delta_x + " ## " + delta_y + " ## " + radians + " ## " + Math.toDegrees(radians));

        return (float) Math.toDegrees(radians);
    }


    /**
     * Straight-line distance between the first two pointers. Deltas of 30 and 40 give 50.
     */
    public final float getSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    @Override
    @SuppressLint({"NewApi", "LongLogTag"})
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK) {
            selectedImageUri = data.getData();
            // Runs on the thread-pool executor rather than AsyncTask's default serial executor.
            new ImageLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates editor_menu, whose save and share items are handled in onOptionsItemSelected.
        // Returning true shows the menu.
        getMenuInflater().inflate(R.menu.editor_menu, menu);
        return true;
    }


}
