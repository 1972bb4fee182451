package app.attendance2;

import app.functions.BinaryFunction;
import m1.n_2;
import y0.o_2;

/**
 * The adapter and the start and end values are fixed at construction. Each invocation passes them
 * ahead of that call's composer and flags.
 */
public final class HostPageBinder implements BinaryFunction {
    public final CategorySelectionBottomSheetFragment host;
    public final n_2 adapter;
    public final int start;
    public final int end;

    public HostPageBinder(CategorySelectionBottomSheetFragment host, n_2 adapter, int start, int end) {
        this.host = host;
        this.adapter = adapter;
        this.start = start;
        this.end = end;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        return CategorySelectionBottomSheetFragment.categorySelectionViewHostContent(this.host, this.adapter, this.start, this.end, (o_2) composer, (Integer) flags);
    }
}
