package com.torroria.smartpolice.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A control over the play window that hides itself a while after it is shown.
 */
public class AutoHideView extends AppCompatTextView {
    private static final long HIDE_DELAY = 3000;
    private final Runnable hider = this::hide;

    public AutoHideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(hider);
        postDelayed(hider, HIDE_DELAY);
    }

    public void hide() {
        removeCallbacks(hider);
        setVisibility(GONE);
    }
}
