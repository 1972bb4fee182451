/*
 * Defines a 0 to 10 numeric grade scale as a GradeScale subclass. Constant overrides set the
 * bounds, a step of 1, a 100 percent span and higher-is-better scoring. Two lazily built maps pair
 * five letter codes with negative string values, one map in each direction. Static helpers fill
 * the localized range and decimals text.
 */
package zalbevik.android.gradehelper.utilities.gradehelper;

import android.content.Context;

import zalbevik.android.gradehelper.R;

import java.util.HashMap;

public class NumericSystem10 extends GradeScale {
    private HashMap valueMap;
    private HashMap labelMap;

    static String decimalsAllowedText(Context context) {
        return context.getResources().getString(R.string.grading_systems_decimals_allowed);
    }

    /**
     * The bounds 0 and 10 match getMinGrade and getMaxGrade.
     */
    static String rangeText(Context context){
        return String.format(context.getResources().getString(R.string.grading_systems_numeric_format), 0,10);
    }

    @Override
    protected boolean isTextBased() { return false; }

    @Override
    protected float getIncrement() { return 1; }

    @Override
    protected HashMap getGradeToPercentMap() {
        // Built once and cached in the field, so later calls return the same mutable map; keep
        // each pair mirrored in getPercentToGradeMap.
        if(valueMap==null){
            valueMap = new HashMap<>();
            valueMap.put("O", "-128");
            valueMap.put("D", "-127");
            valueMap.put("B", "-126");
            valueMap.put("S", "-125");
            valueMap.put("I", "-124");
        }
        return valueMap;
    }

    /**
     * Equals 100 / (10 - 0), the percent span divided by the grade span.
     */
    @Override
    protected float getPercentPerGrade() { return 10; }

    @Override
    public GradeType getGradeType() { return GradeType.NUMERIC;
    }

    @Override
    protected HashMap getPercentToGradeMap() {
        // Inverse of getGradeToPercentMap: "-127" gives back "D" because "D" maps to "-127" there.
        if(labelMap==null){
            labelMap = new HashMap<>();
            labelMap.put("-128","O");
            labelMap.put("-127","D");
            labelMap.put("-126","B");
            labelMap.put("-125","S");
            labelMap.put("-124","I");
        }
        return labelMap;
    }

    @Override
    protected boolean isHigherBetter() { return true; }

    @Override
    protected float getMaxGrade() { return 10; }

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
