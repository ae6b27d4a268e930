/*
 * Binds the custom dial screen's views to fields of CustomDialActivity and sends clicks on six
 * views to its single onViewClicked(View) method, using ButterKnife's Utils lookups. The
 * constructor looks up each view under the given root and casts it, failing if a required view is
 * absent. It keeps every clicked view so unbind() can later detach its listener. unbind() runs
 * once: it nulls the activity's view fields and detaches the listeners.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.callevex.playfit2021.smart.R;

public class CustomDialActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); a null value marks the bindings as already
     * cleared.
     */
    private CustomDialActivity target;
    /**
     * This and the five fields after it hold the views that received click listeners, so that
     * unbind() can remove those listeners.
     */
    private View view7f0a017c;
    private View view7f0a017b;
    private View view7f0a0471;
    private View view7f0a0077;
    private View view7f0a017a;
    private View view7f0a01fc;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set when this runs.
     */
    public CustomDialActivity_ViewBinding(CustomDialActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CustomDialActivity_ViewBinding(final CustomDialActivity target, View source) {
        this.target = target;
        target.xxListView = Utils.findRequiredViewAsType(source, R.id.xxListView, "field 'xxListView'", GridView.class);
        // The description string names both the field and the method, and it appears in the error
        // raised if the view is missing.
        View view = Utils.findRequiredView(source, R.id.dial_select_pic, "field 'dial_select_pic' and method 'onViewClicked'");
        target.dial_select_pic = Utils.castView(view, R.id.dial_select_pic, "field 'dial_select_pic'", TextView.class);
        this.view7f0a017c = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession before
        // passing the click on to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.dial_reset, "field 'dial_reset' and method 'onViewClicked'");
        target.dial_reset = Utils.castView(view2, R.id.dial_reset, "field 'dial_reset'", TextView.class);
        this.view7f0a017b = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.syncWathch, "field 'syncWathch' and method 'onViewClicked'");
        target.syncWathch = Utils.castView(view3, R.id.syncWathch, "field 'syncWathch'", TextView.class);
        this.view7f0a0471 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.mergeBitmap = Utils.findRequiredViewAsType(source, R.id.mergeBitmap, "field 'mergeBitmap'", RoundedImageView.class);
        // This view and the next two get only a click listener and no activity field.
        // onViewClicked must therefore tell all six sources apart by the clicked view.
        View view4 = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        this.view7f0a0077 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.dial_change_position, "method 'onViewClicked'");
        this.view7f0a017a = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.icon_default_information, "method 'onViewClicked'");
        this.view7f0a01fc = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Calling this a second time throws, because target is cleared on the first call.
     */
    @Override
    public void unbind() {
        CustomDialActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later call fail at the null check above.
        this.target = null;
        target.xxListView = null;
        target.dial_select_pic = null;
        target.dial_reset = null;
        target.syncWathch = null;
        target.progressBar = null;
        target.mergeBitmap = null;
        // Removing each listener releases the anonymous listener, which holds a reference to the
        // activity.
        this.view7f0a017c.setOnClickListener(null);
        this.view7f0a017c = null;
        this.view7f0a017b.setOnClickListener(null);
        this.view7f0a017b = null;
        this.view7f0a0471.setOnClickListener(null);
        this.view7f0a0471 = null;
        this.view7f0a0077.setOnClickListener(null);
        this.view7f0a0077 = null;
        this.view7f0a017a.setOnClickListener(null);
        this.view7f0a017a = null;
        this.view7f0a01fc.setOnClickListener(null);
        this.view7f0a01fc = null;
    }
}
