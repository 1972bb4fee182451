/*
 * Binds a week widget, subject list, date, style and two int values, then forwards them after the
 * cast Composer and Integer are supplied to AgendaWeekWidget.callRenderWeekTopBar, returning that
 * call's result.
 */
package hl;

import app.functions.BinaryFunction;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekWidget;

import g5.SubjectList;

import j$.time.LocalDate;

import y0.Composer;
import y0.WidgetStyle;

public final /* synthetic */ class AgendaGroupCacheCallbackW implements BinaryFunction {
    public final /* synthetic */ AgendaWeekWidget group;
    public final /* synthetic */ SubjectList subjects;
    public final /* synthetic */ LocalDate date;
    public final /* synthetic */ WidgetStyle style;
    public final /* synthetic */ int changed;
    public final /* synthetic */ int compose;

    /**
     * changed and compose are both int, so a call site that swaps them still compiles; their
     * positions must match the forwarding call below.
     */
    public /* synthetic */ AgendaGroupCacheCallbackW(AgendaWeekWidget group, SubjectList subjects, LocalDate date,
            WidgetStyle style, int changed, int compose) {
        this.group = group;
        this.subjects = subjects;
        this.date = date;
        this.style = style;
        this.changed = changed;
        this.compose = compose;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object p0, Object p1) {
        // The Integer passed in at call time is separate from the two ints stored at construction
        // and is always appended last.
        return AgendaWeekWidget.callRenderWeekTopBar(this.group, this.subjects, this.date, this.style, this.changed, this.compose, (Composer) p0, (Integer) p1);
    }
}
