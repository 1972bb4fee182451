package caltevex;

import android.content.Context;

import zalbevik.android.gradehelper.widgets.day.TimetableCalteVex;

/**
 * Two-argument callback that captures a title, a subtitle and a Context. It passes these, with the
 * composer and the Integer mask unpacked from its arguments, to
 * TimetableCalteVex.renderTopBarTitle.
 */
public final class CalteVexTextFunction2 implements cn.o_2 {
    public final String title;
    public final String subtitle;
    public final Context context;

    public CalteVexTextFunction2(String title, String subtitle, Context context) {
        this.title = title;
        this.subtitle = subtitle;
        this.context = context;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The copies into locals leave the result unchanged; the order is title, subtitle, then
        // context.
        String title = this.title;
        String subtitle = this.subtitle;
        Context context = this.context;
        y0.o_2 composer = (y0.o_2) p1;
        int changed = (Integer) p2;
        return TimetableCalteVex.renderTopBarTitle(title, subtitle, context, composer, changed);
    }
}
