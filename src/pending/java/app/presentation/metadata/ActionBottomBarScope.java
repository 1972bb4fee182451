/*
 * Two-argument function bound to a MetadataViewModel and an int index. Invoking it casts its
 * arguments to Composer and Integer, then returns MetadataViewsKt.recomposeActionBottomBar called
 * with the model, the index and both cast values.
 */
package app.presentation.metadata;

import app.functions.BinaryFunction;
import runtime.Composer;

public final class ActionBottomBarScope
implements BinaryFunction {
    public final int index;
    public final MetadataViewModel owner;

    public ActionBottomBarScope(MetadataViewModel metadataViewModel, int n7) {
        this.owner = metadataViewModel;
        this.index = n7;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return MetadataViewsKt.recomposeActionBottomBar(this.owner, this.index, (Composer)object, (Integer)object2);
    }
}
