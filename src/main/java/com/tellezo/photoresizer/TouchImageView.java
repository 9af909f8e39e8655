/*
 * Displays one drawable through an image matrix that this view alone owns. The matrix is reset to
 * a centred fit whenever the drawable or the view size changes. Pinches multiply it through the
 * scale detector and drags translate it, and after each change keepInView moves it back so no gap
 * opens at an edge. zoom mirrors the scale applied on top of the fit, and it gates both panning
 * and horizontal scrolling.
 */
package com.tellezo.photoresizer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that fits its image to the view, zooms it by pinching up to MAX_ZOOM times and pans
 * it by dragging while zoomed. A zoomed image keeps horizontal drags for itself until its edge is
 * reached, so a ViewPager swipes only at the edges or unzoomed.
 */
public class TouchImageView extends AppCompatImageView {
    /**
     * Upper bound on zoom relative to the fitted image; the lower bound is 1, the fit itself.
     */
    static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /** Zoom relative to the fitted image. */
    private float zoom = 1f;
    /**
     * Pointer position of the previous touch event, used as the starting point of the next drag
     * step.
     */
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw through setImageMatrix; any other scale type
        // would ignore the matrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new zoom to 1..MAX_ZOOM and turns it back into a step. At zoom 3, a
                // pinch factor of 2 asks for 6, which is held at 4, so the step is 4/3.
                float factor = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor())) / zoom;
                zoom *= factor;
                // Scaling about the pinch focus keeps the point under the fingers in place. The
                // view picks up the change through onTouchEvent's setImageMatrix.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInView();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    private void fitToView() {
        Drawable drawable = getDrawable();
        // Before layout the width is 0, and some drawables report no intrinsic size. In those
        // cases fitting is skipped, and onSizeChanged retries once the view is measured.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        // CENTER keeps the aspect ratio, fits the whole image in the view and centres it.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Pans only when zoomed in and not mid-pinch, so a pinch's finger motion isn't also taken
        // as a drag.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && zoom > 1f && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            keepInView();
        }
        // Updated on every event, including ACTION_DOWN, so the first move is measured from where
        // the finger landed.
        lastX = event.getX();
        lastY = event.getY();
        setImageMatrix(matrix);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF bounds = imageBounds();
        // direction < 0 asks about the left side, and the answer is true while the image still
        // extends past the left edge. An unzoomed image never claims the scroll, so an enclosing
        // pager gets it.
        return zoom > 1f && (direction < 0 ? bounds.left < 0 : bounds.right > getWidth());
    }

    private RectF imageBounds() {
        Drawable drawable = getDrawable();
        // With no drawable, the bounds are an empty rect at the origin.
        RectF bounds = drawable == null ? new RectF() : new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    /** Centres an image smaller than the view and keeps a larger one from leaving a gap at an edge. */
    private void keepInView() {
        RectF bounds = imageBounds();
        matrix.postTranslate(correction(bounds.left, bounds.right, getWidth()), correction(bounds.top, bounds.bottom, getHeight()));
    }

    private static float correction(float start, float end, float size) {
        // An image no wider than the view is centred. With a view of 1000 and an image from 100 to
        // 700, (1000 - 600) / 2 - 100 = 100, which moves the image to 200..800.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        // A larger image is pulled back by the width of its gap: an image from 50 to 1550 in a
        // view of 1000 gives -50. Edges already outside the view give 0.
        return start > 0 ? -start : end < size ? size - end : 0;
    }
}
