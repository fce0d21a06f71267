/* Stand-in for Android-PickerView (not served): a dialog with a date and a time wheel; confirm hands the
 * chosen moment to the listener. */
package com.bigkoo.pickerview.view;

import java.util.Calendar;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class TimePickerView {
    private final AlertDialog dialog;

    /**
     * In the real Android-PickerView this view is made through TimePickerBuilder and its build(),
     * not through a public constructor taking a context and a listener.
     */
    public TimePickerView(Context context, OnTimeSelectListener listener) {
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.VERTICAL);
        DatePicker date = new DatePicker(context);
        TimePicker time = new TimePicker(context);
        time.setIs24HourView(true);
        wheels.addView(date);
        wheels.addView(time);
        dialog = new AlertDialog.Builder(context).setView(wheels).setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    Calendar chosen = Calendar.getInstance();
                    chosen.clear();
                    chosen.set(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getHour(), time.getMinute());
                    listener.onTimeSelect(chosen.getTime(), wheels);
                }).create();
    }

    public void show() {
        dialog.show();
    }
}
