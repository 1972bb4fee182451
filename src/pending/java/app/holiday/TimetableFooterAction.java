/*
 * No-argument callback bound to one TimetableFragment. Each call returns the result of
 * createDayFactoryRef for that fragment.
 */
package app.holiday;

import kotlin.jvm.functions.Function0;

public final class TimetableFooterAction implements Function0 {
    public final TimetableFragment target;

    public TimetableFooterAction(TimetableFragment timetableFragment) {
        this.target = timetableFragment;
    }

    @Override
    public final Object invoke() {
        return TimetableFragment.createDayFactoryRef(this.target);
    }
}
