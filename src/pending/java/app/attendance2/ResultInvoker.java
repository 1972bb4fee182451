package app.attendance2;

import app.functions.TernaryFunction;
import t.e_2;
import y0.o_2;

/**
 * Stateless; any of the three arguments with the wrong type throws ClassCastException.
 */
public final class ResultInvoker implements TernaryFunction {
    @Override
    public final Object invoke(Object columnScope, Object composer, Object flags) {
        return ResultContent.content((e_2) columnScope, (o_2) composer, (Integer) flags);
    }
}
