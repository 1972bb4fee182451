/*
 * Defers AgendaWeekWidget.createWeekData until invoke runs, passing the captured WidgetState and
 * LocalDate and returning that call's result unchanged.
 */
package hl;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekWidget;

import j$.time.LocalDate;

import kotlin.jvm.functions.Function0;

import y0.WidgetState;

public final /* synthetic */ class AgendaDateSupplierH implements Function0 {
    public final /* synthetic */ WidgetState source;
    public final /* synthetic */ LocalDate date;

    public /* synthetic */ AgendaDateSupplierH(WidgetState source, LocalDate date) {
        this.source = source;
        this.date = date;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each invoke makes a fresh call; nothing is cached in this object.
        return AgendaWeekWidget.createWeekData(this.source, this.date);
    }
}
