/*
 * Every touch goes first to a pinch detector, and to a tap detector only while no pinch is in
 * progress. Zoom state is the running scale plus the scale listener. A pinch that starts with no
 * scale listener can only ask the zoom listener to open zoom. It is not scaled itself, because
 * onScaleBegin then declines it. Later pinches multiply the scale and report it, together with the
 * zoomed rectangle.
 */
package com.torroria.smartpolice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.hikvision.open.hikvideoplayer.CustomRect;

/**
 * The play window: a single tap is reported; while allowed, a pinch opens digital zoom, and while a
 * scale listener is set, the pinch's scale and the window's zoomed rectangle are reported to it.
 */
public class PlayWindowContainer extends FrameLayout {

    public interface OnClickListener {
        void onSingleClick();
    }

    public interface OnDigitalZoomListener {
        void onDigitalZoomOpen();
    }

    public interface OnDigitalScaleChangeListener {
        void onDigitalScaleChange(float scale);

        void onDigitalRectChange(CustomRect oRect, CustomRect curRect);
    }

    private OnClickListener clickListener;
    private OnDigitalZoomListener zoomListener;
    private OnDigitalScaleChangeListener scaleListener;
    private boolean allowOpenDigitalZoom;
    /**
     * This is the product of every pinch factor since the scale listener was last set or cleared,
     * where 1 means unzoomed.
     */
    private float scale = 1f;
    private final GestureDetector tapDetector;
    private final ScaleGestureDetector scaleDetector;

    public PlayWindowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) clickListener.onSingleClick();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Zoom can open only from a pinch that starts with no scale listener, with opening
                // allowed and a zoom listener set.
                if (scaleListener == null && allowOpenDigitalZoom && zoomListener != null) {
                    zoomListener.onDigitalZoomOpen();
                }
                // Returning false while no scale listener is set makes the detector skip onScale
                // for this whole pinch, so the scale stays at 1.
                return scaleListener != null;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Factors multiply across steps and pinches: 1.5 then 1.2 gives a scale of 1.8.
                scale *= detector.getScaleFactor();
                reportScale(detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    private void reportScale(float focusX, float focusY) {
        OnDigitalScaleChangeListener listener = scaleListener;
        // The listener is read once into a local, so the same listener gets both calls even if
        // onDigitalScaleChange clears the field.
        if (listener == null) return;
        listener.onDigitalScaleChange(scale);
        // the listener may have closed zoom below 1x
        if (scaleListener == null || scale < 1f) return;
        float width = getWidth();
        float height = getHeight();
        // The focus point stays at the same relative place in the view. For example, with width
        // 1000, scale 2 and focus 300, left = max(0, min(150, 500)) = 150, and the visible span
        // 150..650 puts 300 at 0.3 of it, as in the full width. The clamps keep the rectangle
        // inside the window when the focus lies outside it.
        float left = Math.max(0f, Math.min(focusX - focusX / scale, width - width / scale));
        float top = Math.max(0f, Math.min(focusY - focusY / scale, height - height / scale));
        // The first rectangle is the whole window in its own pixels; the second is the part of it
        // left visible at this scale.
        listener.onDigitalRectChange(new CustomRect(0f, 0f, width, height),
                new CustomRect(left, top, left + width / scale, top + height / scale));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch is running, the tap detector gets no events, so lifting fingers after a
        // pinch is not reported as a single click.
        if (!scaleDetector.isInProgress()) tapDetector.onTouchEvent(event);
        // Always returning true keeps the rest of each gesture coming to this container.
        return true;
    }

    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnDigitalListener(OnDigitalZoomListener listener) {
        zoomListener = listener;
    }

    /** Setting or clearing the listener starts again at 1x. */
    public void setOnScaleChangeListener(@Nullable OnDigitalScaleChangeListener listener) {
        scaleListener = listener;
        scale = 1f;
    }

    public void setAllowOpenDigitalZoom(boolean allow) {
        allowOpenDigitalZoom = allow;
    }
}
