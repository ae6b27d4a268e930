/*
 * Finds the views of the drink-water layout once and passes them to the abstract parent's
 * constructor. A static table gives each view id its slot in the array that mapBindings fills from
 * the view tree, and slot 0 is the root FrameLayout. There are no variables or observed fields, so
 * the dirty flag is only set on invalidation and cleared when bindings run.
 */
package com.callevex.playfit2021.smart.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callevex.playfit2021.smart.R;

public class ActivityDrinkWaterBindingImpl extends ActivityDrinkWaterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 14 must match the bindings[] indices cast in the constructor, and the 15
        // passed to mapBindings counts these slots plus the root slot.
        sViewsWithIds.put(R.id.rlContainerToolbar, 1);
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.iv_save, 3);
        sViewsWithIds.put(R.id.cvContainerMap, 4);
        sViewsWithIds.put(R.id.scDrinkWaterStatus, 5);
        sViewsWithIds.put(R.id.ll_menstrual_settings, 6);
        sViewsWithIds.put(R.id.cvContainerCustomCallAlert, 7);
        sViewsWithIds.put(R.id.llContainerCustomCallAlert, 8);
        sViewsWithIds.put(R.id.tvStartTime, 9);
        sViewsWithIds.put(R.id.ll_reminder_settings, 10);
        sViewsWithIds.put(R.id.rl_frequency_water, 11);
        sViewsWithIds.put(R.id.tvFrequencyWater, 12);
        sViewsWithIds.put(R.id.tvDrinkWaterInterval, 13);
        sViewsWithIds.put(R.id.btnSaveMenstrual, 14);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // dirty flag
    private long mDirtyFlags;

    public ActivityDrinkWaterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the views indexed by those slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ActivityDrinkWaterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent constructor's parameter order, and a wrong index or type here
        // surfaces as a ClassCastException at inflation.
        super(bindingComponent, root, 0
                , (com.google.android.material.button.MaterialButton) bindings[14]
                , (com.google.android.material.card.MaterialCardView) bindings[7]
                , (com.google.android.material.card.MaterialCardView) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.RelativeLayout) bindings[11]
                , (androidx.appcompat.widget.SwitchCompat) bindings[5]
                , (com.google.android.material.textview.MaterialTextView) bindings[13]
                , (com.google.android.material.textview.MaterialTextView) bindings[12]
                , (com.google.android.material.textview.MaterialTextView) bindings[9]
        );
        this.mDirtyFlags = -1L;
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag after mapping, and setRootTag then records this binding on the
        // root so it can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag, and requestRebind schedules executeBindings rather than
            // running it at once.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no layout variables, so nothing is stored and any id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so running the bindings only clears the dirty
            // state that hasPendingBindings reports.
            mDirtyFlags = 0;
        }
    }
}
