/*
 * Moves a view so the point grabbed stays under the finger, using screen coordinates because the
 * view itself moves.
 */
package com.Telmera.CutPastePhotoSeamlessEdit;

import android.view.MotionEvent;
import android.view.View;

/** Drags the touched view with the finger. */
public class DragTouchListener implements View.OnTouchListener {
    private float offsetX;
    private float offsetY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // View at x 50 and finger at raw 60 give an offset of -10; a move to raw 90 puts the
            // view at 80.
            offsetX = view.getX() - event.getRawX();
            offsetY = view.getY() - event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            view.setX(event.getRawX() + offsetX);
            view.setY(event.getRawY() + offsetY);
        }
        return true;
    }
}
