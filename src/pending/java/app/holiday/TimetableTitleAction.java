/*
 * No-argument callback bound to one TimetableFragment. Each call returns the result of
 * ActivityActionCoroutine.runActivityActionWrapper for that fragment.
 */
package app.holiday;

import kotlin.jvm.functions.Function0;

public final class TimetableTitleAction implements Function0 {
    public final TimetableFragment target;

    public TimetableTitleAction(TimetableFragment timetableFragment) {
        this.target = timetableFragment;
    }

    @Override
    public final Object invoke() {
        return TimetableFragment.ActivityActionCoroutine.runActivityActionWrapper(this.target);
    }
}
