/*
 * Base fragment that gives subclasses sizes and colours read while composing. Each getter takes
 * the composer and change flags and returns a float size or a long colour. It brackets its work in
 * a y0.y_2 U and T pair, and that pair runs only when y0.y_2.L() holds. The three colour getters
 * differ only in which SURFACE level of lc.b_2 they resolve, each against the Context read from
 * the composer.
 */
package settings.view2;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.fragment.app.Fragment;

import b0.f1_2;
import b0.i1_2;
import b0.m1_2;

import t1.n1_2;

public class ComposableFragment extends Fragment {
    /**
     * The result comes only from the constant 56 passed to h3.i_2.k. The composer and changed feed
     * only the guarded U call.
     */
    public final float getActionBarSize(y0.o_2 composer, int changed) {
        if (y0.y_2.L()) {
            y0.y_2.U(-153615244, changed, -1, "zalbevik.android.gradehelper.settings.fragment.ComposableFragment.<get-actionBarSize> (ComposableFragment.kt:23)");
        }
        float actionBarSize = h3.i_2.k(56);
        if (y0.y_2.L()) {
            y0.y_2.T();
        }
        return actionBarSize;
    }

    public final float getStatusBarSize(y0.o_2 composer, int changed) {
        if (y0.y_2.L()) {
            y0.y_2.U(1412763380, changed, -1, "zalbevik.android.gradehelper.settings.fragment.ComposableFragment.<get-statusBarSize> (ComposableFragment.kt:17)");
        }
        // Unlike the action bar size, this value depends on the composer, because the b0 calls
        // receive it and the float comes from c() on their final result.
        float statusBarSize = i1_2.b(m1_2.c(f1_2.a, composer, 6), composer, 0).c();
        if (y0.y_2.L()) {
            y0.y_2.T();
        }
        return statusBarSize;
    }

    public final long getColorBackground(y0.o_2 composer, int changed) {
        if (y0.y_2.L()) {
            y0.y_2.U(1654165247, changed, -1, "zalbevik.android.gradehelper.settings.fragment.ComposableFragment.<get-colorBackground> (ComposableFragment.kt:29)");
        }
        // Casts the value that composer.h returns for AndroidCompositionLocals_androidKt.g() to
        // Context. A value of another type would throw ClassCastException here, before any colour
        // is resolved.
        long color = n1_2.b(lc.b_2.SURFACE_0.b((Context) composer.h(AndroidCompositionLocals_androidKt.g())));
        if (y0.y_2.L()) {
            y0.y_2.T();
        }
        return color;
    }

    public final long getColorCard(y0.o_2 composer, int changed) {
        if (y0.y_2.L()) {
            y0.y_2.U(-2005011717, changed, -1, "zalbevik.android.gradehelper.settings.fragment.ComposableFragment.<get-colorCard> (ComposableFragment.kt:33)");
        }
        long color = n1_2.b(lc.b_2.SURFACE_1.b((Context) composer.h(AndroidCompositionLocals_androidKt.g())));
        if (y0.y_2.L()) {
            y0.y_2.T();
        }
        return color;
    }

    public final long getColorActionBar(y0.o_2 composer, int changed) {
        if (y0.y_2.L()) {
            y0.y_2.U(-1837410443, changed, -1, "zalbevik.android.gradehelper.settings.fragment.ComposableFragment.<get-colorActionBar> (ComposableFragment.kt:37)");
        }
        long color = n1_2.b(lc.b_2.SURFACE_2.b((Context) composer.h(AndroidCompositionLocals_androidKt.g())));
        if (y0.y_2.L()) {
            y0.y_2.T();
        }
        return color;
    }
}
