package com.Telmera.CutPastePhotoSeamlessEdit;

import yuku.ambilwarna.AmbilWarnaDialog;

/** The text colour picker's answer: keeps the colour and paints the colour button with it. */
public class TextColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    private final SelectedImgActivity activity;

    public TextColorListener(SelectedImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        activity.globalState.textColor = color;
        activity.colorTextButton.setBackgroundColor(color);
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }
}
