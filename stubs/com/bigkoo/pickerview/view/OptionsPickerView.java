// Stand-in for Android-PickerView (not served here): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * A dialog with up to three linked wheels (e.g. province, city, area): each wheel lists the options under
 * the ones chosen to its left. The submit button reports the three chosen indices.
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<? extends T> items1 = Collections.emptyList();
    private List<? extends List<? extends T>> items2;
    private List<? extends List<? extends List<? extends T>>> items3;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
        // The picker always lives in a Dialog here; by default, Android-PickerView adds it to the
        // activity's decor view unless it is built as a dialog.
        dialog = new Dialog(options.context);
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColor);
        LinearLayout bar = new LinearLayout(options.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = button(options.cancelText, options.cancelColor);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView title = new TextView(options.context);
        title.setText(options.titleText);
        title.setTextColor(options.titleColor);
        title.setGravity(Gravity.CENTER);
        Button submit = button(options.submitText, options.submitColor);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            options.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout row = new LinearLayout(options.context);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(options.context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // NumberPicker has setTextColor and setTextSize only from Android 10 (API 29). Below
            // that, the builder's text colour and size are dropped here, unlike
            // Android-PickerView, whose wheels apply them on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheels[i].setTextColor(options.textColor);
                wheels[i].setTextSize(options.textSize * options.context.getResources().getDisplayMetrics().scaledDensity);
            }
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[0].setOnValueChangedListener((p, old, value) -> fill(1));
        wheels[1].setOnValueChangedListener((p, old, value) -> fill(2));
        root.addView(row);
        dialog.setContentView(root);
    }

    private Button button(String text, int color) {
        Button button = new Button(options.context);
        button.setText(text);
        button.setTextColor(color);
        return button;
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        fill(0);
    }

    public void show() {
        dialog.show();
    }

    /** Refills wheel `level` (and those right of it) for the choices to its left. */
    private void fill(int level) {
        for (int i = level; i < 3; i++) {
            List<?> list = i == 0 ? items1 : i == 1 ? at(items2, wheels[0].getValue()) : at(at(items3, wheels[0].getValue()), wheels[1].getValue());
            NumberPicker wheel = wheels[i];
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setValue(0);
            wheel.setMaxValue(Math.max(list.size() - 1, 0));
            if (!list.isEmpty()) {
                String[] texts = new String[list.size()];
                for (int j = 0; j < texts.length; j++) {
                    Object item = list.get(j);
                    texts[j] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
                }
                wheel.setDisplayedValues(texts);
            }
            wheel.setWrapSelectorWheel(options.cyclic);
            wheel.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    private static <E> List<? extends E> at(List<? extends List<? extends E>> lists, int index) {
        return lists == null || index >= lists.size() || lists.get(index) == null ? Collections.<E>emptyList() : lists.get(index);
    }
}
