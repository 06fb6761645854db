// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: the members the app calls.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Wheels for the calendar fields that type[] turns on (year, month, day, hour, minute, second),
 * kept inside the range; the date starts at the given one.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar start, end;
    private final Calendar current;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    public TimePickerView(Options options, OnTimeSelectListener listener, boolean[] type,
                          Calendar date, Calendar start, Calendar end, String[] labels) {
        super(options);
        this.listener = listener;
        this.start = start;
        this.end = end;
        current = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        clamp();
        for (int i = 0; i < FIELDS.length; i++) {
            if (type != null && i < type.length && !type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(options.context);
            picker.setWrapSelectorWheel(options.cyclic);
            int gap = (int) (options.contentTextSize * (options.lineSpacingMultiplier - 1f));
            picker.setPadding(0, gap, 0, gap);
            final int field = FIELDS[i];
            picker.setOnValueChangedListener((p, oldVal, newVal) -> {
                current.set(field, field == Calendar.MONTH ? newVal - 1 : newVal);
                clamp();
                refresh();
            });
            pickers[i] = picker;
            wheels.addView(picker);
        }
        refresh();
    }

    private void clamp() {
        if (start != null && current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private void refresh() {
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker picker = pickers[i];
            if (picker == null) {
                continue;
            }
            int field = FIELDS[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            int min = field == Calendar.YEAR ? (start != null ? start.get(Calendar.YEAR) : 1900) : current.getActualMinimum(field);
            int max = field == Calendar.YEAR ? (end != null ? end.get(Calendar.YEAR) : 2100) : current.getActualMaximum(field);
            picker.setMinValue(Math.min(min + offset, max + offset));
            picker.setMaxValue(max + offset);
            picker.setValue(current.get(field) + offset);
        }
    }

    public Calendar getSelected() {
        return (Calendar) current.clone();
    }

    @Override
    public void returnData() {
        if (listener != null) {
            // The view argument is null here, while the library passes the clicked submit view.
            listener.onTimeSelect(current.getTime(), null);
        }
    }
}
