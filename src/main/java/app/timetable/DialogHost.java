/*
 * Interface whose default methods forward every dialog, toast, editor and save request to static
 * TimetableActionsKt functions, passing the implementing host first so those functions can reach
 * it. Implementers only supply getDialogState.
 */
package app.timetable;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import zalbevik.android.gradehelper.realm.Timetable;

import app.planner.TimetableViewModel2;

public interface DialogHost {
    default void showDialog(Context context, FragmentManager fragmentManager) {
        TimetableActionsKt.showNoTimetablesDialog(this, context, fragmentManager);
    }

    TimetableViewModel2 getDialogState();

    default void showMessage(Context context, int messageId) {
        TimetableActionsKt.showToast(this, context, messageId);
    }

    /**
     * showTimetableDialog and showTimetableSheet both call showTimetableEditor with the host and
     * the same two arguments, so the two behave alike.
     */
    default void showTimetableDialog(FragmentManager fragment, Timetable timetable) {
        TimetableActionsKt.showTimetableEditor(this, fragment, timetable);
    }

    default void showTimetableMessage(Context context, Timetable timetable) {
        TimetableActionsKt.saveSelectedTimetable(this, context, timetable);
    }

    default void showTimetableSheet(FragmentManager fragmentManager, Timetable timetable) {
        TimetableActionsKt.showTimetableEditor(this, fragmentManager, timetable);
    }
}
