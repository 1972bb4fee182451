/*
 * Captures a Modifier, a name, a ListItemPosition, a Function0 and two ints. Each two-argument
 * call forwards them to TimetableViewsKt.TimetableInsertButton and returns that result.
 */
package settings.view;

import app.functions.BinaryFunction;
import cardstyle.ListItemPosition;
import kotlin.jvm.functions.Function0;
import runtime.Composer;
import ui.Modifier;

public final class TimetableNameLambda implements BinaryFunction {
    public final Modifier scope;
    public final String name;
    public final ListItemPosition sorter;
    public final Function0 provider;
    public final int first;
    public final int second;

    public TimetableNameLambda(Modifier scope, String name, ListItemPosition sorter, Function0 provider, int first, int second) {
        this.scope = scope;
        this.name = name;
        this.sorter = sorter;
        this.provider = provider;
        this.first = first;
        this.second = second;
    }

    /**
     * Values go out in constructor order with first before second. The composer must be a Composer
     * and changed an Integer, or ClassCastException is thrown.
     */
    public final Object invoke(Object composer, Object changed) {
        return TimetableViewsKt.TimetableInsertButton(this.scope, this.name, this.sorter, this.provider, this.first, this.second, (Composer)composer, (Integer)changed);
    }
}
