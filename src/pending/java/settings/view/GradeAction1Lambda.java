/*
 * Captures a NotificationPreferenceFragment, a Modifier and an int mode. Each two-argument call
 * renders through NotificationViews.classAlertSection and returns that result.
 */
package settings.view;

import app.functions.BinaryFunction;
import runtime.Composer;
import settings.view2.NotificationPreferenceFragment;
import ui.Modifier;

public final class GradeAction1Lambda implements BinaryFunction {
    public final NotificationPreferenceFragment gradeSource;
    public final Modifier scope;
    public final int mode;

    public GradeAction1Lambda(NotificationPreferenceFragment gradeSource, Modifier scope, int mode) {
        this.gradeSource = gradeSource;
        this.scope = scope;
        this.mode = mode;
    }

    /**
     * Wrong runtime types for composer or changed throw ClassCastException at the cast.
     */
    public final Object invoke(Object composer, Object changed) {
        return NotificationViews.classAlertSection(this.gradeSource, this.scope, this.mode, (Composer)composer, (Integer)changed);
    }
}
