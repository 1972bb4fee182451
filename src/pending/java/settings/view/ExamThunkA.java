/*
 * Captures a GeneralPreferenceFragment. Each no-argument call runs
 * GeneralViews.dispatchPrimaryAction on it, in contrast to ExamThunkB's secondary action.
 */
package settings.view;

import kotlin.jvm.functions.Function0;
import settings.view2.GeneralPreferenceFragment;

public final class ExamThunkA implements Function0 {
    public final GeneralPreferenceFragment source;

    public ExamThunkA(GeneralPreferenceFragment source) {
        this.source = source;
    }

    public final Object invoke() {
        return GeneralViews.dispatchPrimaryAction(this.source);
    }
}
