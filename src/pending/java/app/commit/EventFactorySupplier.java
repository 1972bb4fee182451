/*
 * Supplier with no arguments. Each invoke returns the result of
 * EventFragment.createViewModelFactory$lambda$0 for the fragment held since construction.
 */
package app.commit;

import zalbevik.android.gradehelper.EventFragment;

import kotlin.jvm.functions.Function0;

public final class EventFactorySupplier implements Function0 {
    public final EventFragment fragment;

    public EventFactorySupplier(EventFragment eventFragment) {
        this.fragment = eventFragment;
    }

    @Override
    public final Object invoke() {
        return EventFragment.createViewModelFactory$lambda$0(this.fragment);
    }
}
