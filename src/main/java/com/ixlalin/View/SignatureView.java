/*
 * Free-hand drawing surface for signatures. Touch events build a Path that onDraw shows live over
 * a backing bitmap. When the finger lifts, the stroke is painted into that bitmap and the path is
 * reset. The bitmap is created in onSizeChanged, so drawing needs the view laid out first, and
 * getBytes exports the parent view's rendering as a PNG.
 */
package com.ixlalin.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class SignatureView extends View {

    private Canvas canvas;
    private Path path;
    private Paint bitmapPaint;
    private Paint paint;
    private Bitmap bitmap;
    private float lastY;
    private float lastX;
    /**
     * Minimum move, in pixels along either axis, before a point is added to the stroke.
     */
    private float touchTolerance = 4;
    private float strokeWidth = 4;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        path = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.argb(0XFF, 00, 00, 00));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // A zero height falls back to the parent's height. A new bitmap is made on every size
        // change, so earlier strokes are lost.
        bitmap = Bitmap.createBitmap(width, height > 0 ? height : ((View) getParent()).getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.WHITE);

        canvas.drawBitmap(this.bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(path, paint);
    }

    private void touchStart(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void touchMove(float x, float y) {
        // From a last point of (10,10), a move to (12,13) is ignored because 2 and 3 are both
        // below 4. A move to (20,14) adds a curve with control point (10,10) that ends at the
        // midpoint (15,12).
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);

        if (dx >= touchTolerance || dy >= touchTolerance) {
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    private void touchUp() {
        // A tap with no accepted move leaves only a moveTo, which counts as empty, so a dot is
        // drawn instead.
        if (!path.isEmpty()) {
            path.lineTo(lastX, lastY);
            canvas.drawPath(path, paint);
        } else {
            canvas.drawPoint(lastX, lastY, paint);
        }

        path.reset();
    }

    public void clear() {
        // Whites out the committed strokes; the live path is already reset after each lift.
        this.canvas.drawColor(Color.WHITE);
        this.invalidate();
    }

    public Bitmap getBitmap() {
        // Takes a snapshot of the parent view at the parent's size, so anything else the parent
        // draws is included.
        View view = (View) getParent();

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return bitmap;
    }

    public byte[] getBytes() {
        Bitmap bitmap = getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStart(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                break;
            // Other actions return without a redraw; returning true keeps the rest of the gesture
            // coming to this view.
            default:
                return true;
        }

        invalidate();
        return true;
    }

}
