/*
 * A text view that loads the edo_new.ttf asset and applies it as its typeface, whichever of the
 * three constructors the inflater or code calls.
 */
package com.callevex.playfit2021.smart.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewFont extends AppCompatTextView {
    public TextViewFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TextViewFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewFont(Context context) {
        super(context);
        init();
    }

    public void init(){
        // Each instance builds its own Typeface from assets; a second init call reloads and
        // reapplies the same font.
        Typeface typefaceFamily = Typeface.createFromAsset(getContext().getAssets(),"edo_new.ttf");
        setTypeface(typefaceFamily, Typeface.NORMAL);
    }
}
