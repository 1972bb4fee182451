/*
 * One-argument callback bound to one TimetableFragment. It casts its argument to String and
 * returns what setActionBarTitleRef yields for it.
 */
package app.holiday;

import app.functions.CountCallback;

public final class TimetableNameAction implements CountCallback {
    public final TimetableFragment target;

    public TimetableNameAction(TimetableFragment timetableFragment) {
        this.target = timetableFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        return TimetableFragment.setActionBarTitleRef(this.target, (String) obj);
    }
}
