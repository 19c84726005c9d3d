package c.a.a;

import com.Telmera.CutPastePhotoSeamlessEdit.SelectedImgActivity;

import yuku.ambilwarna.AmbilWarnaDialog;

/** The text colour picker's answer: keeps the colour and paints the colour button with it. */
public class f implements AmbilWarnaDialog.OnAmbilWarnaListener {
    private final SelectedImgActivity activity;

    public f(SelectedImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        activity.globalState.brushColor = color;
        activity.colorTextButton.setBackgroundColor(color);
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }
}
