package com.callevex.playfit2021.smart;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The modal bottom sheet MainActivity.openPair shows (that method has no caller, and the sheet
 * has no content of its own).
 */
public class BottomSheetDialog extends BottomSheetDialogFragment {
}
