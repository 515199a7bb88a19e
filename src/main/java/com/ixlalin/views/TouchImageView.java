/*
 * Shows a drawable through its own matrix: a fit-to-view scale multiplied by zoom, then a shift by
 * (left, top) in view pixels. Pinches and double taps go through zoomAt, which moves the offset so
 * the touched point stays still, while drags change the offset directly. Every change ends in
 * apply, which clamps the offset and writes the matrix. apply does nothing until the view has a
 * size and a drawable with a positive width, so onSizeChanged and setImageDrawable run it again.
 */
package com.ixlalin.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that zooms: the picture fits the view at zoom 1; pinching or a double tap
 * enlarges it (up to 5), dragging moves it, and a single tap is the view's click.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Reused by each apply; setScale resets it before the translation is added, so nothing carries
     * over between calls.
     */
    private final Matrix matrix = new Matrix();
    /**
     * zoom multiplies the fit scale and is kept in 1..5 by zoomAt; left and top are where the
     * picture's top-left corner sits in the view, and apply overwrites them with clamped values.
     */
    private float zoom = 1, left = 0, top = 0;
    private final ScaleGestureDetector scaler;
    private final GestureDetector gestures;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without MATRIX scale type the matrix passed to setImageMatrix would not be used for
        // drawing.
        setScaleType(ScaleType.MATRIX);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the previous event, so it multiplies the
                // current zoom: zoom 2 with factor 1.1 asks for 2.2.
                zoomAt(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout passes, so a double tap never also
                // counts as a click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the zoom: any zoom above 1 returns to 1, and zoom 1 goes to 2, centred
                // on the tap.
                zoomAt(zoom > 1 ? 1 : 2, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distance is the previous position minus the current one, so subtracting it makes
                // the picture follow the finger.
                left -= distanceX;
                top -= distanceY;
                apply();
                return true;
            }
        });
    }

    public void setZoom(float scale) {
        zoomAt(scale, getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Java runs a superclass constructor before this class's field initialisers, so a call
        // made from there sees null gestures and matrix; this guard skips the reset until
        // construction is done.
        if (gestures != null) {
            // Only the zoom is reset; apply then centres the picture, because at zoom 1 it fits
            // the view.
            zoom = 1;
            apply();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the fit scale, so the matrix is rebuilt.
        apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event; returning true keeps the rest of the gesture coming to
        // this view.
        scaler.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    /** Zooms keeping the picture's point under (x, y) in place. */
    private void zoomAt(float scale, float x, float y) {
        // Limits the zoom to 1..5: a request for 7 gives 5, and 0.5 gives 1.
        float next = Math.max(1, Math.min(scale, 5));
        // Zoom 1, left 0, focus x 100, next 2: left = 100 - 100 * 2 / 1 = -100, so the picture
        // point that was at x 100 is still drawn at x 100.
        left = x - (x - left) * next / zoom;
        top = y - (y - top) * next / zoom;
        zoom = next;
        apply();
    }

    /** Draws the picture at the zoom, kept centred when it is smaller than the view, else on it. */
    private void apply() {
        Drawable drawable = getDrawable();
        // An intrinsic width of 0 or less (a plain colour drawable, for example) has no size to
        // fit.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0)
            return;
        // The fit scale is the smaller of the two ratios. A 2000x2000 picture in a 1000x500 view
        // gets min(0.5, 0.25) = 0.25, times zoom.
        float scale = zoom * Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight());
        float width = drawable.getIntrinsicWidth() * scale, height = drawable.getIntrinsicHeight() * scale;
        // A picture no wider than the view is centred. A wider one keeps left within [viewWidth -
        // width, 0], so no gap shows at either edge: width 1500 in a 1000 view allows -500..0.
        left = width <= getWidth() ? (getWidth() - width) / 2 : Math.min(0, Math.max(getWidth() - width, left));
        top = height <= getHeight() ? (getHeight() - height) / 2 : Math.min(0, Math.max(getHeight() - height, top));
        matrix.setScale(scale, scale);
        // postTranslate applies after the scale, so left and top stay in view pixels and are not
        // scaled.
        matrix.postTranslate(left, top);
        setImageMatrix(matrix);
    }
}
