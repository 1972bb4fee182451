/*
 * Defines a 0–10 scale, both ends included, where each point is 10 percent: "7.5" gives 75, and
 * getGrade(75) gives "7.5". A step multiplier of 100 with base step 1 lets isValid accept up to
 * two decimals. Five single letters are special grades mapped to negative percentages from -128 to
 * -124, and these bypass the formula and the range checks in both directions.
 */
package zalbevik.android.gradehelper.utilities.gradehelper;

import android.content.Context;

import zalbevik.android.gradehelper.R;

import java.util.HashMap;

public class System10PointsAsc extends GradeHelper {
    public static final String IDENTIFIER = "system_10points_asc";
    private HashMap<String,String> mExceptions;
    private HashMap<String, String> mInverseExceptions;

    static String getTitle(Context context) {
        String title = context.getResources().getString(R.string.grading_systems_numeric_format);
        return String.format(title, 0, 10);
    }

    static String getSubtitle(Context context) {
        return context.getResources().getString(R.string.grading_systems_decimals_allowed);
    }

    @Override
    protected HashMap<String, String> getExceptions() {
        // Keys are case-sensitive and isValid is not overridden here, so "o" is rejected while "O"
        // is valid. getPercentage("O") returns -128, which getColor shows as no_mark.
        if(mExceptions == null) {
            mExceptions = new HashMap<>();
            mExceptions.put("O", "-128");
            mExceptions.put("D", "-127");
            mExceptions.put("B", "-126");
            mExceptions.put("S", "-125");
            mExceptions.put("I", "-124");
        }
        return mExceptions;
    }

    @Override
    protected HashMap<String, String> getInverseExceptions() {
        // Must stay the exact inverse of getExceptions. getGrade(-128) finds "-128" among the
        // forward values and returns "O" from here, even though -128 lies outside 0–100.
        if(mInverseExceptions == null) {
            mInverseExceptions = new HashMap<>();
            mInverseExceptions.put("-128", "O");
            mInverseExceptions.put("-127", "D");
            mInverseExceptions.put("-126", "B");
            mInverseExceptions.put("-125", "S");
            mInverseExceptions.put("-124", "I");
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
        return 100f;
    }

    protected boolean useBaseStep() {
        return true;
    }

    @Override
    protected float getFactor() {
        return 10;
    }

    @Override
    protected float getMaxValue() {
        return 10;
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
