/*
 * Defers AgendaWeekInfo.Loading.createSerializer until invoke runs and returns its result; holds
 * no state.
 */
package hl;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekInfo;

import kotlin.jvm.functions.Function0;

public final /* synthetic */ class AgendaSourceInvokerE implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return AgendaWeekInfo.Loading.createSerializer();
    }
}
