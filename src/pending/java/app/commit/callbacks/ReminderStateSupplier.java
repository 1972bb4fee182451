/*
 * Supplies reminder state on demand by calling LessonEditFragment.provideReminderState with the
 * object held since construction.
 */
package app.commit.callbacks;

import kotlin.jvm.functions.Function0;

public final class ReminderStateSupplier implements Function0 {
    public final LessonEditFragment holder;

    public ReminderStateSupplier(LessonEditFragment lessonCommitFragment) {
        this.holder = lessonCommitFragment;
    }

    @Override
    public final Object invoke() {
        // The result is not cached, so every invoke asks again.
        return LessonEditFragment.provideReminderState(this.holder);
    }
}
