/*
 * Function0 bound to one fragment and one term; each invoke calls selectTermDefault with both and
 * returns its result, and both values stay fixed after construction.
 */
package zj;

import zalbevik.android.gradehelper.realm.Term;

import kotlin.jvm.functions.Function0;

public final class TermInvoker implements Function0 {

    public final BaseQuadeRelBottomSheetFragment presenter;
    public final Term term;

    public TermInvoker(BaseQuadeRelBottomSheetFragment presenter, Term term) {
        this.presenter = presenter;
        this.term = term;
    }
    @Override
    public final Object invoke() {
        return BaseQuadeRelBottomSheetFragment.selectTermDefault(this.presenter, this.term);
    }
}
