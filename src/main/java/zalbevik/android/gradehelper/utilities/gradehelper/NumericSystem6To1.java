/*
 * Defines a 6 to 1 numeric grade scale as a GradeScale subclass. It shares the bounds 1 and 6, the
 * step of 1 and the 100 percent span of the 1 to 6 scale, but isReversed returns true. Its lookup
 * maps start empty and are cached on first use.
 */
package zalbevik.android.gradehelper.utilities.gradehelper;

import android.content.Context;

import zalbevik.android.gradehelper.R;

import java.util.HashMap;

class NumericSystem6To1 extends GradeScale {
    private HashMap valueMap;
    private HashMap labelMap;

    static String decimalsAllowedText(Context context) {
        return context.getResources().getString(R.string.grading_systems_decimals_allowed);
    }

    /**
     * The arguments run 6 then 1, so the range text shows the reversed order, while getMinGrade
     * and getMaxGrade stay 1 and 6.
     */
    static String rangeText(Context context){
        return String.format(context.getResources().getString(R.string.grading_systems_numeric_format), 6,1);
    }

    @Override
    protected boolean isTextBased() { return false; }

    @Override
    protected float getIncrement() { return 1; }

    @Override
    protected HashMap getGradeToPercentMap() {
        // Created lazily and cached, so the same mutable instance comes back on every call.
        if(valueMap==null){
            valueMap = new HashMap<>();;
        }
        return valueMap;
    }

    /**
     * 100 / (6 - 1) = 20 percent per grade step.
     */
    @Override
    protected float getPercentPerGrade() { return 20; }

    @Override
    public GradeType getGradeType() {
        return GradeType.NUMERIC;
    }

    @Override
    protected HashMap getPercentToGradeMap() {
        if(labelMap==null){
            labelMap = new HashMap<>();
        }
        return labelMap;
    }

    @Override
    protected boolean isHigherBetter() { return true; }

    @Override
    protected float getMaxGrade() { return 6; }

    @Override
    protected boolean isPassingAllowed() { return true; }

    @Override
    protected float getMinGrade() { return 1; }

    @Override
    protected float getMaxPercent() { return 100; }

    /**
     * Of all the overrides, this is the only one that differs from the 1 to 6 scale.
     */
    @Override
    protected boolean isReversed() { return true; }

    @Override
    protected boolean isPercentageBased() { return true; }
}
