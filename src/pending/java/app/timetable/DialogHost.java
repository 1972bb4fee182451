package app.timetable;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.m_2;

import zalbevik.android.gradehelper.realm.Timetable;

import app.planner.TimetableViewModel2;

/**
 * Callbacks used by the timetable actions to show dialogs, messages and sheets and to expose
 * dialog state.
 */
public interface DialogHost {
    void showDialog(Context context, FragmentManager fragmentManager);

    TimetableViewModel2 getDialogState();

    /**
     * messageId is an int identifier supplied by the caller, not the message text.
     */
    void showMessage(Context context, int messageId);

    void showTimetableDialog(m_2 fragment, Timetable timetable);

    void showTimetableMessage(Context context, Timetable timetable);

    void showTimetableSheet(FragmentManager fragmentManager, Timetable timetable);
}
