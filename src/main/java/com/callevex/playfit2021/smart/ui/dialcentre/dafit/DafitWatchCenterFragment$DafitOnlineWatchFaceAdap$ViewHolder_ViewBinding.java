/*
 * Connects a grid cell's holder to its rounded preview image. The constructor looks up the
 * required view in the cell and stores it on the holder, and unbind clears both the holder field
 * and its own reference.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.dafit;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.callevex.playfit2021.smart.R;

public class DafitWatchCenterFragment$DafitOnlineWatchFaceAdap$ViewHolder_ViewBinding implements Unbinder {
  private DafitWatchCenterFragment.DafitOnlineWatchFaceAdap.ViewHolder target;

  @UiThread
  public DafitWatchCenterFragment$DafitOnlineWatchFaceAdap$ViewHolder_ViewBinding(
      DafitWatchCenterFragment.DafitOnlineWatchFaceAdap.ViewHolder target, View source) {
    this.target = target;

    target.ivBiaoPan = Utils.findRequiredViewAsType(source, R.id.ivBiaoPan, "field 'ivBiaoPan'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DafitWatchCenterFragment.DafitOnlineWatchFaceAdap.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBiaoPan = null;
  }
}
