/*
 * Butter Knife view binding for the watch centre fragment: the constructor looks up three required
 * views in the source view by id and stores them in the fragment's fields, and unbind clears them
 * again.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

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

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.xxListView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'xxListView'", GridView.class);
    target.no_dial_tip = Utils.findRequiredViewAsType(source, R.id.no_dial_tip, "field 'no_dial_tip'", RelativeLayout.class);
    target.refresh_view = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refresh_view'", PullToRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WatchCenterFragment target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xxListView = null;
    target.no_dial_tip = null;
    target.refresh_view = null;
  }
}
