/*
 * A no-argument Kotlin Function0 that calls TimetableComponentsKt.openMainScreen with the Context
 * captured at construction and returns its result.
 */
package app.widgets.shared;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class ContextSupplier implements Function0 {
    public final Context context;

    public ContextSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object invoke() {
        return TimetableComponentsKt.openMainScreen(this.context);
    }
}
