/*
 * Captures a Modifier, a key String, a JsonValues and two ints. Each two-argument call forwards
 * them to SharedViewsKt.sectionHeaderEntry and returns its result.
 */
package settings.view;

import app.functions.BinaryFunction;
import json.JsonValues;
import runtime.Composer;
import ui.Modifier;

public final class NoteLambda implements BinaryFunction {
    public final Modifier scope;
    public final String key;
    public final JsonValues request;
    public final int first;
    public final int second;

    public NoteLambda(Modifier scope, String key, JsonValues request, int first, int second) {
        this.scope = scope;
        this.key = key;
        this.request = request;
        this.first = first;
        this.second = second;
    }

    /**
     * The two ints keep their constructor order. The composer and changed arguments must be a
     * Composer and an Integer.
     */
    public final Object invoke(Object composer, Object changed) {
        return SharedViewsKt.sectionHeaderEntry(this.scope, this.key, this.request, this.first, this.second, (Composer)composer, (Integer)changed);
    }
}
