package app.attendance2;

import app.functions.BinaryFunction;
import y0.o_2;

public final class HostItemBinder2 implements BinaryFunction {
    public final CategorySelectionBottomSheetFragment host;

    public HostItemBinder2(CategorySelectionBottomSheetFragment host) {
        this.host = host;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        return CategorySelectionBottomSheetFragment.onCreateViewContent(this.host, (o_2) composer, (Integer) flags);
    }
}
