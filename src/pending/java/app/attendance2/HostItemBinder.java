/*
 * Wraps the stored bottom sheet fragment as a two-argument function whose every call forwards
 * composer and flags to onCreateViewHostContent, returning its result.
 */
package app.attendance2;

import app.functions.BinaryFunction;
import androidx.compose.runtime.Composer;

public final class HostItemBinder implements BinaryFunction {
    public final CategorySelectionBottomSheetFragment host;

    public HostItemBinder(CategorySelectionBottomSheetFragment host) {
        this.host = host;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // Flags must arrive boxed as an Integer; a Long or other type fails this cast.
        return CategorySelectionBottomSheetFragment.onCreateViewHostContent(this.host, (Composer) composer, (Integer) flags);
    }
}
