/*
 * Binds three views from a fragment's layout to that fragment's fields by resource id, and later
 * releases them. The constructor looks each view up in the given source view; unbind nulls those
 * fields and may run only once.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.glorifit;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.util.PullToRefreshLayout;

public class WatchCenterFragment_ViewBinding implements Unbinder {
  private WatchCenterFragment target;

  public WatchCenterFragment_ViewBinding(WatchCenterFragment target, View source) {
    this.target = target;

    // The description string names the field in the error thrown when the id is missing or the
    // view has another type.
    target.xxListView = Utils.findRequiredViewAsType(source, R.id.lv_dial, "field 'xxListView'", GridView.class);
    target.no_dial_tip = Utils.findRequiredViewAsType(source, R.id.no_dial_tip, "field 'no_dial_tip'", RelativeLayout.class);
    target.refresh_view = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refresh_view'", PullToRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WatchCenterFragment target = this.target;
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xxListView = null;
    target.no_dial_tip = null;
    target.refresh_view = null;
  }
}
