/*
 * Holds the category picker fragment. Each invoke casts its two arguments to y0.o_2 and Integer
 * and returns renderHost's result for that fragment.
 */
package app.categorypicker;

public final class ViewContentLambda implements cn.o_2 {
    public final CategoryPickerBottomSheetDialogFragment owner;

    public ViewContentLambda(final CategoryPickerBottomSheetDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return CategoryPickerBottomSheetDialogFragment.renderHost(owner, (y0.o_2) p1, (Integer) p2);
    }
}
