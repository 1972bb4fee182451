/*
 * A Function0 that, each time it is invoked, calls AgendaComponents.openMainFromEventView with its
 * stored Context and returns that result.
 */
package app.widgets.shared;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class ContextSupplierFactory implements Function0 {
    public final Context context;

    public ContextSupplierFactory(Context context) {
        this.context = context;
    }

    @Override
    public final Object invoke() {
        return AgendaComponents.openMainFromEventView(context);
    }
}
