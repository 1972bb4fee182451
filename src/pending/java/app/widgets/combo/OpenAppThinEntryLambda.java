/*
 * Zero-argument Function0 that calls TimetableComboWidget.openAppThinEntry with the Context
 * captured at construction and returns that method's result unchanged.
 */
package app.widgets.combo;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class OpenAppThinEntryLambda implements Function0 {
    public final Context context;

    @Override
    public final Object invoke() {
        return TimetableComboWidget.openAppThinEntry(this.context);
    }

    public OpenAppThinEntryLambda(Context context) {
        this.context = context;
    }
}
