/*
 * Holds direct references to the identified views of the drink-water layout and provides the
 * static ways to obtain them: inflate builds the layout, and bind attaches to a view that is
 * already inflated. Each field is set once in the constructor from views the concrete subclass
 * looks up, so callers reach views through fields and do not need findViewById. The class exposes
 * only views, with no layout variables.
 */
package com.callevex.playfit2021.smart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.callevex.playfit2021.smart.R;

/**
 * The class is abstract so the concrete subclass can do the view lookup, and the static factories
 * return an instance typed as this class.
 */
public abstract class ActivityDrinkWaterBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnSaveMenstrual;

  @NonNull
  public final MaterialCardView cvContainerCustomCallAlert;

  @NonNull
  public final MaterialCardView cvContainerMap;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivSave;

  @NonNull
  public final LinearLayout llContainerCustomCallAlert;

  @NonNull
  public final LinearLayout llMenstrualSettings;

  @NonNull
  public final LinearLayout llReminderSettings;

  @NonNull
  public final RelativeLayout rlContainerToolbar;

  @NonNull
  public final RelativeLayout rlFrequencyWater;

  @NonNull
  public final SwitchCompat scDrinkWaterStatus;

  @NonNull
  public final MaterialTextView tvDrinkWaterInterval;

  @NonNull
  public final MaterialTextView tvFrequencyWater;

  @NonNull
  public final MaterialTextView tvStartTime;

  /**
   * Arguments arrive in the same alphabetical order as the fields. Swapping two of the same type,
   * such as the three MaterialTextViews, compiles but wires the wrong view.
   */
  protected ActivityDrinkWaterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnSaveMenstrual, MaterialCardView cvContainerCustomCallAlert,
      MaterialCardView cvContainerMap, AppCompatImageView ivBack, AppCompatImageView ivSave,
      LinearLayout llContainerCustomCallAlert, LinearLayout llMenstrualSettings,
      LinearLayout llReminderSettings, RelativeLayout rlContainerToolbar,
      RelativeLayout rlFrequencyWater, SwitchCompat scDrinkWaterStatus,
      MaterialTextView tvDrinkWaterInterval, MaterialTextView tvFrequencyWater,
      MaterialTextView tvStartTime) {
    // _localFieldCount sizes the base class's tracking of observed fields, and the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSaveMenstrual = btnSaveMenstrual;
    this.cvContainerCustomCallAlert = cvContainerCustomCallAlert;
    this.cvContainerMap = cvContainerMap;
    this.ivBack = ivBack;
    this.ivSave = ivSave;
    this.llContainerCustomCallAlert = llContainerCustomCallAlert;
    this.llMenstrualSettings = llMenstrualSettings;
    this.llReminderSettings = llReminderSettings;
    this.rlContainerToolbar = rlContainerToolbar;
    this.rlFrequencyWater = rlFrequencyWater;
    this.scDrinkWaterStatus = scDrinkWaterStatus;
    this.tvDrinkWaterInterval = tvDrinkWaterInterval;
    this.tvFrequencyWater = tvFrequencyWater;
    this.tvStartTime = tvStartTime;
  }

  /**
   * Uses the default DataBindingComponent. With attachToRoot false, the parent root only supplies
   * layout parameters and the view is not added to it.
   */
  @NonNull
  public static ActivityDrinkWaterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDrinkWaterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_drink_water through the data binding library, which picks the
    // binding class registered for that layout.
    return ViewDataBinding.<ActivityDrinkWaterBinding>inflateInternal(inflater, R.layout.activity_drink_water, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDrinkWaterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDrinkWaterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's XML layout attributes get no LayoutParams until the view is added
    // to a container.
    return ViewDataBinding.<ActivityDrinkWaterBinding>inflateInternal(inflater, R.layout.activity_drink_water, null, false, component);
  }

  public static ActivityDrinkWaterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDrinkWaterBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding the library maps to activity_drink_water, so the view passed in must come
    // from that layout.
    return (ActivityDrinkWaterBinding)bind(component, view, R.layout.activity_drink_water);
  }
}
