/*
 * Finds the view with id recyclerView inside the given root (the window's decor view by default)
 * and stores it in the activity's scanResults field. unbind clears that field, and a second unbind
 * throws IllegalStateException.
 */
package com.callevex.playfit2021.smart.ui.connection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevex.playfit2021.smart.R;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  public ScanActivity_ViewBinding(ScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanActivity_ViewBinding(ScanActivity target, View source) {
    this.target = target;

    target.scanResults = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'scanResults'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanResults = null;
  }
}
