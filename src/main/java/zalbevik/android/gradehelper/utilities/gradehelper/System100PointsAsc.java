/*
 * Defines a 0–100 point scale where points equal percentages one to one, with both ends included
 * and no special grades. The step multiplier and base step are both 1, so isValid accepts whole
 * numbers only: "87" is valid and gives 87 percent, while "87.5" is rejected.
 */
package zalbevik.android.gradehelper.utilities.gradehelper;

import android.content.Context;

import zalbevik.android.gradehelper.R;

import java.util.HashMap;

class System100PointsAsc extends GradeHelper {
    public static final String IDENTIFIER = "system_100points_asc";
    private HashMap<String,String> mExceptions;
    private HashMap<String, String> mInverseExceptions;

    static String getTitle(Context context) {
        return context.getResources().getString(R.string.grading_systems_100PointsAsc_title);
    }

    static String getSubtitle(Context context) {
        return context.getResources().getString(R.string.grading_systems_decimals_allowed);
    }

    @Override
    protected HashMap<String, String> getExceptions() {
        // The map is empty, so every grade goes through the formula and the range checks.
        if(mExceptions == null) {
            mExceptions = new HashMap<>();
        }
        return mExceptions;
    }

    @Override
    protected HashMap<String, String> getInverseExceptions() {
        if(mInverseExceptions == null) {
            mInverseExceptions = new HashMap<>();
        }
        return mInverseExceptions;
    }

    @Override
    protected boolean allowExceptionsOnly() {
        return false;
    }

    protected float getBaseStep() {
        return 1;
    }

    protected float getStepMultiplier() {
        return 1;
    }

    protected boolean useBaseStep() {
        return true;
    }

    /**
     * getGrade applies no step rule, so getGrade(87.456) returns "87.46" even though that text
     * fails isValid.
     */
    @Override
    protected float getFactor() {
        return 1;
    }

    @Override
    protected float getMaxValue() {
        return 100;
    }

    @Override
    protected float getMinValue() {
        return 0;
    }

    @Override
    protected boolean getMaxIncluded() {
        return true;
    }

    @Override
    protected boolean getMinIncluded() {
        return true;
    }

    @Override
    protected boolean isReversed() {
        return false;
    }

    @Override
    public InputMode getInputMode() {
        return InputMode.NUMERIC;
    }
}
