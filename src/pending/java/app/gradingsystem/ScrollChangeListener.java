/*
 * Forwards every scroll change of a view to applyBackgroundColorForView, together with the stored
 * activity and the view's scroll offsets.
 */
package app.gradingsystem;

import android.view.View;

import zalbevik.android.gradehelper.utilities.gradehelper.GradingSystemChooserActivity;

public final  class ScrollChangeListener implements View.OnScrollChangeListener {

    public final GradingSystemChooserActivity activity;

    public ScrollChangeListener(GradingSystemChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChange(View p1, int p2, int p3, int p4, int p5) {
        // Per the Android callback, p2 to p5 are scrollX, scrollY, oldScrollX and oldScrollY,
        // passed on unchanged in that order.
        GradingSystemChooserActivity.applyBackgroundColorForView(this.activity, p1, p2, p3, p4, p5);
    }

}
