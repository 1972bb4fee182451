/*
 * Defers AgendaWeekWidget.createWeekTheme until invoke runs, supplying the Context captured at
 * construction and returning whatever that call yields unchanged.
 */
package hl;

import android.content.Context;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekWidget;

import kotlin.jvm.functions.Function0;

public final /* synthetic */ class AgendaContextSupplierN implements Function0 {
    public final /* synthetic */ Context context;

    public /* synthetic */ AgendaContextSupplierN(Context context) {
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return AgendaWeekWidget.createWeekTheme(this.context);
    }
}
