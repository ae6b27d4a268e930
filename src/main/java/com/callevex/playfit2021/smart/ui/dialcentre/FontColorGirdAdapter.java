/*
 * A grid adapter of time-colour swatches. The public constructor turns colour resource IDs into
 * colour values and keeps the last swatch as a "+" picker slot. `ofColors` takes raw colours with
 * no picker slot. `setSeclection` moves the tick and redraws, and `getView` picks black or white
 * text from each swatch's brightness.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.callevex.playfit2021.smart.R;

/**
 * Colour swatches of the watch-face time colour; the selected one is ticked. Built from colour
 * resources, its last swatch opens the colour picker and is marked "+".
 */
public class FontColorGirdAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Final colour values, not resource IDs, once construction is done.
     */
    private int[] colors;
    private boolean lastIsPicker;
    /**
     * Starts at -1, so no swatch is ticked.
     */
    private int selection = -1;

    public FontColorGirdAdapter(Context context, int[] colorResIds) {
        this.context = context;
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(context, colorResIds[i]);
        }
        lastIsPicker = true;
    }

    static FontColorGirdAdapter ofColors(Context context, int[] colors) {
        // Built with an empty ID list, then the caller's array is used as it is, so later changes
        // to that array show in the grid.
        FontColorGirdAdapter adapter = new FontColorGirdAdapter(context, new int[0]);
        adapter.colors = colors;
        adapter.lastIsPicker = false;
        return adapter;
    }

    public void setSeclection(int position) {
        selection = position;
        // Redraws every visible swatch so the old tick goes away.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView swatch = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_font_color, parent, false));
        swatch.setBackgroundColor(colors[position]);
        // Alpha is forced to full before measuring, so a see-through colour is judged by its RGB
        // alone. Above 0.5 brightness the text is black: white measures 1.0, so it gets black;
        // pure blue measures about 0.07, so it gets white.
        swatch.setTextColor(ColorUtils.calculateLuminance(colors[position] | 0xFF000000) > 0.5 ? Color.BLACK : Color.WHITE);
        // The tick takes priority over "+", so a selected picker slot shows the tick.
        swatch.setText(position == selection ? "✓" : lastIsPicker && position == colors.length - 1 ? "+" : "");
        return swatch;
    }
}
