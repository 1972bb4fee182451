/*
 * Function1 that forwards its argument, as a grading system name, with the stored activity to
 * selectGradingSystem and returns that call's result.
 */
package app.gradingsystem;

import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.utilities.gradehelper.GradingSystemChooserActivity;

public final class GradingSystemNameInvoker implements Function1 {
    public final GradingSystemChooserActivity activity;

    public GradingSystemNameInvoker(GradingSystemChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1) {
        // A non-String argument throws ClassCastException here, while null passes through uncast.
        return GradingSystemChooserActivity.selectGradingSystem(this.activity, (String) p1);
    }
}
