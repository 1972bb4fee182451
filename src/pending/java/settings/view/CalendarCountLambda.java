/*
 * Captures a CloudSyncPreferenceFragment, a Modifier and two ints. Each two-argument call forwards
 * them to CloudSyncViews.showUploadSection and returns that result.
 */
package settings.view;

import app.functions.BinaryFunction;
import runtime.Composer;
import settings.view2.CloudSyncPreferenceFragment;
import ui.Modifier;

public final class CalendarCountLambda implements BinaryFunction {
    public final CloudSyncPreferenceFragment source;
    public final Modifier scope;
    public final int first;
    public final int second;

    public CalendarCountLambda(CloudSyncPreferenceFragment source, Modifier scope, int first, int second) {
        this.source = source;
        this.scope = scope;
        this.first = first;
        this.second = second;
    }

    /**
     * Same fields as CalendarRangeLambda, but this targets the upload section rather than the sync
     * section.
     */
    public final Object invoke(Object composer, Object changed) {
        return CloudSyncViews.showUploadSection(this.source, this.scope, this.first, this.second, (Composer)composer, (Integer)changed);
    }
}
