/*
 * No-argument callback bound to one TimetableFragment. Each call returns the result of
 * createTimetableFactoryRef for that fragment.
 */
package app.holiday;

import kotlin.jvm.functions.Function0;

public final class TimetableHeaderAction implements Function0 {
    public final TimetableFragment target;

    public TimetableHeaderAction(TimetableFragment timetableFragment) {
        this.target = timetableFragment;
    }

    @Override
    public final Object invoke() {
        return TimetableFragment.createTimetableFactoryRef(this.target);
    }
}
