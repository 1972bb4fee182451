/*
 * Wraps another cn.k_2 callback. Each Long passed to invoke is handed, together with that wrapped
 * callback, to TimetableCommitFragment.convertMillisToDate, and that method's result is returned.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableIdFunction implements cn.k_2 {
    public final cn.k_2 function;

    public TimetableIdFunction(cn.k_2 function) {
        this.function = function;
    }

    @Override
    public final Object invoke(Object p1) {
        return TimetableCommitFragment.convertMillisToDate(this.function, (Long) p1);
    }
}
