/*
 * Defines a 0 to 7 numeric grade scale as a GradeScale subclass, with higher grades better, a step
 * of 1 and a 100 percent span. Both lookup maps are created empty on first use and then cached.
 */
package zalbevik.android.gradehelper.utilities.gradehelper;

import android.content.Context;

import zalbevik.android.gradehelper.R;

import java.util.HashMap;

class NumericSystem7 extends GradeScale {
    private HashMap valueMap;
    private HashMap labelMap;

    static String decimalsAllowedText(Context context) {
        return context.getResources().getString(R.string.grading_systems_decimals_allowed);
    }

    /**
     * The bounds 0 and 7 match getMinGrade and getMaxGrade.
     */
    static String rangeText(Context context){
        return String.format(context.getResources().getString(R.string.grading_systems_numeric_format), 0,7);
    }

    @Override
    protected boolean isTextBased() { return false; }

    @Override
    protected float getIncrement() { return 1; }

    @Override
    protected HashMap getGradeToPercentMap() {
        // Created lazily and kept in the field, so every call returns the same mutable instance.
        if(valueMap==null){
            valueMap = new HashMap<>();
        }
        return valueMap;
    }

    /**
     * 100 / (7 - 0) ≈ 14.285714 as a float, the percent covered by one grade step.
     */
    @Override
    protected float getPercentPerGrade() { return 14.285714f; }

    @Override
    public GradeType getGradeType() {
        return GradeType.NUMERIC;
    }

    @Override
    protected HashMap getPercentToGradeMap() {
        // Same lazy pattern; the map stays empty unless a caller adds entries.
        if(labelMap==null){
            labelMap = new HashMap<>();
        }
        return labelMap;
    }

    @Override
    protected boolean isHigherBetter() { return true; }

    @Override
    protected float getMaxGrade() { return 7; }

    @Override
    protected boolean isPassingAllowed() { return true; }

    @Override
    protected float getMinGrade() { return 0; }

    @Override
    protected float getMaxPercent() { return 100; }

    @Override
    protected boolean isReversed() { return false; }

    @Override
    protected boolean isPercentageBased() { return true; }
}
