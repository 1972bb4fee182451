/*
 * Defers AgendaWeekData.getFirstDayOfWeekSerializer until invoke runs and returns its result;
 * holds no state.
 */
package hl;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekData;

import kotlin.jvm.functions.Function0;

public final /* synthetic */ class AgendaSourceInvokerC implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return AgendaWeekData.getFirstDayOfWeekSerializer();
    }
}
