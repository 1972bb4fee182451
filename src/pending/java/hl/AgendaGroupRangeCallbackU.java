/*
 * Binds a week widget, subject list, available week info, state, date and two int values, then on
 * each two-argument call forwards them with the cast Composer and Integer to
 * AgendaWeekWidget.callRenderWeekCell.
 */
package hl;

import app.functions.BinaryFunction;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekInfo;
import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekWidget;

import g5.SubjectList;

import j$.time.LocalDate;

import y0.Composer;
import y0.WidgetState;

public final /* synthetic */ class AgendaGroupRangeCallbackU implements BinaryFunction {
    public final /* synthetic */ AgendaWeekWidget group;
    public final /* synthetic */ SubjectList subjects;
    /**
     * Only the Available variant of AgendaWeekInfo fits this field, so callers must already have
     * narrowed the week info before building this callback.
     */
    public final /* synthetic */ AgendaWeekInfo.Available config;
    public final /* synthetic */ WidgetState state;
    public final /* synthetic */ LocalDate date;
    public final /* synthetic */ int changed;
    public final /* synthetic */ int compose;

    /**
     * changed and compose are both int, so swapping them at a call site compiles; keep them in the
     * order the forwarding call uses.
     */
    public /* synthetic */ AgendaGroupRangeCallbackU(AgendaWeekWidget group, SubjectList subjects,
            AgendaWeekInfo.Available config, WidgetState state, LocalDate date, int changed, int compose) {
        this.group = group;
        this.subjects = subjects;
        this.config = config;
        this.state = state;
        this.date = date;
        this.changed = changed;
        this.compose = compose;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object p0, Object p1) {
        return AgendaWeekWidget.callRenderWeekCell(this.group, this.subjects, this.config, this.state, this.date, this.changed, this.compose, (Composer) p0, (Integer) p1);
    }
}
