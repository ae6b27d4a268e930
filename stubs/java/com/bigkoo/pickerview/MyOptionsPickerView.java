// Stand-in for MyOptionsPickerView (com.bigkoo.pickerview): a dialog with one or two option wheels;
// the confirm button reports the chosen indexes to the listener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;

public class MyOptionsPickerView<T> extends Dialog {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final TextView title;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private OnOptionsSelectListener listener;

    public MyOptionsPickerView(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheel1 = new NumberPicker(context);
        wheel2 = new NumberPicker(context);
        wheel2.setVisibility(View.GONE);
        wheels.addView(wheel1);
        wheels.addView(wheel2);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionsSelect(wheel1.getValue(), wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : 0, 0);
            }
            dismiss();
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(title);
        root.addView(wheels);
        root.addView(buttons);
        setContentView(root);
    }

    private static void fill(NumberPicker wheel, ArrayList<?> options) {
        String[] labels = new String[Math.max(1, options.size())];
        for (int i = 0; i < labels.length; i++) labels[i] = i < options.size() ? String.valueOf(options.get(i)) : "";
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
    }

    public void setPicker(ArrayList<T> options) {
        fill(wheel1, options);
        wheel2.setVisibility(View.GONE);
    }

    /** Two independent wheels (the stand-in never links the second list to the first). */
    public void setPicker(ArrayList<T> options1, ArrayList<T> options2, boolean linkage) {
        fill(wheel1, options1);
        fill(wheel2, options2);
        wheel2.setVisibility(View.VISIBLE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheel1.setWrapSelectorWheel(cyclic1);
        wheel2.setWrapSelectorWheel(cyclic2);
    }

    public void setSelectOptions(int option1) {
        wheel1.setValue(option1);
    }

    public void setSelectOptions(int option1, int option2) {
        wheel1.setValue(option1);
        wheel2.setValue(option2);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }
}
