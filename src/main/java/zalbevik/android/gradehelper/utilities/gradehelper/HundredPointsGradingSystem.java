/*
 * Numeric scale where a grade from 0 to 100 equals its percentage one to one. Both lookup maps
 * stay empty, so every conversion and check goes through GradeScale's numeric formulas with min 0,
 * max 100 and one percent per grade.
 */
package zalbevik.android.gradehelper.utilities.gradehelper;

import android.content.Context;

import zalbevik.android.gradehelper.R;

import java.util.HashMap;

 class HundredPointsGradingSystem extends GradeScale {
    static String rangeText(Context context)
    {
        return context.getResources().getString(R.string.grading_systems_100PointsAsc_title);
    }

    static String decimalsAllowedText(Context context)
    {
        return context.getResources().getString(R.string.grading_systems_decimals_allowed);
    }

    private HashMap percentToGradeMap;
    private HashMap gradeToPercentMap;

    @Override
    protected HashMap getPercentToGradeMap() {
        // Left empty, so map lookups always miss and the linear path decides.
        if( percentToGradeMap == null )
        {
            percentToGradeMap = new HashMap();
        }
        return percentToGradeMap;
    }

    @Override
    protected HashMap getGradeToPercentMap() {
        if( gradeToPercentMap == null )
        {
            gradeToPercentMap = new HashMap();
        }
        return gradeToPercentMap;
    }

    @Override
    public GradeType getGradeType() {
        return GradeType.NUMERIC;
    }

    @Override
    protected boolean isHigherBetter() {
        return true;
    }

    @Override
    protected boolean isReversed() {
        return false;
    }

    @Override
    protected float getMinGrade() {
        return 0;
    }


    /**
     * Because isHigherBetter is true, 100 itself is valid; with isPassingAllowed also true, 0 is
     * valid too.
     */
    @Override
    protected float getMaxGrade() {
        return 100;
    }

    @Override
    protected float getMaxPercent() {
        return 1;
    }

    @Override
    protected float getIncrement() {
        return 1;
    }

    @Override
    protected boolean isPassingAllowed() {
        return true;
    }

    @Override
    protected boolean isPercentageBased() {
        // With max percent 1 and increment 1, only whole numbers pass validation: 50 passes but
        // 50.5 fails.
        return true;
    }

    @Override
    protected float getPercentPerGrade() {
        return 1;
    }

    @Override
    protected boolean isTextBased()
    {
        return false;
    }
}
