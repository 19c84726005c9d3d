package com.Telmera.CutPastePhotoSeamlessEdit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Shows the photo to cut, unscaled at (0,0), and the outline traced over it. */
public class SomeView extends View {
    /** The traced outline, in the photo's pixels; the editor masks the cut-out with it. */
    public static List<Point> points = new ArrayList<>();
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(5);
        outlinePaint.setColor(Color.YELLOW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Global globalState = (Global) getContext().getApplicationContext();
        if (globalState.cutoutBitmap != null) {
            canvas.drawBitmap(globalState.cutoutBitmap, 0, 0, null);
        }
        for (int i = 1; i < points.size(); i++) {
            canvas.drawLine(points.get(i - 1).x, points.get(i - 1).y, points.get(i).x, points.get(i).y, outlinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finger going down starts a new outline.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            points.clear();
        }
        points.add(new Point((int) event.getX(), (int) event.getY()));
        invalidate();
        return true;
    }
}
