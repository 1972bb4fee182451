/*
 * Implements NameClickListener by casting the accepted value to String and passing it with the
 * stored fragment to PlannerFragment.onTextSubmitted.
 */
package app.grade.sort;

import app.callbacks.NameClickListener;

public final class StringCallback implements NameClickListener {
    public final PlannerFragment plannerFragment;
    public StringCallback(PlannerFragment plannerFragment) { this.plannerFragment = plannerFragment; }
    @Override public final void accept(Object p0) {
        PlannerFragment.onTextSubmitted(plannerFragment, (String) p0);
    }
}
