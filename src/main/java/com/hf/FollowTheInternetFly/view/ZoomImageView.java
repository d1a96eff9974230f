/*
 * An ImageView that zooms with a pinch between 1x and 4x and pans with one finger when zoomed in.
 * setFrame saves the matrix produced by the normal scale type as baseMatrix. Pinches post-scale
 * zoomMatrix around the focus point and switch the view to MATRIX scale type, and drags
 * post-translate it. Pinching below 1x restores the base matrix.
 */
package com.hf.FollowTheInternetFly.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可以双指缩放、单指拖动的ImageView,缩放在1到4倍之间
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private ScaleGestureDetector scaleGestureDetector;
    private Matrix zoomMatrix = new Matrix();
    private Matrix baseMatrix = new Matrix();
    /**
     * Total zoom relative to baseMatrix; panning is allowed only while it is above 1.
     */
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the factor so that scale * factor stays within [1, MAX_SCALE]. Example:
                // at scale 3 a factor of 2 becomes min(2, 4/3) ≈ 1.33, ending at exactly 4.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                // A shrink that would reach or pass 1x resets to baseMatrix instead of scaling,
                // which also drops any pan; for example, at scale 2 a factor of 0.5 resets.
                if (detector.getScaleFactor() <= 1f / scale) {
                    scale = 1f;
                    zoomMatrix.set(baseMatrix);
                } else {
                    scale *= factor;
                    zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                }
                applyMatrix();
                return true;
            }
        });
    }

    private void applyMatrix() {
        setScaleType(ScaleType.MATRIX);
        // Once the scale type is MATRIX, setFrame stops copying the image matrix, so later layouts
        // keep the user's zoom.
        setImageMatrix(new Matrix(zoomMatrix));
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // The fitted matrix is captured only before the first zoom, while the scale type is still
        // not MATRIX.
        if (getDrawable() != null && getScaleType() != ScaleType.MATRIX) {
            zoomMatrix.set(getImageMatrix());
            baseMatrix.set(getImageMatrix());
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only when zoomed in and not in the middle of a pinch; lastX and lastY are
                // still updated, so a pan after a pinch starts without a jump.
                if (!scaleGestureDetector.isInProgress() && scale > 1f) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Claims every event so the rest of the gesture keeps arriving here.
        return true;
    }
}
