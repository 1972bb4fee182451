/*
 * Defines a 0–20 scale, both ends included, with no special grades, where each point is 5 percent.
 * isValid allows up to two decimals.
 */
package zalbevik.android.gradehelper.utilities.gradehelper;

import android.content.Context;

import zalbevik.android.gradehelper.R;

import java.util.HashMap;

class System20PointsAsc extends GradeHelper {
    public static final String IDENTIFIER = "system_20points_asc";
    private HashMap<String,String> mExceptions;
    private HashMap<String, String> mInverseExceptions;

    static String getTitle(Context context) {
        String title = context.getResources().getString(R.string.grading_systems_numeric_format);
        return String.format(title, 0, 20);
    }

    static String getSubtitle(Context context) {
        return context.getResources().getString(R.string.grading_systems_decimals_allowed);
    }

    @Override
    protected HashMap<String, String> getExceptions() {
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
        // Grades are scaled by 100 before the whole-number test, so two decimals is the finest
        // grade accepted.
        return 100f;
    }

    protected boolean useBaseStep() {
        return true;
    }

    @Override
    protected float getFactor() {
        // "15" gives 15 × 5 = 75 percent, and getGrade(75) gives 75 / 5 = "15". "15.25" gives
        // 76.25. "15.125" fails isValid, because 1512.5 is not whole after the step scaling.
        return 5;
    }

    @Override
    protected float getMaxValue() {
        return 20;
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
        // Including the minimum makes "0" valid. It gives 0 percent, which getColor shows as
        // no_mark.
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
