// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack only, not served here):
// only the members the app calls; it keeps the settings and data it is given and draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import android.graphics.drawable.Drawable;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private final List<Entry> mValues;
    private final String mLabel;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private Mode mMode = Mode.LINEAR;
    /**
     * Null by default here, where MPAndroidChart starts with its DefaultFillFormatter.
     */
    private IFillFormatter mFillFormatter;
    private float mLineWidth = 2.5f;
    private float mCircleRadius = 8f;
    /**
     * The colors start at 0 here, where MPAndroidChart gives them a nonzero default color.
     */
    private int mColor;
    private int mFillColor;
    private int mFillAlpha = 85;
    private int mCircleColor;
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private boolean mDrawValues = true;
    private boolean mDrawFilled;
    private Drawable mFillDrawable;

    public LineDataSet(List<Entry> yVals, String label) { mValues = yVals; mLabel = label; }

    public List<Entry> getValues() { return mValues; }

    public String getLabel() { return mLabel; }

    public void setAxisDependency(YAxis.AxisDependency d) { mAxisDependency = d; }

    public void setMode(Mode mode) { mMode = mode; }

    public void setFillFormatter(IFillFormatter f) { mFillFormatter = f; }

    /**
     * Kept as given, where MPAndroidChart clamps the width to 0 to 10 dp and converts it to
     * pixels.
     */
    public void setLineWidth(float width) { mLineWidth = width; }

    public void setCircleRadius(float radius) { mCircleRadius = radius; }

    public void setColor(int color) { mColor = color; }

    public void setFillColor(int color) { mFillColor = color; }

    public void setFillAlpha(int alpha) { mFillAlpha = alpha; }

    public void setCircleColor(int color) { mCircleColor = color; }

    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }

    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }

    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }

    public void setDrawFilled(boolean enabled) { mDrawFilled = enabled; }

    public void setFillDrawable(Drawable drawable) { mFillDrawable = drawable; }
}
