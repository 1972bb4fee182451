/*
 * Letter-grade scale from F to A+ that maps each letter to a fixed percentage and back through two
 * lookup maps, leaving the lookups themselves to GradeScale. Input letters are upper-cased before
 * lookup, and a percentage is first snapped to the nearest listed threshold so any number yields a
 * letter. Because isTextBased returns true, the base class never reaches its numeric formulas, so
 * the zero-valued numeric getters here have no effect on results.
 */
package zalbevik.android.gradehelper.utilities.gradehelper;

import android.content.Context;

import zalbevik.android.gradehelper.R;

import java.util.HashMap;

 public class AlphabeticalGradingSystem extends GradeScale {

    /**
     * Must hold the same numbers as the percentage keys in the maps below, since a snapped
     * threshold is formatted and looked up there.
     */
    private static int[] percentThresholds = new int[]{0,21,28,36,43,49,57,64,70,79,85,100};

    static String getTitleText(Context context)
    {
        return context.getResources().getString(R.string.grading_systems_alphabeticalAsc_title);
    }

    static String getPreviewText(Context context)
    {
        return context.getResources().getString(R.string.grading_systems_alphabeticalAsc_preview);
    }

    /**
     * Each map is built lazily on first use and kept for the life of the instance; the two are
     * exact inverses of each other.
     */
    private HashMap percentToGradeMap;
    private HashMap gradeToPercentMap;

    @Override
    public boolean isValidGrade(String grade) {
        // Upper-casing lets b+ match the key B+; a null grade throws NullPointerException here.
        return super.isValidGrade(grade.toUpperCase());
    }

    @Override
    protected HashMap getPercentToGradeMap() {
        if( percentToGradeMap == null )
        {
            percentToGradeMap = new HashMap();
            percentToGradeMap.put("0","F");
            percentToGradeMap.put("21","D");
            percentToGradeMap.put("28","D+");
            percentToGradeMap.put("36","C-");
            percentToGradeMap.put("43","C");
            percentToGradeMap.put("49","C+");
            percentToGradeMap.put("57","B-");
            percentToGradeMap.put("64","B");
            percentToGradeMap.put("70","B+");
            percentToGradeMap.put("79","A-");
            percentToGradeMap.put("85","A");
            percentToGradeMap.put("100","A+");
        }
        return percentToGradeMap;
    }

    @Override
    protected HashMap getGradeToPercentMap() {
        if( gradeToPercentMap == null )
        {
            gradeToPercentMap = new HashMap();
            gradeToPercentMap.put("F","0");
            gradeToPercentMap.put("D","21");
            gradeToPercentMap.put("D+","28");
            gradeToPercentMap.put("C-","36");
            gradeToPercentMap.put("C","43");
            gradeToPercentMap.put("C+","49");
            gradeToPercentMap.put("B-","57");
            gradeToPercentMap.put("B","64");
            gradeToPercentMap.put("B+","70");
            gradeToPercentMap.put("A-","79");
            gradeToPercentMap.put("A","85");
            gradeToPercentMap.put("A+","100");
        }
        return gradeToPercentMap;
    }

    // Snaps the percentage to the closest threshold before looking up the grade
    @Override
    public String getGradeFromPercentage(float percentage) {
        // Scans the thresholds in order, stopping early once one lies within 0.01; the strict
        // comparison makes the lower threshold win ties. Example: 25 is 4 from 21 and 3 from 28,
        // so it snaps to 28, which the base lookup turns into D+; 24.5 is 3.5 from both and stays
        // at 21, giving D. Values above 100 or below 0 snap to A+ or F.
        float smallestDiff = Float.MAX_VALUE;
        int minIndex = 0;
        for( int i = 0; ( i < percentThresholds.length ) && ( smallestDiff > 0.01f ); i++ )
        {
            float diff = Math.abs(percentThresholds[i] - percentage);
            if( diff < smallestDiff )
            {
                smallestDiff = diff;
                minIndex = i;
            }
        }
        return super.getGradeFromPercentage(percentThresholds[minIndex]);
    }

    @Override
    public float getPercentageFromGrade(String grade) {
        return super.getPercentageFromGrade(grade.toUpperCase());
    }


    @Override
    public GradeType getGradeType() {
        return GradeType.TEXT_ALL_CAPS;
    }

    @Override
    protected boolean isHigherBetter() {
        return false;
    }

    @Override
    protected float getMinGrade() {
        return 0;
    }


    @Override
    protected float getMaxGrade() {
        return 0;
    }

    @Override
    protected float getMaxPercent() {
        return 0;
    }

    @Override
    protected float getIncrement() {
        return 0;
    }

    @Override
    protected boolean isPassingAllowed() {
        return false;
    }



    @Override
    protected boolean isPercentageBased() {
        return false;
    }

    @Override
    protected float getPercentPerGrade() {
        return 0;
    }

    @Override
    protected boolean isReversed() {
        return false;
    }

    @Override
    protected boolean isTextBased()
    {
        return true;
    }
}
