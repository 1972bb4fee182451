/*
 * Three-argument function holding two ints. Invoking it casts its arguments to ContentScope,
 * Composer and Integer, then returns MetadataViewsKt.iconButtonContentScope with both ints passed
 * first.
 */
package app.presentation.metadata;

import layout.ContentScope;
import app.functions.TernaryFunction;
import runtime.Composer;

public final class IconButtonContent
implements TernaryFunction {
    public final int first;
    public final int second;

    public IconButtonContent(int n7, int n8) {
        this.first = n7;
        this.second = n8;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        return MetadataViewsKt.iconButtonContentScope(this.first, this.second, (ContentScope)object, (Composer)object2, (Integer)object3);
    }
}
