/*
 * Two-argument function that captures two ints, a Function0 and a third int. Invoking it casts its
 * arguments to Composer and Integer. It then calls MetadataViewsKt.iconButtonRecompose with the
 * captured values in field order, followed by the cast values.
 */
package app.presentation.metadata;

import app.functions.BinaryFunction;
import kotlin.jvm.functions.Function0;
import runtime.Composer;

public final class IconButtonScope
implements BinaryFunction {
    public final int first;
    public final int second;
    public final Function0 function;
    public final int last;

    public IconButtonScope(int n7, int n8, Function0 function0, int n9) {
        this.first = n7;
        this.second = n8;
        this.function = function0;
        this.last = n9;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return MetadataViewsKt.iconButtonRecompose(this.first, this.second, this.function, this.last, (Composer)object, (Integer)object2);
    }
}
