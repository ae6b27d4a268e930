// Stand-in for ScrollableNumberPicker (com.michaelmuenzer.android.scrollablennumberpicker): a value
// between app:rangeMin and app:rangeMax (start value app:rangeValue) stepped by - and + buttons.
package com.michaelmuenzer.android.scrollablennumberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ScrollableNumberPicker extends LinearLayout {

    private final int min;
    private final int max;
    private int value;
    private final TextView valueView;
    private ScrollableNumberPickerListener listener;

    public ScrollableNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        min = intAttr(attrs, "rangeMin", 0);
        max = Math.max(min, intAttr(attrs, "rangeMax", 100));
        value = Math.max(min, Math.min(max, intAttr(attrs, "rangeValue", min)));
        Button minus = new Button(context);
        minus.setText("-");
        // Each tap steps by 1, and holding a button does not keep stepping as it does in
        // ScrollableNumberPicker.
        minus.setOnClickListener(v -> setValue(value - 1));
        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER);
        valueView.setText(String.valueOf(value));
        Button plus = new Button(context);
        plus.setText("+");
        plus.setOnClickListener(v -> setValue(value + 1));
        addView(minus);
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(plus);
    }

    private static int intAttr(AttributeSet attrs, String name, int fallback) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) return attrs.getAttributeIntValue(i, fallback);
        }
        return fallback;
    }

    public int getValue() {
        return value;
    }

    /** Kept within the range; the listener hears of every change, by the buttons or by this call. */
    public void setValue(int value) {
        value = Math.max(min, Math.min(max, value));
        if (value == this.value) return;
        this.value = value;
        valueView.setText(String.valueOf(value));
        if (listener != null) listener.onNumberPicked(value);
    }

    public void setListener(ScrollableNumberPickerListener listener) {
        this.listener = listener;
    }
}
