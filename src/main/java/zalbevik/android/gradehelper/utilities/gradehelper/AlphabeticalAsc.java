/*
 * Implements a letter-grade scale from F to A+ in which each letter maps to one fixed percentage.
 * GradeHelper's shared code does the lookups through the two maps, and because allowExceptionsOnly
 * returns true, only those letters are valid. Input is upper-cased first. getGrade snaps any
 * percentage to the nearest mapped value before the inherited lookup runs.
 */
package zalbevik.android.gradehelper.utilities.gradehelper;

import android.content.Context;

import zalbevik.android.gradehelper.R;

import java.util.HashMap;

public class AlphabeticalAsc extends GradeHelper {
    public static final String IDENTIFIER = "alphabetical_asc";
    /**
     * Holds the same percentages as the map values, in ascending order. getGrade snaps to these
     * numbers, so a value added to the maps but not here is never produced.
     */
    private static int[] exceptionValues = new int[]{0, 21, 28, 36, 43, 49, 57, 64, 70, 79, 85 ,100};
    private HashMap<String, String> mExceptions;
    private HashMap<String, String> mInverseExceptions;

    static String getTitle(Context context) {
        return context.getResources().getString(R.string.grading_systems_alphabeticalAsc_title);
    }

    static String getSubtitle(Context context) {
        return context.getResources().getString(R.string.grading_systems_alphabeticalAsc_preview);
    }

    @Override
    protected HashMap<String, String> getExceptions() {
        // Built once on first use. Keys are upper-case, which is why isValid and getPercentage
        // upper-case their input.
        if(mExceptions == null) {
            mExceptions = new HashMap<>();
            mExceptions.put("F", "0");

            mExceptions.put("D", "21");
            mExceptions.put("D+", "28");

            mExceptions.put("C-", "36");
            mExceptions.put("C", "43");
            mExceptions.put("C+", "49");

            mExceptions.put("B-", "57");
            mExceptions.put("B", "64");
            mExceptions.put("B+", "70");

            mExceptions.put("A-", "79");
            mExceptions.put("A", "85");
            mExceptions.put("A+", "100");
        }
        return mExceptions;
    }

    @Override
    protected HashMap<String, String> getInverseExceptions() {
        // Must mirror getExceptions exactly: GradeHelper.getGrade checks the forward map's values,
        // then reads the letter from this map.
        if(mInverseExceptions == null) {
            mInverseExceptions = new HashMap<>();
            mInverseExceptions.put("0", "F");

            mInverseExceptions.put("21", "D");
            mInverseExceptions.put("28", "D+");

            mInverseExceptions.put("36", "C-");
            mInverseExceptions.put("43", "C");
            mInverseExceptions.put("49", "C+");

            mInverseExceptions.put("57", "B-");
            mInverseExceptions.put("64", "B");
            mInverseExceptions.put("70", "B+");

            mInverseExceptions.put("79", "A-");
            mInverseExceptions.put("85", "A");
            mInverseExceptions.put("100", "A+");
        }
        return mInverseExceptions;
    }

    @Override
    protected boolean allowExceptionsOnly() {
        return true;
    }

    /**
     * The numeric settings from here on are never consulted. With allowExceptionsOnly true,
     * isValid rejects non-letters before any range or step check, and getGrade only ever passes
     * mapped values.
     */
    @Override
    protected float getBaseStep() {
        return 0;
    }

    @Override
    protected float getStepMultiplier() {
        return 0;
    }

    @Override
    protected boolean useBaseStep() {
        return false;
    }

    @Override
    protected float getFactor() {
        return 0;
    }

    @Override
    protected float getMaxValue() {
        return 0;
    }

    @Override
    protected float getMinValue() {
        return 0;
    }

    @Override
    protected boolean getMaxIncluded() {
        return false;
    }

    @Override
    protected boolean getMinIncluded() {
        return false;
    }

    @Override
    protected boolean isReversed() {
        return false;
    }

    @Override
    public InputMode getInputMode() {
        return InputMode.TEXT_ALL_CAPS;
    }

    @Override
    public boolean isValid(String grade) {
        return super.isValid(grade.toUpperCase());
    }

    @Override
    public float getPercentage(String grade) throws Exception {
        return super.getPercentage(grade.toUpperCase());
    }

    @Override
    public String getGrade(float percentage) throws Exception {
        // Nearest-value search. The loop stops once a distance within 0.01 is found, and the
        // strict < keeps the lower value on ties. Examples: 60 is 3 from 57 and 4 from 64, giving
        // B-; 32 is 4 from both 28 and 36, giving D+; 150 gives A+. The chosen integer formats as
        // plain text such as "57", which matches a map value.
        float delta = Float.MAX_VALUE;
        int index = 0;
        for(int i=0;i<exceptionValues.length && delta > 0.01f; i++) {
            float di = Math.abs(exceptionValues[i] - percentage);
            if(di < delta) {
                delta = di;
                index = i;
            }
        }
        return super.getGrade(exceptionValues[index]);
    }
}
