/*
 * Captures the category picker fragment, an m1.n_2 modifier and the ints changed and defaults, so
 * the main view can be rendered again with the same inputs. Each invoke adds the call-time y0.o_2
 * and Integer arguments and returns renderMainView's result.
 */
package app.categorypicker;

public final class MainViewUpdateLambda implements cn.o_2 {
    public final int changed;
    public final m1.n_2 modifier;
    public final CategoryPickerBottomSheetDialogFragment owner;
    public final int defaults;

    public MainViewUpdateLambda(final CategoryPickerBottomSheetDialogFragment owner, final m1.n_2 modifier, final int changed, final int defaults) {
        this.owner = owner;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return CategoryPickerBottomSheetDialogFragment.renderMainView(owner, modifier, changed, defaults, (y0.o_2) p1, (Integer) p2);
    }
}
