package app.attendance2;

import app.functions.BinaryFunction;
import y0.o_2;

public final class HostItemBinder implements BinaryFunction {
    public final CategorySelectionBottomSheetFragment host;

    public HostItemBinder(CategorySelectionBottomSheetFragment host) {
        this.host = host;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        return CategorySelectionBottomSheetFragment.onCreateViewHostContent(this.host, (o_2) composer, (Integer) flags);
    }
}
