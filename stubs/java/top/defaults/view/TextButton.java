// Stand-in for TextButton (top.defaults.view): a clickable text view.
package top.defaults.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextButton extends TextView {

    public TextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
