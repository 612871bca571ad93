/*
 * A ScaleGestureDetector sees every touch and multiplies a stored scale by each pinch step's
 * factor. The result is clamped and then applied as the view's scaleX and scaleY, with the pivot
 * moved to the fingers' focus point.
 */
package com.solbedex.Allstatus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that the user pinches to zoom, between its own size and four times that, around
 * the point between the fingers.
 */
@SuppressLint("AppCompatCustomView")
public class ZoomableImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The clamp keeps the scale from 1 to MAX_SCALE. For example, at 3.5 a step factor
                // of 1.5 gives 5.25, which is held to 4, and at 1 a factor of 0.8 stays 1.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true claims the gesture from its first down event; without that, later move
        // events would not reach the detector.
        return true;
    }
}
