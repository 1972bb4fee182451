/*
 * Maps a Timetable to the value that TimetableViewModel.isCollaborative returns for it.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Timetable;

public final class TimetableMapper implements CountCallback {
    @Override
    public final Object invoke(Object obj) {
        return TimetableViewModel.isCollaborative((Timetable) obj);
    }
}
