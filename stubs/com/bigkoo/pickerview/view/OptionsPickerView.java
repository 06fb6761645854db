// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: the members the app calls.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/** One wheel over the items' texts; submit reports the index of the chosen item. */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final NumberPicker picker;
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(Options options, OnOptionsSelectListener listener) {
        super(options);
        this.listener = listener;
        picker = new NumberPicker(options.context);
        picker.setWrapSelectorWheel(options.cyclic);
        wheels.addView(picker);
    }

    public void setPicker(List<T> list) {
        items = list == null ? new ArrayList<>() : list;
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            // Items show as String.valueOf, unlike the library, which uses getPickerViewText for
            // items that implement IPickerViewData.
            names[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
    }

    public void setSelectOptions(int option1) {
        picker.setValue(option1);
    }

    @Override
    public void returnData() {
        if (listener != null && !items.isEmpty()) {
            listener.onOptionsSelect(picker.getValue(), 0, 0, null);
        }
    }
}
