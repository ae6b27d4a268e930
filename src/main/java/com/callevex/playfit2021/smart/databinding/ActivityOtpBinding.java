/*
 * Abstract typed binding for the OTP layout. Its fields give direct references to the layout's
 * four views that have ids, and the static inflate and bind factories create the concrete subclass
 * through ViewDataBinding. Overloads without a component pass DataBindingUtil's default one. The
 * deprecated overloads that take a component do the same work.
 */
package com.callevex.playfit2021.smart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.callevex.playfit2021.smart.R;

/**
 * Binding of R.layout.activity_otp, shared by the forgot-password screens: a title, one input and
 * one button.
 */
public abstract class ActivityOtpBinding extends ViewDataBinding {
  /**
   * The fields are final and set once in the constructor, so after inflation they can be read
   * without lookups.
   */
  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final TextInputEditText etInput;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final MaterialTextView tvTitle;

  protected ActivityOtpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnSubmit, TextInputEditText etInput, AppCompatImageView ivBack,
      MaterialTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etInput = etInput;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root. In both cases the returned
    // binding wraps the layout's own root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOtpBinding>inflateInternal(inflater, R.layout.activity_otp, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout params from the XML root are not applied until the view is added
    // to a parent.
    return ViewDataBinding.<ActivityOtpBinding>inflateInternal(inflater, R.layout.activity_otp, null, false, component);
  }

  public static ActivityOtpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOtpBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the generated implementation; the view passed in is expected to be the
    // root of that layout.
    return (ActivityOtpBinding)bind(component, view, R.layout.activity_otp);
  }
}
