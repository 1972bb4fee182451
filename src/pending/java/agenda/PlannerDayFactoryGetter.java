/*
 * Supplies a factory on demand. Each invoke calls PlannerDayFragment.getViewModelFactory with the
 * captured fragment.
 */
package agenda;

import kotlin.jvm.functions.Function0;

public final class PlannerDayFactoryGetter implements Function0 {
    public final PlannerDayFragment owner;

    public PlannerDayFactoryGetter(PlannerDayFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return PlannerDayFragment.getViewModelFactory(owner);
    }
}
