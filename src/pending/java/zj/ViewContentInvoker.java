/*
 * Two-argument function that casts its arguments to y0.o_2 and Integer and passes them with the
 * stored fragment to onCreateViewContent; wrong argument types throw ClassCastException.
 */
package zj;

import app.functions.o_2;

public final class ViewContentInvoker implements o_2 {

    public final BaseQuadeRelBottomSheetFragment presenter;

    public ViewContentInvoker(BaseQuadeRelBottomSheetFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return BaseQuadeRelBottomSheetFragment.onCreateViewContent(this.presenter, (y0.o_2)p1, (Integer)p2);
    }

}
