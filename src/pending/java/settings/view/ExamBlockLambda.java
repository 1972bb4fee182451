/*
 * Captures ten values: a key String, a Function0, a Modifier, two CardColors, two long times, an
 * Integer limit and two ints. Each two-argument call forwards them unchanged to
 * AccountViewsKt.roundedIconButtonEntry.
 */
package settings.view;

import app.functions.BinaryFunction;
import kotlin.jvm.functions.Function0;
import material.CardColors;
import runtime.Composer;
import ui.Modifier;

public final class ExamBlockLambda implements BinaryFunction {
    public final String key;
    public final Function0 provider;
    public final Modifier scope;
    public final CardColors state;
    /**
     * startTime and endTime are passed straight through; no ordering between them is checked here.
     */
    public final long startTime;
    public final long endTime;
    /**
     * limit is a boxed Integer, so it can hold null and is passed on exactly as given.
     */
    public final Integer limit;
    public final CardColors otherState;
    public final int first;
    public final int second;

    public ExamBlockLambda(String key, Function0 provider, Modifier scope, CardColors state, long startTime, long endTime, Integer limit, CardColors otherState, int first, int second) {
        this.key = key;
        this.provider = provider;
        this.scope = scope;
        this.state = state;
        this.startTime = startTime;
        this.endTime = endTime;
        this.limit = limit;
        this.otherState = otherState;
        this.first = first;
        this.second = second;
    }

    /**
     * The call keeps the constructor order, with state before the times and otherState after
     * limit. Swapping the two CardColors at construction swaps them in the call.
     */
    public final Object invoke(Object composer, Object changed) {
        return AccountViewsKt.roundedIconButtonEntry(this.key, this.provider, this.scope, this.state, this.startTime, this.endTime, this.limit, this.otherState, this.first, this.second, (Composer)composer, (Integer)changed);
    }
}
