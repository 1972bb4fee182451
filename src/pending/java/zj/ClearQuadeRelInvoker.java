package zj;

import kotlin.jvm.functions.Function0;

/**
 * Function0 that calls clearQuadeRelDefault on the stored fragment and returns its result
 * unchanged.
 */
public final class ClearQuadeRelInvoker implements Function0 {

    public final BaseQuadeRelBottomSheetFragment presenter;

    public ClearQuadeRelInvoker(BaseQuadeRelBottomSheetFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object invoke() {
        return BaseQuadeRelBottomSheetFragment.clearQuadeRelDefault(this.presenter);
    }
    
}
