/*
 * Casts its argument to Timetable and forwards it, together with the captured fragment, to
 * AgendaFragment.onTimetableChanged. A non-Timetable argument throws ClassCastException.
 */
package agenda;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Timetable;

public final class TimetableChangeCallback implements CountCallback {
    public final AgendaFragment owner;

    public TimetableChangeCallback(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object a0) {
        return AgendaFragment.onTimetableChanged(owner, (Timetable) (Object) a0);
    }
}
