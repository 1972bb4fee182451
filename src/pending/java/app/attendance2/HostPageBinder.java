/*
 * Stores a fragment, a Modifier and two ints, then on each two-argument call returns
 * CategorySelectionBottomSheetFragment.categorySelectionViewHostContent with those four values
 * followed by the call's arguments.
 */
package app.attendance2;

import app.functions.BinaryFunction;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;

public final class HostPageBinder implements BinaryFunction {
    public final CategorySelectionBottomSheetFragment host;
    public final Modifier adapter;
    public final int start;
    public final int end;

    public HostPageBinder(CategorySelectionBottomSheetFragment host, Modifier adapter, int start, int end) {
        this.host = host;
        this.adapter = adapter;
        this.start = start;
        this.end = end;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // The arguments are cast to Composer and Integer; a null flags value passes the Integer
        // cast and is handed on as is.
        return CategorySelectionBottomSheetFragment.categorySelectionViewHostContent(this.host, this.adapter, this.start, this.end, (Composer) composer, (Integer) flags);
    }
}
