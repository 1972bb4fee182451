/*
 * Holds the category picker fragment. On each two-argument invoke it casts the arguments to y0.o_2
 * and Integer and returns renderMainViewHost's result for that fragment.
 */
package app.categorypicker;

public final class HostContentLambda implements cn.o_2 {
    public final CategoryPickerBottomSheetDialogFragment owner;

    public HostContentLambda(final CategoryPickerBottomSheetDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return CategoryPickerBottomSheetDialogFragment.renderMainViewHost(owner, (y0.o_2) p1, (Integer) p2);
    }
}
