/*
 * Matches HostItemBinder in shape but routes each call's composer and flags, with the stored host,
 * to onCreateViewContent instead, returning its result.
 */
package app.attendance2;

import app.functions.BinaryFunction;
import androidx.compose.runtime.Composer;

public final class HostItemBinder2 implements BinaryFunction {
    public final CategorySelectionBottomSheetFragment host;

    public HostItemBinder2(CategorySelectionBottomSheetFragment host) {
        this.host = host;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // A wrongly typed composer or flags throws ClassCastException before the host is reached.
        return CategorySelectionBottomSheetFragment.onCreateViewContent(this.host, (Composer) composer, (Integer) flags);
    }
}
