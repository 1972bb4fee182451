/*
 * Two-argument function that casts its arguments to y0.o_2 and Integer and passes them with the
 * stored fragment to onCreateViewNestedContent, returning the result.
 */
package zj;

import app.functions.o_2;

public final class NestedContentInvoker implements o_2 {
    public final BaseQuadeRelBottomSheetFragment presenter;

    public NestedContentInvoker(BaseQuadeRelBottomSheetFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return  BaseQuadeRelBottomSheetFragment.onCreateViewNestedContent(this.presenter, (y0.o_2)p1, (Integer)p2);
    }
}
