// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView): show() opens an AlertDialog with
// the options as a single-choice list; 确定 hands the checked option's index to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private int selected;
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int selected) {
        this.context = context;
        this.listener = listener;
        this.selected = selected;
    }

    public void setPicker(List<T> optionsItems) {
        items = optionsItems;
    }

    /**
     * This shows a single-choice AlertDialog with one column instead of the real library's wheel
     * picker with up to three linked columns.
     */
    public void show() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        int[] checked = {selected < labels.length ? selected : -1};
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, checked[0], (d, which) -> checked[0] = which)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    if (checked[0] >= 0) {
                        selected = checked[0];
                        listener.onOptionsSelect(selected, 0, 0, ((AlertDialog) d).getButton(which));
                    }
                })
                .show();
    }
}
