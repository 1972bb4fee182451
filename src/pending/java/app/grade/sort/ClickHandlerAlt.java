/*
 * Forwards each click, with the stored planner fragment and the clicked view, to the static
 * PlannerFragment.onViewClick handler.
 */
package app.grade.sort;

import android.view.View;

public final class ClickHandlerAlt implements View.OnClickListener {
    public final PlannerFragment plannerFragment;
    public ClickHandlerAlt(PlannerFragment plannerFragment) { this.plannerFragment = plannerFragment; }
    @Override public final void onClick(View v) {
        PlannerFragment.onViewClick(plannerFragment, v);
    }
}
