/*
 * Two-argument function bound to a MetadataViewModel. Invoking it casts its arguments to Composer
 * and Integer and returns MetadataViewModel.composeSheetContentEntry for the model.
 */
package app.presentation.metadata;

import app.functions.BinaryFunction;
import runtime.Composer;

public final class IndexedHandler
implements BinaryFunction {
    public final MetadataViewModel owner;

    public IndexedHandler(MetadataViewModel metadataViewModel) {
        this.owner = metadataViewModel;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return MetadataViewModel.composeSheetContentEntry(this.owner, (Composer)object, (Integer)object2);
    }
}
