/*
 * A Function0 whose invoke passes the Context given at construction to
 * AgendaComponents.openMainFromDate and returns the result.
 */
package app.widgets.shared;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class ContextSupplierOne implements Function0 {
    public final Context context;

    public ContextSupplierOne(Context context) {
        this.context = context;
    }

    @Override
    public final Object invoke() {
        return AgendaComponents.openMainFromDate(this.context);
    }
}
