/*
 * Two-argument callback bound to one Context. It unpacks a composer and an Integer mask and passes
 * them with that context to TimetableCalteVex.renderNoClassesMessage.
 */
package caltevex;

import android.content.Context;

import zalbevik.android.gradehelper.widgets.day.TimetableCalteVex;

public final class CalteVexContextFunction2 implements cn.o_2 {
    public final Context context;

    public CalteVexContextFunction2(Context context) {
        this.context = context;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Context context = this.context;
        y0.o_2 composer = (y0.o_2) p1;
        int changed = (Integer) p2;
        return TimetableCalteVex.renderNoClassesMessage(context, composer, changed);
    }
}
