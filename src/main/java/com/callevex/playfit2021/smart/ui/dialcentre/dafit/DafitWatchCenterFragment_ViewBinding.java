/*
 * Connects the fragment to its layout. The constructor looks up the grid, the empty-list tip and
 * the pull-to-refresh container as required views and assigns them to the fragment, and unbind
 * sets all three back to null.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.dafit;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.util.PullToRefreshLayout;

public class DafitWatchCenterFragment_ViewBinding implements Unbinder {
  private DafitWatchCenterFragment target;

  @UiThread
  public DafitWatchCenterFragment_ViewBinding(DafitWatchCenterFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids fails here rather than later
    // on a null field.
    target.xxListView = Utils.findRequiredViewAsType(source, R.id.xx_listView, "field 'xxListView'", GridView.class);
    target.no_dial_tip = Utils.findRequiredViewAsType(source, R.id.no_dial_tip, "field 'no_dial_tip'", RelativeLayout.class);
    target.refresh_view = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refresh_view'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DafitWatchCenterFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xxListView = null;
    target.no_dial_tip = null;
    target.refresh_view = null;
  }
}
