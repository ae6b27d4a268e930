/*
 * Entry points for the launch-screen layout binding. Every inflate overload ends in
 * ViewDataBinding.inflateInternal and every bind overload ends in ViewDataBinding.bind, each with
 * R.layout.activity_splash_new. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). ActivitySplashNewBindingImpl is the subclass that holds
 * the root and tracks rebinds.
 */
package com.callevex.playfit2021.smart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callevex.playfit2021.smart.R;

/**
 * Binding of R.layout.activity_splash_new, the launch screen. The layout has no views with ids, so the binding holds
 * only its root.
 */
public abstract class ActivitySplashNewBinding extends ViewDataBinding {
  /**
   * _localFieldCount sizes the base class's tracking of observed fields; the Impl subclass passes
   * 0.
   */
  protected ActivitySplashNewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivitySplashNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivitySplashNewBinding>inflateInternal(inflater, R.layout.activity_splash_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySplashNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root view gets no layout parameters from a container.
    return ViewDataBinding.<ActivitySplashNewBinding>inflateInternal(inflater, R.layout.activity_splash_new, null, false, component);
  }

  public static ActivitySplashNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySplashNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from this layout.
    return (ActivitySplashNewBinding)bind(component, view, R.layout.activity_splash_new);
  }
}
