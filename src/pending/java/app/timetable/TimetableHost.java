package app.timetable;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.m_2;

import app.planner.PlannerViewModel;
import app.planner.ProductStatusViewModel;

/**
 * Host callbacks giving timetable code dismissal, dialogs and the two view-model states.
 */
public interface TimetableHost {
    void dismissFragment(m_2 fragment);

    void showDialog(Context context, FragmentManager fragmentManager);

    ProductStatusViewModel getDialogState();

    PlannerViewModel getTimetableState();
}
