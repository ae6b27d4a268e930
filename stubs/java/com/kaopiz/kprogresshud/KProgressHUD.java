// Stand-in for KProgressHUD (com.kaopiz.kprogresshud): a dialog with a label and a progress bar.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

    /** Only the determinate bar exists here. */
    public enum Style { BAR_DETERMINATE }

    private final Dialog dialog;
    private final ProgressBar bar;
    private final TextView label;

    private KProgressHUD(Context context) {
        // A plain Dialog with the theme's default window, unlike KProgressHUD's dark rounded box
        // on a transparent window.
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(View.GONE);
        box.addView(bar, new LinearLayout.LayoutParams(padding * 8, LinearLayout.LayoutParams.WRAP_CONTENT));
        box.addView(label);
        dialog.setContentView(box);
    }

    /**
     * The style argument is ignored; every HUD built here is the determinate bar.
     */
    public static KProgressHUD create(Context context, Style style) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        label.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public KProgressHUD setMaxProgress(int max) {
        bar.setMax(max);
        return this;
    }

    public void setProgress(int progress) {
        bar.setProgress(progress);
    }

    public KProgressHUD show() {
        if (!isShowing()) dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) dialog.dismiss();
    }
}
