/*
 * Implements CountListener by passing each new count, unchanged, with the stored planner fragment
 * to PlannerFragment.onCountChanged.
 */
package app.grade.sort;

import app.callbacks.CountListener;

public final class IntCallback implements CountListener {
    public final PlannerFragment plannerFragment;
    public IntCallback(PlannerFragment plannerFragment) { this.plannerFragment = plannerFragment; }
    @Override public final void onCountChanged(int it) {
        PlannerFragment.onCountChanged(plannerFragment, it);
    }
}
