/*
 * Zero-argument Function0 that calls TimetableComboWidget.openAppMediumEntry with the Context
 * captured at construction and returns whatever that method returns.
 */
package app.widgets.combo;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class OpenAppMediumEntryLambda implements Function0 {
    public final Context context;

    @Override
    public final Object invoke() {
        return TimetableComboWidget.openAppMediumEntry(this.context);
    }

    public OpenAppMediumEntryLambda(Context context) {
        this.context = context;
    }
}
