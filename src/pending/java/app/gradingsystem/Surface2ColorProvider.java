/*
 * Function0 that returns surface2ColorOf for the stored activity on every invoke, without caching,
 * so each call reads the activity's current value.
 */
package app.gradingsystem;

import zalbevik.android.gradehelper.utilities.gradehelper.GradingSystemChooserActivity;

import kotlin.jvm.functions.Function0;

public final class Surface2ColorProvider implements Function0 {

        public final GradingSystemChooserActivity activity;


        public Surface2ColorProvider(GradingSystemChooserActivity activity) {
            this.activity = activity;
        }

        @Override
        public final Object invoke() {
            return  GradingSystemChooserActivity.surface2ColorOf(this.activity);
        }

}
