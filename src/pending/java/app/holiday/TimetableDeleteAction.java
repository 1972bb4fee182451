/*
 * No-argument callback bound to one TimetableFragment. Each call returns the result of
 * createEventFactoryRef for that fragment.
 */
package app.holiday;

import kotlin.jvm.functions.Function0;

public final class TimetableDeleteAction implements Function0 {
    public final TimetableFragment target;

    public TimetableDeleteAction(TimetableFragment timetableFragment) {
        this.target = timetableFragment;
    }

    @Override
    public final Object invoke() {
        return TimetableFragment.createEventFactoryRef(this.target);
    }
}
