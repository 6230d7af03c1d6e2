// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView): show() opens an AlertDialog with one
// NumberPicker per column that the builder's type enables (year, month, day, hour, minute, second); 确定 hands the
// picked date to the listener. Columns left out keep the value of the last pick (at first, the current time).
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Unlike the library, where wheels turn round only when set cyclic, every NumberPicker column here
 * wraps from its maximum to its minimum, since each range is larger than the three rows the picker
 * shows.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar date = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    private static int value(Calendar calendar, int column) {
        return calendar.get(FIELDS[column]) + (column == 1 ? 1 : 0);
    }

    private static int min(int column) {
        return column == 0 ? 1900 : column <= 2 ? 1 : 0;
    }

    private static int max(Calendar calendar, int column) {
        switch (column) {
            case 0: return 2100;
            case 1: return 12;
            case 2: return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3: return 23;
            default: return 59;
        }
    }

    public void show() {
        Calendar picked = (Calendar) date.clone();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= type.length || !type[i]) {
                continue;
            }
            final int column = i;
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setMinValue(min(column));
            picker.setMaxValue(max(picked, column));
            picker.setValue(value(picked, column));
            picker.setOnValueChangedListener((p, oldValue, newValue) -> {
                if (column == 0 || column == 1) {
                    // keep the day inside the new month
                    int day = picked.get(Calendar.DAY_OF_MONTH);
                    picked.set(Calendar.DAY_OF_MONTH, 1);
                    picked.set(FIELDS[column], newValue - (column == 1 ? 1 : 0));
                    picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    if (pickers[2] != null) {
                        pickers[2].setMaxValue(max(picked, 2));
                        pickers[2].setValue(value(picked, 2));
                    }
                } else {
                    picked.set(FIELDS[column], newValue);
                }
            });
            pickers[i] = picker;
            row.addView(picker);
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            row.addView(label);
        }
        new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    date.setTimeInMillis(picked.getTimeInMillis());
                    // The second argument is the dialog's 确定 button; the library passes the view
                    // that was given to show(View), or null after a plain show().
                    listener.onTimeSelect(date.getTime(), ((AlertDialog) d).getButton(which));
                })
                .show();
    }
}
