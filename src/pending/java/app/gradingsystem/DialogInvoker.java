/*
 * Adapts GradingSystemChooserActivity.confirmSelection to a Kotlin Function1, so a callback that
 * receives a Dialog can confirm a selection using the stored title and activity.
 */
package app.gradingsystem;

import android.app.Dialog;

import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.utilities.gradehelper.GradingSystemChooserActivity;

public final class DialogInvoker implements Function1 {

    public final GradingSystemChooserActivity activity;
    public final String title;

    /**
     * Title comes before activity here, matching confirmSelection's order. invoke's argument must
     * be a Dialog.
     */
    public DialogInvoker(String title, GradingSystemChooserActivity activity) {
        this.title = title;
        this.activity = activity;

    }

    @Override
    public final Object invoke(Object p1) {
        // Returns whatever confirmSelection returns; a non-Dialog argument throws
        // ClassCastException before that call.
        return GradingSystemChooserActivity.confirmSelection(this.title, this.activity, (Dialog)p1);
    }

}
