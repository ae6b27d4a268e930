/*
 * Wires the views of a DafitCustomDialActivity layout into the activity's fields and sends clicks
 * on four views to its onViewClicked method. The constructor looks up each view by id under a
 * source view and throws if a required view is missing or has the wrong type. It keeps a reference
 * to each clickable view so that unbind can detach its listener. unbind clears everything and may
 * run only once.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.dafit;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.callevex.playfit2021.smart.R;

public class DafitCustomDialActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set to null by unbind, which then treats null as "bindings already
   * cleared".
   */
  private DafitCustomDialActivity target;

  /**
   * Held only so unbind can remove this view's click listener; the three View fields below serve
   * the same purpose.
   */
  private View view7f0a01a3;

  private View view7f0a01a4;

  private View view7f0a04c6;

  private View view7f0a0539;

  public DafitCustomDialActivity_ViewBinding(DafitCustomDialActivity target) {
    // Searches from the window decor view, so the activity's content view must be set before this
    // constructor runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public DafitCustomDialActivity_ViewBinding(final DafitCustomDialActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message thrown when the id is absent or
    // the view is not a GridView.
    target.xxListView = Utils.findRequiredViewAsType(source, R.id.xxListView, "field 'xxListView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.dial_select_pic, "field 'dial_select_pic' and method 'onViewClicked'");
    target.dial_select_pic = Utils.castView(view, R.id.dial_select_pic, "field 'dial_select_pic'", TextView.class);
    view7f0a01a3 = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
    // current click has been handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same onViewClicked with the clicked view, so the activity
        // must tell them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dial_reset, "field 'dial_reset' and method 'onViewClicked'");
    target.dial_reset = Utils.castView(view, R.id.dial_reset, "field 'dial_reset'", TextView.class);
    view7f0a01a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.syncWathch, "field 'syncWathch' and method 'onViewClicked'");
    target.syncWathch = Utils.castView(view, R.id.syncWathch, "field 'syncWathch'", TextView.class);
    view7f0a0539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tv_time_dial = Utils.findRequiredViewAsType(source, R.id.tv_time_dial, "field 'tv_time_dial'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mergeBitmap = Utils.findRequiredViewAsType(source, R.id.mergeBitmap, "field 'mergeBitmap'", RoundedImageView.class);
    target.cv_square = Utils.findRequiredViewAsType(source, R.id.cv_square, "field 'cv_square'", CardView.class);
    target.mergeBitmapSqaure = Utils.findRequiredViewAsType(source, R.id.mergeBitmap_sqaure, "field 'mergeBitmapSqaure'", ImageView.class);
    // back is bound only for its click; no field on the target receives it, which is why unbind
    // does not null a back field.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view7f0a04c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DafitCustomDialActivity target = this.target;
    // Guards against a second unbind, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field that the constructor assigned, so the activity no longer holds these
    // views after unbinding.
    target.xxListView = null;
    target.dial_select_pic = null;
    target.dial_reset = null;
    target.syncWathch = null;
    target.tvTime = null;
    target.tv_time_dial = null;
    target.progressBar = null;
    target.mergeBitmap = null;
    target.cv_square = null;
    target.mergeBitmapSqaure = null;

    // Removing each listener drops the anonymous listener's captured reference to the activity;
    // the view references are then cleared too.
    view7f0a01a3.setOnClickListener(null);
    view7f0a01a3 = null;
    view7f0a01a4.setOnClickListener(null);
    view7f0a01a4 = null;
    view7f0a0539.setOnClickListener(null);
    view7f0a0539 = null;
    view7f0a04c6.setOnClickListener(null);
    view7f0a04c6 = null;
  }
}
