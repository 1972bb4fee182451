/*
 * Captures a NotificationPreferenceFragment, a Modifier and an int index. Each two-argument call
 * forwards them to NotificationViews.taskSummarySection and returns the result.
 */
package settings.view;

import app.functions.BinaryFunction;
import runtime.Composer;
import settings.view2.NotificationPreferenceFragment;
import ui.Modifier;

public final class GradeIndexLambda implements BinaryFunction {
    public final NotificationPreferenceFragment source;
    public final Modifier scope;
    public final int index;

    public GradeIndexLambda(NotificationPreferenceFragment source, Modifier scope, int index) {
        this.source = source;
        this.scope = scope;
        this.index = index;
    }

    /**
     * The index is fixed at construction and does not depend on the call's arguments.
     */
    public final Object invoke(Object composer, Object changed) {
        return NotificationViews.taskSummarySection(this.source, this.scope, this.index, (Composer)composer, (Integer)changed);
    }
}
