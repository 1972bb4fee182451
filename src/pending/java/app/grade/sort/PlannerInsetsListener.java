package app.grade.sort;

import android.view.View;

import insets.InsetsCallback;

import k4.h1_2;
import k4.z_2;

/**
 * Base padding is captured once at construction, and the same values plus the callback are passed
 * on every insets dispatch.
 */
public final class PlannerInsetsListener implements z_2 {
    public final PlannerFragment plannerFragment;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;
    public final InsetsCallback insetsCallback;

    public PlannerInsetsListener(PlannerFragment plannerFragment, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, InsetsCallback insetsCallback) {
        this.plannerFragment = plannerFragment;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.insetsCallback = insetsCallback;
    }

    /**
     * The fragment's handler decides the returned insets; this method adds nothing.
     */
    @Override public final h1_2 a(View v, h1_2 w) {
        return PlannerFragment.handleWindowInsets(
                plannerFragment,
                paddingLeft,
                paddingTop,
                paddingRight,
                paddingBottom,
                insetsCallback,
                v,
                w
        );
    }
}
