/*
 * Window insets listener that holds a fixed padding value. It hands that value, with the view and
 * its insets, to SubjectFragment.applyPaddingInsets and returns the insets that method produces.
 */
package ui.handlers;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {
    public final int padding;

    public PaddingInsetsListener(int padding) {
        this.padding = padding;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return SubjectFragment.applyPaddingInsets(this.padding, view, insets);
    }
}
