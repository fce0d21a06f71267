/* Stand-in for Android-PickerView (not served): a dialog with one wheel of options and the caller's
 * confirm and cancel buttons; returnData() hands the wheel's option to the listener. */
package com.bigkoo.pickerview.view;

import java.util.List;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

public class OptionsPickerView<T> {
    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel;
    private final AlertDialog dialog;
    private final View.OnClickListener confirm;
    private final View.OnClickListener cancel;
    private int count;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, View.OnClickListener confirm, View.OnClickListener cancel) {
        this.listener = listener;
        this.confirm = confirm;
        this.cancel = cancel;
        wheel = new NumberPicker(context);
        dialog = new AlertDialog.Builder(context).setView(wheel)
                .setPositiveButton("确定", null).setNegativeButton("取消", null).create();
    }

    /** Shows each item's picker text (IPickerViewData) or its toString(). */
    public void setPicker(List<T> items) {
        count = items.size();
        String[] labels = new String[Math.max(count, 1)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            T item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
    }

    public void show() {
        dialog.show();
        // the buttons' own clicks would close the dialog: the caller's listeners decide instead
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(confirm);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(cancel);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** With no options nothing is chosen. */
    public void returnData() {
        if (count > 0) listener.onOptionsSelect(wheel.getValue(), 0, 0, wheel);
    }
}
