/*
 * Describes a rising grading scale from 0 to 30 with decimals allowed, as settings that
 * GradeHelper reads: the bounds and whether each is included, the step values, a factor, numeric
 * input, and two exception maps that start empty. getTitle and getSubtitle build its display
 * labels from string resources.
 */
package zalbevik.android.gradehelper.utilities.gradehelper;

import android.content.Context;

import zalbevik.android.gradehelper.R;

import java.util.HashMap;

class System30PointsAsc extends GradeHelper {

    public static final String IDENTIFIER = "system_30points_asc";

    /**
     * Each map is created on first access and then kept, so every call returns the same map;
     * nothing in this class adds entries to it.
     */
    private HashMap<String, String> mExceptions;
    private HashMap<String, String> mInverseExceptions;

    static String getTitle(Context context){
        final String format = context.getResources().getString(R.string.grading_systems_numeric_format);
        // The lower bound comes first in the format, 0 and then 30, matching getMinValue and
        // getMaxValue.
        return String.format(format, 0, 30);
    }

    static String getSubtitle(Context context){
        return context.getResources().getString(R.string.grading_systems_decimals_allowed);
    }

    @Override
    protected HashMap<String, String> getExceptions() {
        if(mExceptions == null)
            mExceptions = new HashMap<>();
        return mExceptions;
    }

    @Override
    protected HashMap<String, String> getInverseExceptions() {
        if(mInverseExceptions == null)
            mInverseExceptions = new HashMap<>();
        return mInverseExceptions;
    }

    @Override
    protected boolean allowExceptionsOnly() {
        return false;
    }

    @Override
    public GradeHelper.InputMode getInputMode(){
        return GradeHelper.InputMode.NUMERIC;
    }

    @Override
    protected float getBaseStep() {
        return 1;
    }

    @Override
    protected float getStepMultiplier() {
        return 100;
    }

    @Override
    protected boolean useBaseStep() {
        return true;
    }

    @Override
    protected float getFactor() {
        // Multiplied by the span from getMinValue to getMaxValue, this gives 100 up to float
        // rounding: 10/3 × (30 − 0).
        return 10f/3f;
    }

    @Override
    protected float getMaxValue() {
        return 30;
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
}
