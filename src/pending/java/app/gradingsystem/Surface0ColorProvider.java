/*
 * Function0 that, on each invoke, returns surface0ColorOf for the stored activity; nothing is
 * cached, so every call asks again.
 */
package app.gradingsystem;

import zalbevik.android.gradehelper.utilities.gradehelper.GradingSystemChooserActivity;

import kotlin.jvm.functions.Function0;

public final class Surface0ColorProvider implements Function0 {

    public final GradingSystemChooserActivity activity;


    public Surface0ColorProvider(GradingSystemChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return GradingSystemChooserActivity.surface0ColorOf(this.activity);
    }

}
