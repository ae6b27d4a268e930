/*
 * Gives typed access to the four identified views of the login or sign-up option layout, along
 * with the static entry points that inflate the layout or bind an existing view. The fields are
 * filled once by the constructor from the concrete subclass, and its parameters come in
 * alphabetical order.
 */
package com.callevex.playfit2021.smart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.callevex.playfit2021.smart.R;

public abstract class ActivityLoginSignupOptionBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnGoogle;

  @NonNull
  public final RelativeLayout rlEmail;

  @NonNull
  public final RelativeLayout rlGoogle;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * The two RelativeLayout parameters sit side by side with the same type, so swapping rlEmail and
   * rlGoogle at the call site compiles but wires the wrong containers.
   */
  protected ActivityLoginSignupOptionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnGoogle, RelativeLayout rlEmail,
      RelativeLayout rlGoogle, MaterialTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGoogle = btnGoogle;
    this.rlEmail = rlEmail;
    this.rlGoogle = rlGoogle;
    this.tvTitle = tvTitle;
  }

  /**
   * Passing the parent with attachToRoot false lets the inflated root take that parent's layout
   * parameters without being added to it.
   */
  @NonNull
  public static ActivityLoginSignupOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginSignupOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginSignupOptionBinding>inflateInternal(inflater, R.layout.activity_login_signup_option, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginSignupOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginSignupOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Here the layout is inflated with no parent and is not attached.
    return ViewDataBinding.<ActivityLoginSignupOptionBinding>inflateInternal(inflater, R.layout.activity_login_signup_option, null, false, component);
  }

  public static ActivityLoginSignupOptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginSignupOptionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding registered for activity_login_signup_option from a view that is already
    // inflated from that layout.
    return (ActivityLoginSignupOptionBinding)bind(component, view, R.layout.activity_login_signup_option);
  }
}
