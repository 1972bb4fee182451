/*
 * Captures a GeneralPreferenceFragment. Each no-argument call runs
 * GeneralViews.dispatchSecondaryAction on it, in contrast to ExamThunkA's primary action.
 */
package settings.view;

import kotlin.jvm.functions.Function0;
import settings.view2.GeneralPreferenceFragment;

public final class ExamThunkB implements Function0 {
    public final GeneralPreferenceFragment source;

    public ExamThunkB(GeneralPreferenceFragment source) {
        this.source = source;
    }

    public final Object invoke() {
        return GeneralViews.dispatchSecondaryAction(this.source);
    }
}
