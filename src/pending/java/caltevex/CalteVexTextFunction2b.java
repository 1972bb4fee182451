package caltevex;

import android.content.Context;

import zalbevik.android.gradehelper.widgets.day.TimetableCalteVex;

import g5.j0_2;

import y0.e2_2;

/**
 * Two-argument callback that captures a j0_2 value, two strings, a Context and an e2_2 state. It
 * forwards them to TimetableCalteVex.renderTopBarContent together with the unpacked composer and
 * mask.
 */
public final class CalteVexTextFunction2b implements cn.o_2 {
    /**
     * The field named title holds a j0_2 value, not a String; the text is carried by subtitle and
     * description.
     */
    public final j0_2 title;
    public final String subtitle;
    public final String description;
    public final Context context;
    public final e2_2 state;

    public CalteVexTextFunction2b(j0_2 title, String subtitle, String description, Context context, e2_2 state) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.context = context;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The copies into locals leave the result unchanged; renderTopBarContent receives the
        // values in constructor order.
        j0_2 title = this.title;
        String subtitle = this.subtitle;
        String description = this.description;
        Context context = this.context;
        e2_2 state = this.state;
        y0.o_2 composer = (y0.o_2) p1;
        int changed = (Integer) p2;
        return TimetableCalteVex.renderTopBarContent(title, subtitle, description, context, state, composer, changed);
    }
}
