/*
 * Captures eight values at construction and, on each invoke, forwards them with its two call-time
 * arguments to cardButtonDefault on the fragment class. All captured fields are final, so every
 * call sees the same settings and only the two arguments vary.
 */
package zj;

import cardstyle.ListItemPosition;

import app.functions.o_2;

import kotlin.jvm.functions.Function0;

import m1.n_2;

public final class CardButtonInvoker implements o_2 {


    public final BaseQuadeRelBottomSheetFragment presenter;
    public final n_2 source;
    public final String label;
    public final boolean enabled;
    public final ListItemPosition callback;
    public final Function0 action;
    public final int count;
    public final int limit;

    public CardButtonInvoker(BaseQuadeRelBottomSheetFragment presenter, n_2 source, String label, boolean enabled, ListItemPosition callback, Function0 action, int count, int limit) {
        this.presenter = presenter;
        this.source = source;
        this.label = label;
        this.enabled = enabled;
        this.callback = callback;
        this.action = action;
        this.count = count;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a y0.o_2 and p2 an Integer; other types throw ClassCastException, and a null
        // p2 is passed on as null.
        return BaseQuadeRelBottomSheetFragment.cardButtonDefault(this.presenter, this.source, this.label, this.enabled, this.callback, this.action, this.count, this.limit, (y0.o_2)p1, (Integer)p2);
    }
}
