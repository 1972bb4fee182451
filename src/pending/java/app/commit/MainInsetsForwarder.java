/*
 * Implements z_2 by passing the bound MainActivity, the view and the h1_2 argument to
 * MainActivity.applyInsets, returning that call's h1_2 result directly.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.MainActivity;
import k4.h1_2;
import k4.z_2;

public final class MainInsetsForwarder implements z_2 {
    public final MainActivity activity;

    public MainInsetsForwarder(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final h1_2 a(View view, h1_2 insets) {
        return MainActivity.applyInsets(activity, view, insets);
    }
}
