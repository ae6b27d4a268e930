/*
 * A dialog showing a grid of raw colour values, built only through its Builder. `create` wires the
 * grid and the cancel button to the stored listeners. A tap ticks the swatch and passes its index,
 * not the colour, to the choose listener.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import android.app.Dialog;
import android.content.Context;
import android.widget.GridView;

import com.callevex.playfit2021.smart.R;

/** A grid of colours: a tap hands the colour's index to the choose listener. */
public class DialColorPickerDialog extends Dialog {

    private DialColorPickerDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final int[] colors;
        /**
         * Either listener may be null. A null choose listener only ticks the swatch; a null cancel
         * listener just dismisses the dialog.
         */
        private OnClickListener choose, cancel;
        private FontColorGirdAdapter adapter;

        public Builder(Context context, int[] colors) {
            this.context = context;
            this.colors = colors;
        }

        public Builder setChooseButton(OnClickListener listener) {
            choose = listener;
            return this;
        }

        public Builder setCancelButton(OnClickListener listener) {
            cancel = listener;
            return this;
        }

        public DialColorPickerDialog create() {
            DialColorPickerDialog dialog = new DialColorPickerDialog(context);
            dialog.setContentView(R.layout.dialog_color_picker);
            // Raw colour ints with no "+" picker slot, unlike the resource-based grid in the
            // editor.
            adapter = FontColorGirdAdapter.ofColors(context, colors);
            GridView grid = dialog.findViewById(R.id.gv_colors);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener((parent, view, position, id) -> {
                adapter.setSeclection(position);
                // Choosing does not close the dialog; the listener has to dismiss it if it should
                // close.
                if (choose != null) choose.onClick(dialog, position);
            });
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                // Cancel reports an index of -1 because no colour was chosen.
                if (cancel != null) cancel.onClick(dialog, -1);
                else dialog.dismiss();
            });
            return dialog;
        }

        /**
         * Valid only after `create`, which makes the adapter; before that, the adapter is null.
         */
        public void setSeclection(int position) {
            adapter.setSeclection(position);
        }
    }
}
