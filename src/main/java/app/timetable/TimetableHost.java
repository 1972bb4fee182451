/*
 * Host interface whose two default methods pass the implementing object, with the given activity
 * or context and fragment manager, to TimetableDialogsKt helpers. Implementers must supply both
 * view models, via getDialogState and getTimetableState.
 */
package app.timetable;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

import app.planner.PlannerViewModel;
import app.planner.ProductStatusViewModel;

public interface TimetableHost {
    default void dismissFragment(FragmentActivity fragment) {
        TimetableDialogsKt.showPremiumRequiredDialog(this, fragment);
    }

    default void showDialog(Context context, FragmentManager fragmentManager) {
        TimetableDialogsKt.showNoTimetablesPrompt(this, context, fragmentManager);
    }

    ProductStatusViewModel getDialogState();

    PlannerViewModel getTimetableState();
}
