/*
 * Keeps the DashboardViewModel given at construction and, on each call, passes it with the input
 * cast to Planner to DashboardViewModel.plannerHolidays.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerMapper5 implements CountCallback {
    public final DashboardViewModel owner;

    public PlannerMapper5(DashboardViewModel dashboardViewModel) {
        this.owner = dashboardViewModel;
    }

    @Override
    public final Object invoke(Object planner) {
        return DashboardViewModel.plannerHolidays(owner, (Planner) planner);
    }
}
