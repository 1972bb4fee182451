/*
 * Defers AgendaWidget.callConfigureAgendaWidget until invoke runs, supplying the Context captured
 * at construction and returning whatever that call yields unchanged.
 */
package hl;

import android.content.Context;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWidget;

import kotlin.jvm.functions.Function0;

public final /* synthetic */ class AgendaContextSupplierE0 implements Function0 {
    public final /* synthetic */ Context context;

    public /* synthetic */ AgendaContextSupplierE0(Context context) {
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return AgendaWidget.callConfigureAgendaWidget(this.context);
    }
}
