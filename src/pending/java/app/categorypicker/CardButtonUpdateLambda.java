/*
 * Captures every input of one card-button render so the category picker can draw it again with the
 * same values. Each invoke passes the stored fragment, modifier, title, checked flag, list
 * position, click action and the two ints to the fragment's static renderCardButton, followed by
 * the two call-time arguments.
 */
package app.categorypicker;

import kotlin.jvm.functions.Function0;

import cardstyle.ListItemPosition;

public final class CardButtonUpdateLambda implements cn.o_2 {
    public final int changed;
    public final Function0 onClick;
    public final boolean isChecked;
    public final String title;
    public final int defaults;
    public final CategoryPickerBottomSheetDialogFragment owner;
    public final ListItemPosition position;
    public final m1.n_2 modifier;

    public CardButtonUpdateLambda(final CategoryPickerBottomSheetDialogFragment owner, final m1.n_2 modifier, final String title, final boolean isChecked, final ListItemPosition position, final Function0 onClick, final int changed, final int defaults) {
        this.owner = owner;
        this.modifier = modifier;
        this.title = title;
        this.isChecked = isChecked;
        this.position = position;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        // The casts throw ClassCastException for other argument types; a null second argument
        // passes through as a null Integer.
        return CategoryPickerBottomSheetDialogFragment.renderCardButton(owner, modifier, title, isChecked, position, onClick, changed, defaults, (y0.o_2) p1, (Integer) p2);
    }
}
