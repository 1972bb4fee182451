/*
 * Captures a ComposeState. Each four-argument apply call casts its arguments to
 * AnimatedContentScope, Integer, Composer and Integer, then returns
 * TimetableViewsKt.LayoutOptionIcon.
 */
package settings.view;

import animation.AnimatedContentScope;
import app.functions.QuaternaryFunction;
import runtime.ComposeState;
import runtime.Composer;

public final class TimetableQuadLambda implements QuaternaryFunction {
    public final ComposeState store;

    public TimetableQuadLambda(ComposeState store) {
        this.store = store;
    }

    /**
     * The second argument is cast to Integer as an index; the stored state is passed first.
     */
    public final Object apply(Object contentScope, Object index, Object composer, Object changed) {
        return TimetableViewsKt.LayoutOptionIcon(this.store, (AnimatedContentScope)contentScope, (Integer)index, (Composer)composer, (Integer)changed);
    }
}
