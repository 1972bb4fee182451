/*
 * No-argument callback bound to one TimetableFragment. Each call returns the result of
 * ActivityActionCoroutine.runShareActionWrapper for that fragment.
 */
package app.holiday;

import kotlin.jvm.functions.Function0;

public final class TimetableSubtitleAction implements Function0 {
    public final TimetableFragment target;

    public TimetableSubtitleAction(TimetableFragment timetableFragment) {
        this.target = timetableFragment;
    }

    @Override
    public final Object invoke() {
        return TimetableFragment.ActivityActionCoroutine.runShareActionWrapper(this.target);
    }
}
