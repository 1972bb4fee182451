/*
 * Stateless one-argument callback that casts its argument to d_2 and returns
 * TimetableViewsKt.timetableContentTransform for it.
 */
package settings.view;

import androidx.compose.animation.d_2;
import app.functions.CountCallback;

public final class AnimationStateLambda implements CountCallback {
    public AnimationStateLambda() {
    }

    public final Object invoke(Object transitionScope) {
        return TimetableViewsKt.timetableContentTransform((d_2)transitionScope);
    }
}
