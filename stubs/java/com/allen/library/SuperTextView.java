/* Stand-in for SuperTextView (not served): a row with a left text (android:text in the layout) and a right text. */
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuperTextView extends LinearLayout {
    private final TextView left;
    private final TextView right;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        left = new TextView(context);
        right = new TextView(context);
        right.setGravity(Gravity.END);
        // The real SuperTextView takes its texts from its own layout attributes, while this stub
        // reads only android:text, into the left text.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        left.setText(a.getText(0));
        a.recycle();
        addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(right, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public CharSequence getLeftString() {
        return left.getText();
    }

    public void setLeftString(CharSequence text) {
        left.setText(text);
    }

    public String getRightString() {
        return right.getText().toString();
    }

    public void setRightString(CharSequence text) {
        right.setText(text);
    }
}
