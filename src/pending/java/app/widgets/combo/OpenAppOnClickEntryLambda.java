/*
 * Zero-argument Function0 that calls TimetableComboWidget.openAppOnClickEntry with the Context
 * captured at construction and returns that method's result.
 */
package app.widgets.combo;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class OpenAppOnClickEntryLambda implements Function0 {
    public final Context context;

    @Override
    public final Object invoke() {
        return TimetableComboWidget.openAppOnClickEntry(this.context);
    }

    public OpenAppOnClickEntryLambda(Context context) {
        this.context = context;
    }
}
