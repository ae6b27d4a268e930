/*
 * Binds five view fields of DafitCustomWatchFragment from a source view and forwards clicks on
 * rl_watch to gotoEditScreen. Each lookup throws if the view is absent or has the wrong type.
 * unbind nulls those fields and removes the listener, and it may run only once.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.dafit;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.callevex.playfit2021.smart.R;

public class DafitCustomWatchFragment_ViewBinding implements Unbinder {
  private DafitCustomWatchFragment target;

  /**
   * Kept only so unbind can remove the click listener from rl_watch.
   */
  private View view7f0a0487;

  public DafitCustomWatchFragment_ViewBinding(final DafitCustomWatchFragment target, View source) {
    this.target = target;

    View view;
    target.mergeBitmap = Utils.findRequiredViewAsType(source, R.id.mergeBitmap, "field 'mergeBitmap'", RoundedImageView.class);
    target.mergeBitmap_sqaure = Utils.findRequiredViewAsType(source, R.id.mergeBitmap_sqaure, "field 'mergeBitmap_sqaure'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // A single lookup serves two purposes: it fills rlWatch and it gets the click listener that
    // calls gotoEditScreen.
    view = Utils.findRequiredView(source, R.id.rl_watch, "field 'rlWatch' and method 'gotoEditScreen'");
    target.rlWatch = Utils.castView(view, R.id.rl_watch, "field 'rlWatch'", RelativeLayout.class);
    view7f0a0487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoEditScreen();
      }
    });
    target.cv_square = Utils.findRequiredViewAsType(source, R.id.cv_square, "field 'cv_square'", CardView.class);
  }

  @Override
  public void unbind() {
    DafitCustomWatchFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mergeBitmap = null;
    target.mergeBitmap_sqaure = null;
    target.tvTime = null;
    target.rlWatch = null;
    target.cv_square = null;

    // Removing the listener drops its captured reference to the fragment, so the view no longer
    // keeps the fragment alive.
    view7f0a0487.setOnClickListener(null);
    view7f0a0487 = null;
  }
}
