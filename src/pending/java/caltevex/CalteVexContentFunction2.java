/*
 * Two-argument callback bound to one TimetableCalteVex. It casts its arguments to a composer and
 * an Integer mask and passes them to renderProvideGlance.
 */
package caltevex;

import zalbevik.android.gradehelper.widgets.day.TimetableCalteVex;

public final class CalteVexContentFunction2 implements cn.o_2 {
    public final TimetableCalteVex calteVex;

    public CalteVexContentFunction2(TimetableCalteVex timetableCalteVex) {
        this.calteVex = timetableCalteVex;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        y0.o_2 composer = (y0.o_2) p1;
        // Unboxing throws NullPointerException when p2 is null.
        int changed = (Integer) p2;
        return TimetableCalteVex.renderProvideGlance(this.calteVex, composer, changed);
    }
}
