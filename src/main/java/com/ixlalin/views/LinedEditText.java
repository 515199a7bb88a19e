/*
 * Text field that draws a black horizontal rule beneath each text line, repeated down the full
 * height of the view, including empty space below the text. Rules are drawn before the normal text
 * drawing so the text stays on top.
 */
package com.ixlalin.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class LinedEditText extends EditText {
    private Paint paint;
    /**
     * Reused on every draw so onDraw does not allocate.
     */
    private Rect bounds;


    public LinedEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.bounds = new Rect();
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(Color.BLACK);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int height = canvas.getHeight();
        // draw a horizontal rule under every text line down to the bottom of the view
        for (int baseline = getLineBounds(0, bounds) + 1; baseline < height; baseline += getLineHeight()) {
            canvas.drawLine(bounds.left, baseline, bounds.right, baseline, paint);

        }
        super.onDraw(canvas);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a redraw so the rules match the new size.
        invalidate();
    }
}
