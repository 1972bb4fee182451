/*
 * Hands window-inset callbacks to CommitFragment.applyInsetsEntry with three padding values fixed
 * at construction, and returns whatever insets that method returns.
 */
package app.commit.callbacks;

import android.view.View;

public final class CommitInsetsListener implements viewinsets.InsetsListener {

    /**
     * The paddings are final, so every inset pass reuses the values captured when the listener was
     * built.
     */
    public final int paddingStart;

    public final int paddingTop;

    public final int paddingBottom;

    public CommitInsetsListener(int paddingStart, int paddingTop, int paddingBottom) {
        this.paddingStart = paddingStart;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public final viewinsets.WindowInsetsCompat onApplyInsets(View view, viewinsets.WindowInsetsCompat insets) {
        return zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment.applyInsetsEntry(paddingStart, paddingTop, paddingBottom, view, insets);
    }
}
