/*
 * No-argument callback bound to one TimetableFragment. Each call returns the result of
 * createModeFactoryRef for that fragment.
 */
package app.holiday;

import kotlin.jvm.functions.Function0;

public final class TimetableSyncAction implements Function0 {
    public final TimetableFragment target;

    public TimetableSyncAction(TimetableFragment timetableFragment) {
        this.target = timetableFragment;
    }

    @Override
    public final Object invoke() {
        return TimetableFragment.createModeFactoryRef(this.target);
    }
}
