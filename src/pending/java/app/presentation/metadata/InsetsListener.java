/*
 * Window-insets listener holding a MetadataViewModel and an int padding. Each insets dispatch
 * hands both, plus the view and the insets, to MetadataViewModel.onWindowInsetsApplied, and the
 * insets it returns become the listener's result.
 */
package app.presentation.metadata;

import android.view.View;
import insets.OnApplyWindowInsetsListener;
import insets.WindowInsetsCompat;

public final class InsetsListener
implements OnApplyWindowInsetsListener {
    public final int padding;
    public final MetadataViewModel owner;

    public InsetsListener(MetadataViewModel metadataViewModel, int n7) {
        this.owner = metadataViewModel;
        this.padding = n7;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return MetadataViewModel.onWindowInsetsApplied(this.owner, this.padding, view, windowInsetsCompat);
    }
}
