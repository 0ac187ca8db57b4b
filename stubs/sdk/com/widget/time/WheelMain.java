/* Stand-in for the date-wheel widget library (absent here): year, month and day pickers inside the given view; the days follow the month. */
package com.widget.time;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class WheelMain {
    public int screenheight;
    private final View view;
    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;

    public WheelMain(View view) {
        this.view = view;
    }

    /** month0 counts from 0, as Calendar does. */
    public void initDateTimePicker2(int y, int month0, int d, int maxYear, int textSizePx, int minYear) {
        ViewGroup group = (ViewGroup) view;
        group.removeAllViews();
        year = picker(group, minYear, maxYear, Math.max(minYear, Math.min(maxYear, y)));
        month = picker(group, 1, 12, month0 + 1);
        day = picker(group, 1, 31, d);
        NumberPicker.OnValueChangeListener follow = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        year.setOnValueChangedListener(follow);
        month.setOnValueChangedListener(follow);
        fitDays();
    }

    private NumberPicker picker(ViewGroup group, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(view.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        group.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void fitDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public String getTime() {
        return String.format(Locale.US, "%04d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
    }
}
