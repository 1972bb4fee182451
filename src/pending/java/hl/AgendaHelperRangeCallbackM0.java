/*
 * Binds an agenda widget, a subject list and two int values, then on each two-argument call
 * forwards them with the cast Composer and Integer to AgendaWidget.callRenderTopTextWrapper.
 */
package hl;

import app.functions.BinaryFunction;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWidget;

import g5.SubjectList;

import y0.Composer;

public final /* synthetic */ class AgendaHelperRangeCallbackM0 implements BinaryFunction {
    public final /* synthetic */ AgendaWidget group;
    public final /* synthetic */ SubjectList subjects;
    public final /* synthetic */ int changed;
    public final /* synthetic */ int compose;

    /**
     * changed and compose are both int, so a swapped call site compiles; their positions must
     * match the forwarding call.
     */
    public /* synthetic */ AgendaHelperRangeCallbackM0(AgendaWidget group, SubjectList subjects, int changed,
            int compose) {
        this.group = group;
        this.subjects = subjects;
        this.changed = changed;
        this.compose = compose;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object p0, Object p1) {
        return AgendaWidget.callRenderTopTextWrapper(this.group, this.subjects, this.changed, this.compose, (Composer) p0, (Integer) p1);
    }
}
