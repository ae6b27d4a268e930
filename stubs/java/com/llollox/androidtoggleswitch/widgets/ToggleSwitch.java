// Stand-in for ToggleSwitch 2.x (com.llollox.androidtoggleswitch.widgets): a row of labelled buttons of
// which one is checked. The labels come from the layout attribute app:toggleLabels (a string-array).
package com.llollox.androidtoggleswitch.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds one equal-width TextView for each toggleLabels entry and colours the checked one;
 * checkedPosition starts at -1, so no button is checked until setCheckedPosition runs.
 */
public class ToggleSwitch extends LinearLayout {

    public interface OnChangeListener {
        void onToggleSwitchChanged(int position);
    }

    private OnChangeListener listener;
    private int checkedPosition = -1;

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        CharSequence[] labels = new CharSequence[0];
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("toggleLabels".equals(attrs.getAttributeName(i))) {
                labels = getResources().getTextArray(attrs.getAttributeResourceValue(i, 0));
            }
        }
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < labels.length; i++) {
            TextView button = new TextView(context);
            button.setText(labels[i]);
            button.setGravity(Gravity.CENTER);
            button.setPadding(padding, padding, padding, padding);
            final int position = i;
            button.setOnClickListener(v -> setCheckedPosition(position));
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        showChecked();
    }

    /** Checks the button at position; the listener hears of every change, by touch or by this call. */
    public void setCheckedPosition(int position) {
        // Repeating the current position returns here, so the listener hears nothing.
        if (position == checkedPosition) return;
        checkedPosition = position;
        showChecked();
        if (listener != null) listener.onToggleSwitchChanged(position);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    private void showChecked() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView button = (TextView) getChildAt(i);
            boolean checked = i == checkedPosition;
            button.setBackgroundColor(checked ? Color.rgb(63, 81, 181) : Color.rgb(224, 224, 224));
            button.setTextColor(checked ? Color.WHITE : Color.rgb(33, 33, 33));
        }
    }
}
