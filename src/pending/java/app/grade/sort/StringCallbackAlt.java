/*
 * NameClickListener that casts each accepted value to String and hands it, with the stored
 * fragment, to PlannerFragment.onTextChanged.
 */
package app.grade.sort;

import app.callbacks.NameClickListener;

public final class StringCallbackAlt implements NameClickListener {
    public final PlannerFragment plannerFragment;
    public StringCallbackAlt(PlannerFragment plannerFragment) { this.plannerFragment = plannerFragment; }
    @Override public final void accept(Object p0) {
        PlannerFragment.onTextChanged(plannerFragment, (String) p0);
    }
}
