package com.torroria.uires.utils.picker;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.interfaces.IPickerViewData;

/**
 * The app's two pickers.
 */
public final class PickerUtils {

    /**
     * The options picker's buttons: confirm is to hand on the choice (returnData) and close it.
     */
    public interface OptionsPickerListener {
        void confirm(View v);

        void cancel();
    }

    private PickerUtils() {
    }

    /**
     * An options picker over items, each shown by its picker text; not shown yet.
     */
    public static OptionsPickerView<Object> makePicker(Context context, List<? extends IPickerViewData> items,
                                                       OnOptionsSelectListener listener, OptionsPickerListener buttons) {
        OptionsPickerView<Object> picker = new OptionsPickerView<>(context, listener, buttons::confirm, v -> buttons.cancel());
        picker.setPicker(new ArrayList<Object>(items));
        return picker;
    }

    /**
     * A date and time picker; not shown yet.
     */
    public static TimePickerView getTime(Context context, OnTimeSelectListener listener) {
        return new TimePickerView(context, listener);
    }
}
