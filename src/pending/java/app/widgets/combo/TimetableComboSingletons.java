/*
 * Keeps two shared cn.o_2 values, created once in static field initializers by g1.h_2.b from
 * LabelContentLambda and IconContentLambda; their invoke methods call labelContent and
 * iconContent, which run the private bodies below.
 */
package app.widgets.combo;

import zalbevik.android.gradehelper.R;

import g5.j0_2;
import g5.v0_2;

import om.n0_2;

public final class TimetableComboSingletons {

    public static final TimetableComboSingletons INSTANCE = new TimetableComboSingletons();
    /**
     * This number matches the one labelComposable passes to y0.y_2.U.
     */
    private static cn.o_2 labelLambda = g1.h_2.b(-1315858754, false, new LabelContentLambda());
    /**
     * Matches the number iconComposable passes to y0.y_2.U.
     */
    private static cn.o_2 iconLambda = g1.h_2.b(-391775087, false, new IconContentLambda());

    public static n0_2 iconContent(y0.o_2 $composer, int $changed) {
        return iconComposable($composer, $changed);
    }

    public static n0_2 labelContent(y0.o_2 $composer, int $changed) {
        return labelComposable($composer, $changed);
    }

    /**
     * Worked condition: $changed = 2 makes (2 & 3) != 2 false and passes 0, while $changed = 1
     * makes it true and passes 1; when n returns false, only $composer.L runs.
     */
    private static final n0_2 labelComposable(y0.o_2 $composer, int $changed) {
        // Runs the body unless the composer allows skipping it
        if ($composer.n(($changed & 3) != 2, $changed & 1)) {
            if (y0.y_2.L()) {
                y0.y_2.U(-1315858754, $changed, -1, "zalbevik.android.gradehelper.widgets.combo.ComposableSingletons$TimetableComboWidgetKt.lambda$-1315858754.<anonymous> (TimetableComboWidget.kt:89)");
            }
            i5.s_2.d(null, gl.f_2.a.a($composer, 6).b(), $composer, 0, 1);
            if (y0.y_2.L()) {
                y0.y_2.T();
            }
        } else {
            $composer.L();
        }
        return n0_2.a;
    }

    private static final n0_2 iconComposable(y0.o_2 $composer, int $changed) {
        if ($composer.n(($changed & 3) != 2, $changed & 1)) {
            if (y0.y_2.L()) {
                y0.y_2.U(-391775087, $changed, -1, "zalbevik.android.gradehelper.widgets.combo.ComposableSingletons$TimetableComboWidgetKt.lambda$-391775087.<anonymous> (TimetableComboWidget.kt:365)");
            }
            // The flag argument is g5.q_2.c shifted left 12 bits and ORed with 0x30; the value
            // given to g5.q_2.b.a comes from the same gl.f_2.a.a($composer, 6).b() call that the
            // label uses.
            v0_2.i(v0_2.r(R.drawable.ic_timetable), null, p5.d0_2.e(j0_2.a, h3.i_2.k(48)), 0, g5.q_2.b.a(gl.f_2.a.a($composer, 6).b()), $composer, (g5.q_2.c << 12) | 0x30, 8);
            if (y0.y_2.L()) {
                y0.y_2.T();
            }
        } else {
            $composer.L();
        }
        return n0_2.a;
    }

    public final cn.o_2 getLabelLambda() {
        return labelLambda;
    }

    public final cn.o_2 getIconLambda() {
        return iconLambda;
    }
}
