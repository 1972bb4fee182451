/*
 * Window-insets listener whose fragment, four padding values and InsetsCallback are captured once
 * at construction. Each time insets are applied, it passes those stored values, the target view
 * and the incoming insets to PlannerFragment.handleWindowInsets. It then returns whatever insets
 * that method gives back.
 */
package app.grade.sort;

import android.view.View;

import insets.InsetsCallback;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class PlannerInsetsListener implements OnApplyWindowInsetsListener {
    public final PlannerFragment plannerFragment;
    /**
     * The four padding values are fixed when the listener is built, so every pass hands the same
     * four numbers to handleWindowInsets, however often insets are reapplied.
     */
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

    @Override public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat w) {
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
