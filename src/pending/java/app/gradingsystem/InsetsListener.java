package app.gradingsystem;

import android.view.View;

import zalbevik.android.gradehelper.utilities.gradehelper.GradingSystemChooserActivity;

import k4.h1_2;
import k4.z_2;

public final  class InsetsListener implements z_2 {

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
    public final h1_2 a(View view, h1_2 insets) {
        return GradingSystemChooserActivity.handleWindowInsets(this.activity, this.padding, view, insets);
    }
}
