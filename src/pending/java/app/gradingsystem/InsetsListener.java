/*
 * Routes each window-insets dispatch to a static handler on GradingSystemChooserActivity, giving
 * it the activity and the padding captured when the listener was built.
 */
package app.gradingsystem;

import android.view.View;

import zalbevik.android.gradehelper.utilities.gradehelper.GradingSystemChooserActivity;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final  class InsetsListener implements OnApplyWindowInsetsListener {

    public final int padding;
    public final GradingSystemChooserActivity activity;

    /**
     * Padding is fixed at construction. handleWindowInsets receives it before the view and insets
     * of each dispatch.
     */
    public InsetsListener(GradingSystemChooserActivity activity, int padding) {
        this.activity = activity;
        this.padding = padding;
    }


    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Nothing is consumed or changed here; the handler's result goes back unchanged as this
        // dispatch's insets result.
        return GradingSystemChooserActivity.handleWindowInsets(this.activity, this.padding, view, insets);
    }
}
