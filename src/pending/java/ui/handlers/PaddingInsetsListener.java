package ui.handlers;

import android.view.View;

import k4.h1_2;
import k4.z_2;

/**
 * Insets callback that applies a fixed padding plus the incoming insets through SubjectFragment.
 */
public final class PaddingInsetsListener implements z_2 {
    public final int padding;

    public PaddingInsetsListener(int padding) {
        this.padding = padding;
    }

    @Override
    public final h1_2 a(View view, h1_2 insets) {
        return SubjectFragment.applyPaddingInsets(this.padding, view, insets);
    }
}
