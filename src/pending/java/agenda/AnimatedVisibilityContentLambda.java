/*
 * Three-argument function that casts its inputs, in order, to a lazy item scope, a composer and an
 * Integer, then forwards them to FilteringBottomSheetComposables.AnimatedVisibilityContent.
 */
package agenda;

import app.compose.lazy.LazyItemScope;
import app.compose.runtime.Composer;
import app.functions.TernaryFunction;

public final class AnimatedVisibilityContentLambda implements TernaryFunction {
    @Override
    public final Object invoke(Object a0, Object a1, Object a2) {
        return FilteringBottomSheetComposables.AnimatedVisibilityContent((LazyItemScope) (Object) a0, (Composer) (Object) a1, (Integer) (Object) a2);
    }
}
