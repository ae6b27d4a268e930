/*
 * A text view that loads the Karla-Italic.ttf asset and applies it as its typeface, whichever of
 * the three constructors the inflater or code calls.
 */
package com.callevex.playfit2021.smart.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextDescFontView extends AppCompatTextView {
    public TextDescFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TextDescFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextDescFontView(Context context) {
        super(context);
        init();
    }

    public void init(){
        // Each instance builds a new Typeface from assets, and because init is public, calling it
        // again reloads and reapplies the same font.
        Typeface typefaceFamily = Typeface.createFromAsset(getContext().getAssets(),"Karla-Italic.ttf");
        setTypeface(typefaceFamily, Typeface.NORMAL);
    }
}
