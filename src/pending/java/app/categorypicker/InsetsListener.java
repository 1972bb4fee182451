/*
 * Binds the add-subtask fragment and its SubtaskSheetBinding. Each insets callback passes both,
 * plus the view and the k4.h1_2 insets, to applyInsetsListener and returns the insets value that
 * method produces.
 */
package app.categorypicker;

import android.view.View;

import sheet.SubtaskSheetBinding;

public final class InsetsListener implements k4.z_2 {
    public final SubtaskSheetBinding binding;
    public final AddSubtaskBottomSheetFragment owner;

    public InsetsListener(final AddSubtaskBottomSheetFragment owner, final SubtaskSheetBinding binding) {
        this.owner = owner;
        this.binding = binding;
    }

    @Override
    public final k4.h1_2 a(final View view, final k4.h1_2 windowInsets) {
        return AddSubtaskBottomSheetFragment.applyInsetsListener(owner, binding, view, windowInsets);
    }
}
