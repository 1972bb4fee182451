/*
 * Each invoke returns CategorySelectionBottomSheetFragment.getParentFragmentOwner for the fragment
 * stored at construction; this class keeps no earlier result between calls.
 */
package app.attendance2;

import kotlin.jvm.functions.Function0;

public final class HostValueProvider2 implements Function0 {
    public final CategorySelectionBottomSheetFragment host;

    public HostValueProvider2(CategorySelectionBottomSheetFragment host) {
        this.host = host;
    }

    @Override
    public final Object invoke() {
        return CategorySelectionBottomSheetFragment.getParentFragmentOwner(this.host);
    }
}
