/*
 * Defers AgendaWeekWidget.createWeekLabels until invoke runs, passing the WidgetStyle captured at
 * construction and returning that call's result unchanged.
 */
package hl;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekWidget;

import kotlin.jvm.functions.Function0;

import y0.WidgetStyle;

public final /* synthetic */ class AgendaSourceSupplierL implements Function0 {
    public final /* synthetic */ WidgetStyle source;

    public /* synthetic */ AgendaSourceSupplierL(WidgetStyle source) {
        this.source = source;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return AgendaWeekWidget.createWeekLabels(this.source);
    }
}
