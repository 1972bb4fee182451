/*
 * Defers AgendaData.createSerializer until invoke runs and returns its result; holds no state.
 */
package hl;

import zalbevik.android.gradehelper.widgets.agenda.AgendaData;

import kotlin.jvm.functions.Function0;

public final /* synthetic */ class AgendaSourceInvokerA implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return AgendaData.createSerializer();
    }
}
