/*
 * Builds two drawables for the menstrual screens: an icon padded on both sides, and a day
 * background whose border and fill come from colour resources resolved through the given Context.
 */
package com.callevex.playfit2021.smart.ui.menstrual;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.callevex.playfit2021.smart.R;

public final class DrawableUtils {
    public static Drawable getThreeDots(Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.sample_three_icons);
        // InsetDrawable insets are in pixels: 100 on the left and right and none on top or bottom,
        // so the icon draws narrower than its bounds.
        return new InsetDrawable(drawable, 100, 0, 100, 0);
    }

    public static Drawable getDayCircle(Context context, @ColorRes int borderColor, @ColorRes int innerColor) {
        // The cast needs the resource to inflate to a GradientDrawable, and mutate() gives this
        // copy its own state, so the stroke and colour set below leave other users of the resource
        // unchanged.
        GradientDrawable background = (GradientDrawable) ContextCompat.getDrawable(context,
                R.drawable.calendar_day_background).mutate();
        background.setStroke(6, parseColor(context, borderColor));
        background.setColor(parseColor(context, innerColor));
        return background;
    }

    private static int parseColor(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    private DrawableUtils() {
    }
}
