/*
 * Turns a text view into the toolbar's single menu action. Each menu call maps onto the view's
 * enabled state, visibility, text or click listener.
 */
package com.torroria.smartpolice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The screen's toolbar menu: one text action at the bar's end.
 */
public class MenuToolbar extends AppCompatTextView {

    public MenuToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuEnable(boolean enable) {
        setEnabled(enable);
    }

    public void hideMenuText(boolean hide) {
        // INVISIBLE rather than GONE keeps the text's space, so the toolbar's layout does not
        // shift when it hides.
        setVisibility(hide ? INVISIBLE : VISIBLE);
    }

    public void showMenu(String text) {
        setText(text);
    }

    public void setMenuClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
