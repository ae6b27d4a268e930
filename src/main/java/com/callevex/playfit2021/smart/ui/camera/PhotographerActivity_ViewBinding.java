/*
 * Connects a PhotographerActivity to the views of its layout. Each required view is looked up by
 * id and cast into an activity field, and listeners are attached that pass clicks or checked
 * changes on to activity methods. The activity's content must already be set when this is built,
 * because the lookups search the given root view. unbind undoes all of this: it clears the fields,
 * detaches every listener, and may be called only once.
 */
package com.callevex.playfit2021.smart.ui.camera;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.customcamera.CameraView;

import top.defaults.view.TextButton;

public class PhotographerActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings are already cleared, which unbind checks to reject
   * a second call.
   */
  private PhotographerActivity target;

  /**
   * Each of these keeps a view that received a listener, so unbind can detach it. This includes
   * fillSpace, enableZoom and chooseRatio, which have no activity field.
   */
  private View chooseSizeView;

  private View flashView;

  private View flashTorchView;

  private View switchModeView;

  private View actionView;

  private View flipView;

  private View fillSpaceView;

  private View enableZoomView;

  private View chooseRatioView;

  public PhotographerActivity_ViewBinding(PhotographerActivity target) {
    // Searches from the window's decor view, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public PhotographerActivity_ViewBinding(final PhotographerActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not of the given type. The description string
    // names the field in that error.
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", CameraView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusTextView'", TextView.class);
    // A single lookup serves both the field and the click method, so the view is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.chooseSize, "field 'chooseSizeButton' and method 'chooseSize'");
    target.chooseSizeButton = Utils.castView(view, R.id.chooseSize, "field 'chooseSizeButton'", TextButton.class);
    chooseSizeView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding one to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.chooseSize();
      }
    });
    view = Utils.findRequiredView(source, R.id.flash, "field 'flashTextButton' and method 'flash'");
    target.flashTextButton = Utils.castView(view, R.id.flash, "field 'flashTextButton'", TextButton.class);
    flashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.flash();
      }
    });
    view = Utils.findRequiredView(source, R.id.flash_torch, "field 'flashTorch' and method 'toggleFlashTorch'");
    target.flashTorch = Utils.castView(view, R.id.flash_torch, "field 'flashTorch'", ImageButton.class);
    flashTorchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toggleFlashTorch();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_mode, "field 'switchButton' and method 'switchMode'");
    target.switchButton = Utils.castView(view, R.id.switch_mode, "field 'switchButton'", TextButton.class);
    switchModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.switchMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.action, "field 'actionButton' and method 'action'");
    target.actionButton = Utils.castView(view, R.id.action, "field 'actionButton'", ImageButton.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.action();
      }
    });
    view = Utils.findRequiredView(source, R.id.flip, "field 'flipButton' and method 'flip'");
    target.flipButton = Utils.castView(view, R.id.flip, "field 'flipButton'", ImageButton.class);
    flipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.flip();
      }
    });
    target.zoomValueTextView = Utils.findRequiredViewAsType(source, R.id.zoomValue, "field 'zoomValueTextView'", TextView.class);
    // Only a listener is bound here. The cast assumes the view is a CompoundButton and throws
    // ClassCastException otherwise.
    view = Utils.findRequiredView(source, R.id.fillSpace, "method 'onFillSpaceChecked'");
    fillSpaceView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Passes the new checked state straight to the activity.
        target.onFillSpaceChecked(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.enableZoom, "method 'onEnableZoomChecked'");
    enableZoomView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onEnableZoomChecked(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseRatio, "method 'chooseRatio'");
    chooseRatioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.chooseRatio();
      }
    });
  }

  @Override
  public void unbind() {
    PhotographerActivity target = this.target;
    // Because target is nulled just below, any second call lands here and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the activity no longer holds on to the views after
    // unbinding.
    target.preview = null;
    target.statusTextView = null;
    target.chooseSizeButton = null;
    target.flashTextButton = null;
    target.flashTorch = null;
    target.switchButton = null;
    target.actionButton = null;
    target.flipButton = null;
    target.zoomValueTextView = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    chooseSizeView.setOnClickListener(null);
    chooseSizeView = null;
    flashView.setOnClickListener(null);
    flashView = null;
    flashTorchView.setOnClickListener(null);
    flashTorchView = null;
    switchModeView.setOnClickListener(null);
    switchModeView = null;
    actionView.setOnClickListener(null);
    actionView = null;
    flipView.setOnClickListener(null);
    flipView = null;
    ((CompoundButton) fillSpaceView).setOnCheckedChangeListener(null);
    fillSpaceView = null;
    ((CompoundButton) enableZoomView).setOnCheckedChangeListener(null);
    enableZoomView = null;
    chooseRatioView.setOnClickListener(null);
    chooseRatioView = null;
  }
}
