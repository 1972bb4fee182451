/*
 * Casts its three arguments to AnimatedVisibilityScope, Composer and Integer and returns
 * ResultContent.content of them; it has no fields of its own.
 */
package app.attendance2;

import app.functions.TernaryFunction;
import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.runtime.Composer;

public final class ResultInvoker implements TernaryFunction {
    @Override
    public final Object invoke(Object columnScope, Object composer, Object flags) {
        return ResultContent.content((AnimatedVisibilityScope) columnScope, (Composer) composer, (Integer) flags);
    }
}
