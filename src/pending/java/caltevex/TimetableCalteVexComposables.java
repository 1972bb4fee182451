package caltevex;

import zalbevik.android.gradehelper.R;

import g5.j0_2;
import g5.v0_2;
import g5.w0_2;

import om.n0_2;

import p5.d0_2;

import y0.y_2;

/**
 * Holds two shared composable lambdas, one for the progress indicator and one for the icon. Each
 * is built once when the class loads, by handing a ComposableLambdaWrapper instance and a fixed
 * key to g1.h_2.b. The wrappers call back into renderProgress and renderIcon, which delegate to
 * the private content methods. Both getters return the same stored lambda on every call.
 */
public final class TimetableCalteVexComposables {
    public static final TimetableCalteVexComposables INSTANCE = new TimetableCalteVexComposables();
    /**
     * Each key here equals the key the matching content method passes to y_2.U.
     */
    private static cn.o_2 progressLambda = g1.h_2.b(-857983824, false, new ComposableLambdaWrapper());
    private static cn.o_2 iconLambda = g1.h_2.b(-312855357, false, new ComposableLambdaWrapper2());

    public static n0_2 renderProgress(y0.o_2 composer, int changed) {
        return progressContent(composer, changed);
    }

    public static n0_2 renderIcon(y0.o_2 composer, int changed) {
        return iconContent(composer, changed);
    }

    // Timetable icon, 48 wide, tinted with the theme colour.
    private static final n0_2 iconContent(y0.o_2 composer, int changed) {
        // The body runs only when composer.n returns true; otherwise composer.L() runs and nothing
        // is drawn. Its first argument is false only when the low two bits of changed equal 2; for
        // example, changed = 2 gives false, while 0, 1 or 3 give true.
        if (composer.n((changed & 3) != 2, changed & 1)) {
            // y_2.U and y_2.T bracket the body only while y_2.L() is true, so they are skipped
            // entirely otherwise.
            if (y_2.L()) {
                y_2.U(-312855357, changed, -1,
                        "zalbevik.android.gradehelper.widgets.day.ComposableSingletons$TimetableCalteVexKt.lambda$-312855357.<anonymous> (TimetableCalteVex.kt:163)");
            }
            w0_2 icon = v0_2.r(R.drawable.ic_timetable);
            g5.q_2 tint = g5.q_2.b.a(gl.f_2.a.a(composer, 6).b());
            v0_2.i(icon, null, d0_2.e(j0_2.a, h3.i_2.k(48)), 0, tint, composer, g5.q_2.c << 12 | 0x30, 8);
            if (y_2.L()) {
                y_2.T();
            }
        } else {
            composer.L();
        }
        return n0_2.a;
    }

    // Progress indicator in the theme colour.
    private static final n0_2 progressContent(y0.o_2 composer, int changed) {
        // Same guard and y_2 bracketing as iconContent, keyed by the progress lambda's key.
        if (composer.n((changed & 3) != 2, changed & 1)) {
            if (y_2.L()) {
                y_2.U(-857983824, changed, -1,
                        "zalbevik.android.gradehelper.widgets.day.ComposableSingletons$TimetableCalteVexKt.lambda$-857983824.<anonymous> (TimetableCalteVex.kt:85)");
            }
            i5.s_2.d(null, gl.f_2.a.a(composer, 6).b(), composer, 0, 1);
            if (y_2.L()) {
                y_2.T();
            }
        } else {
            composer.L();
        }
        return n0_2.a;
    }

    public final cn.o_2 getIconLambda() {
        return iconLambda;
    }

    public final cn.o_2 getProgressLambda() {
        return progressLambda;
    }
}
