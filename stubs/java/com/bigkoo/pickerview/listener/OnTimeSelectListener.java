/* Stand-in for Android-PickerView (not served). */
package com.bigkoo.pickerview.listener;

import java.util.Date;

import android.view.View;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
