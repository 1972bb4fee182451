/*
 * One-argument callback bound to one TimetableFragment. It casts its argument to Timetable and
 * returns what updateTimetableRef yields for it.
 */
package app.holiday;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.realm.Timetable;

public final class TimetableEntryAction implements CountCallback {
    public final TimetableFragment target;

    public TimetableEntryAction(TimetableFragment timetableFragment) {
        this.target = timetableFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        return TimetableFragment.updateTimetableRef(this.target, (Timetable) obj);
    }
}
