// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack only, not served here):
// only the members the app calls; it keeps the settings and data it is given and draws nothing.
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {
    private final float mLimit;
    private float mLineWidth = 2f;
    private int mLineColor;

    public LimitLine(float limit) { mLimit = limit; }

    public float getLimit() { return mLimit; }

    /**
     * Unlike MPAndroidChart, no clamping or dp conversion.
     */
    public void setLineWidth(float width) { mLineWidth = width; }

    public void setLineColor(int color) { mLineColor = color; }
}
