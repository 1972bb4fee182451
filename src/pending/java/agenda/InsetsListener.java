/*
 * Holds a spacing value, a fragment, and four padding and four margin values, all fixed at
 * construction. On each callback it hands them, with the view and the incoming k4.h1_2 value, to
 * AgendaFragment.applyInsetsListener and returns that result unchanged.
 */
package agenda;

import android.view.View;

public final class InsetsListener implements k4.z_2 {
    public final int spacing;
    public final AgendaFragment host;
    /**
     * These fields are final, so every callback receives the same numbers captured at
     * construction, however many times it fires.
     */
    public final int paddingStart;
    public final int paddingTop;
    public final int paddingEnd;
    public final int paddingBottom;
    public final int marginStart;
    public final int marginTop;
    public final int marginEnd;
    public final int marginBottom;

    public InsetsListener(int spacing, AgendaFragment host, int paddingStart, int paddingTop, int paddingEnd, int paddingBottom, int marginStart, int marginTop, int marginEnd, int marginBottom) {
        this.spacing = spacing;
        this.host = host;
        this.paddingStart = paddingStart;
        this.paddingTop = paddingTop;
        this.paddingEnd = paddingEnd;
        this.paddingBottom = paddingBottom;
        this.marginStart = marginStart;
        this.marginTop = marginTop;
        this.marginEnd = marginEnd;
        this.marginBottom = marginBottom;
    }

    @Override // k4.z_2
    public final k4.h1_2 a(View view, k4.h1_2 insets) {
        // All ten leading values go by position in the order spacing, host, four paddings, then
        // four margins; swapping two of the int arguments would still compile.
        return AgendaFragment.applyInsetsListener(this.spacing, this.host, this.paddingStart, this.paddingTop, this.paddingEnd, this.paddingBottom, this.marginStart, this.marginTop, this.marginEnd, this.marginBottom, view, insets);
    }
}
