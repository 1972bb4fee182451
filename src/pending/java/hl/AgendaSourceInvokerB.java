/*
 * Defers AgendaInfo.Loading.createLoadingSerializer until invoke runs and returns its result;
 * holds no state.
 */
package hl;

import zalbevik.android.gradehelper.widgets.agenda.AgendaInfo;

import kotlin.jvm.functions.Function0;

public final /* synthetic */ class AgendaSourceInvokerB implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return AgendaInfo.Loading.createLoadingSerializer();
    }
}
