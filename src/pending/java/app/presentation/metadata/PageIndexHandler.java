/*
 * Two-argument function bound to a MetadataViewModel. Invoking it casts its arguments to Composer
 * and Integer and returns MetadataViewModel.composeBottomBarEntry for the model.
 */
package app.presentation.metadata;

import app.functions.BinaryFunction;
import runtime.Composer;

public final class PageIndexHandler
implements BinaryFunction {
    public final MetadataViewModel owner;

    public PageIndexHandler(MetadataViewModel metadataViewModel) {
        this.owner = metadataViewModel;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return MetadataViewModel.composeBottomBarEntry(this.owner, (Composer)object, (Integer)object2);
    }
}
