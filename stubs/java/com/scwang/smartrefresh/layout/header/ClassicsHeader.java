// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the header a SmartRefreshLayout
// shows while it refreshes, with a title and a last-update line.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClassicsHeader extends LinearLayout {

    private final TextView lastUpdate;

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        // The title stays fixed here, while the real header changes its text and shows an arrow
        // and progress as the pull goes on.
        title.setText("Refreshing...");
        lastUpdate = new TextView(context);
        lastUpdate.setVisibility(View.GONE);
        addView(title);
        addView(lastUpdate);
    }

    public void setLastUpdateText(CharSequence text) {
        lastUpdate.setText(text);
        lastUpdate.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
