/*
 * Converts between a grade on some scale and a percentage from 0 to 100. Subclasses mainly supply
 * settings: a range, a factor, step rules, and two maps that tie special grades to fixed
 * percentages and back. Numeric grades convert linearly through the factor, while grades in the
 * exception map bypass the formula and the range checks. getHelper builds a scale from an
 * identifier, and getHelpers lists every scale as a Bundle. format and getColor wrap the
 * conversion so that callers get a fallback value instead of an exception.
 */
package zalbevik.android.gradehelper.utilities.gradehelper;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;

import zalbevik.android.gradehelper.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class GradeHelper {
    private DecimalFormat mFormat;

    /**
     * Returns a new instance on each call, or null for an unrecognised identifier. A null
     * identifier throws NullPointerException, because a switch on a String dereferences it.
     */
    public static GradeHelper getHelper(String identifier) {
        GradeHelper helper;

        switch (identifier) {
            case "system_5points_asc":
                helper = new System5PointsAsc();
                break;
            case System10PointsAsc.IDENTIFIER:
                helper = new System10PointsAsc();
                break;
            case System20PointsAsc.IDENTIFIER:
                helper = new System20PointsAsc();
                break;
            case "system_30points_asc":
                helper = new System30PointsAsc();
                break;
            case System100PointsAsc.IDENTIFIER:
                helper = new System100PointsAsc();
                break;
            case "system_6points_asc":
                helper = new System6PointsAsc();
                break;
            case "system_6points_desc":
                helper = new System6PointsDesc();
                break;
            case "system_7points_asc":
                helper = new System7PointsAsc();
                break;
            case System12PointsAsc.IDENTIFIER:
                helper = new System12PointsAsc();
                break;
            case System15PointsAsc.IDENTIFIER:
                helper = new System15PointsAsc();
                break;
            case AlphabeticalAsc.IDENTIFIER:
                helper = new AlphabeticalAsc();
                break;
            default:
                helper = null;
                break;
        }
        return helper;
    }

    /**
     * Lists every scale that getHelper knows, in display order. Each identifier here must match a
     * case in getHelperBundle, or its Bundle comes back empty.
     */
    static ArrayList<Bundle> getHelpers(Context context) {
        ArrayList<Bundle> list = new ArrayList<>();
        list.add(getHelperBundle("system_10points_asc", context));
        list.add(getHelperBundle("system_12points_asc", context));
        list.add(getHelperBundle("system_15points_asc", context));
        list.add(getHelperBundle("system_20points_asc", context));
        list.add(getHelperBundle("system_30points_asc", context));
        list.add(getHelperBundle("system_100points_asc", context));
        list.add(getHelperBundle("system_6points_asc", context));
        list.add(getHelperBundle("system_6points_desc", context));
        list.add(getHelperBundle("system_5points_asc", context));
        list.add(getHelperBundle("system_7points_asc", context));
        list.add(getHelperBundle("alphabetical_asc", context));
        return list;
    }

    /**
     * Maps special grade text to a fixed percentage string. getGrade compares percentages against
     * these values as text produced by formatFloat, so values must be written the way "#.##"
     * prints them, for example "75" and not "75.0".
     */
    protected abstract HashMap<String, String> getExceptions();

    /**
     * Maps a percentage string back to its grade and is expected to be the exact inverse of
     * getExceptions.
     */
    protected abstract HashMap<String, String> getInverseExceptions();

    /**
     * When true, only exception keys are valid grades and only exception values can become grades,
     * so the numeric settings go unused.
     */
    protected abstract boolean allowExceptionsOnly();

    protected abstract float getBaseStep();

    /**
     * isValid multiplies the grade by this before the whole-number test. A value of 100 with base
     * step 1 allows up to two decimals, and 1 allows whole numbers only.
     */
    protected abstract float getStepMultiplier();

    protected abstract boolean useBaseStep();

    /**
     * Percentage per grade point: getPercentage multiplies by it and getGrade divides by it.
     */
    protected abstract float getFactor();

    protected abstract float getMaxValue();

    protected abstract float getMinValue();

    protected abstract boolean getMaxIncluded();

    protected abstract boolean getMinIncluded();

    /**
     * When true, getPercentage counts down from 100 and getGrade counts down from the maximum.
     */
    protected abstract boolean isReversed();

    public abstract InputMode getInputMode();

    public enum InputMode {
        NUMERIC, TEXT, TEXT_ALL_CAPS
    }

    /**
     * Converts a percentage string for display. A null or unparseable string, or any exception
     * from getGrade, prints a stack trace and yields defaultValue.
     */
    public String format(String percentage, @NonNull String defaultValue) {
        String result = defaultValue;
        try {
            result = getGrade(Float.parseFloat(percentage));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * An unparseable string is treated as 0, which lands in the no_mark colour.
     */
    public int getColor(Context context, String percentage) {
        float fPercentage = 0f;
        try {
            fPercentage = Float.parseFloat(percentage);
        } catch (Exception ignored) {
        }

        return getColor(context, fPercentage);
    }

    public int getColor(Context context, float percentage) {
        int resId;
        // The bands are: above 80 is excellent; 70 to 80 is good; 60 up to 70 is sufficient; 40 up
        // to 60 is bad; above 0 up to 40 is verybad. Zero, negatives and NaN get no_mark, and
        // values above 100 still count as excellent.
        if (percentage > 80)
            resId = R.color.excellent;
        else if (percentage <= 80 && percentage >= 70)
            resId = R.color.good;
        else if (percentage < 70 && percentage >= 60)
            resId = R.color.sufficient;
        else if (percentage < 60 && percentage >= 40)
            resId = R.color.bad;
        else if (percentage < 40 && percentage > 0)
            resId = R.color.verybad;
        else
            resId = R.color.no_mark;

        return context.getResources().getColor(resId);
    }

    /**
     * isValid runs first, so text that cannot be parsed never reaches parseFloat, and exception
     * keys then take priority over the formula. Example on the 20-point scale: "15" gives (15 − 0)
     * × 5 = 75, and a reversed scale would give 100 − 75 = 25.
     */
    public float getPercentage(String grade) throws Exception {
        float percentage;

        if (!isValid(grade)) {
            throw new Exception("Could not get percentage for grade '" + grade + "'");
        }

        if (isAnException(grade))
            percentage = Float.parseFloat(getExceptions().get(grade));
        else if (allowExceptionsOnly()) {
            throw new Exception("Could not get percentage for grade '" + grade + "'");
        } else {
            if (isReversed())
                percentage = 100f - (Float.parseFloat(grade) - (getMinValue())) * getFactor();
            else
                percentage = (Float.parseFloat(grade) - (getMinValue())) * getFactor();
        }

        return percentage;
    }

    public String getGrade(String percentage) throws Exception {
        return getGrade(Float.parseFloat(percentage));
    }

    /**
     * The percentage is first rounded to two-decimal text, so 33.333 is matched as "33.33". An
     * exception-value match returns its grade even outside 0–100. Otherwise the formula is
     * inverted: 75 on the 20-point scale gives 75 / 5 = "15". The result is not checked against
     * the step rule.
     */
    public String getGrade(float percentage) throws Exception {
        String grade;
        String formattedPercentage = formatFloat(percentage);

        if (getExceptions().containsValue(formattedPercentage)) {
            grade = getInverseExceptions().get(formattedPercentage);
        } else {
            if (allowExceptionsOnly())
                throw new Exception("Could not get grade from percentage '" + percentage + "'");
            else if (percentage < 0 || percentage > 100)
                throw new Exception("Input percentage '" + percentage + "' is not valid");
            else {
                if (isReversed())
                    grade = formatFloat((getMaxValue() - percentage / getFactor()));
                else
                    grade = formatFloat((getMinValue() + percentage / getFactor()));
            }
        }

        return grade;
    }

    /**
     * Exception keys are valid as they are. Otherwise the text must parse, and it is rounded to
     * three decimals, so "7.2504" becomes 7.25. It must then lie within the bounds and, when
     * useBaseStep is set, pass the step test.
     */
    public boolean isValid(String grade) {
        boolean valid = true;
        if (!isAnException(grade)) {
            float fGrade = 0f;
            if (allowExceptionsOnly())
                valid = false;
            else {
                try {
                    fGrade = Float.parseFloat(grade);
                    fGrade = (float) Math.round(fGrade * 1000) / 1000;
                } catch (Exception e) {
                    valid = false;
                }

                if (valid) {
                    // && binds tighter than ||, so each condition reads (bound included and value
                    // beyond it) or (bound excluded and value at or beyond it).
                    if (getMaxIncluded() && fGrade > getMaxValue() || !getMaxIncluded() && fGrade >= getMaxValue())
                        valid = false;
                    else if (getMinIncluded() && fGrade < getMinValue() || !getMinIncluded() && fGrade <= getMinValue())
                        valid = false;
                    else if (useBaseStep()) {
                        // Example on the 10-point scale: 7.25 × 100 = 725, which is whole, so the
                        // grade is valid. 7.255 × 100 = 725.5, which is not whole, so it is
                        // invalid. Rounding to two decimals absorbs small float error from the
                        // multiplication.
                        fGrade = fGrade * getStepMultiplier();
                        fGrade = (float) Math.round(fGrade * 100) / 100;
                        if((int) fGrade != fGrade || (int) fGrade % getBaseStep() != 0)
                            valid = false;
                    }
                }
            }
        }
        return valid;
    }

    private boolean isAnException(String grade) {
        return getExceptions().containsKey(grade);
    }

    /**
     * Prints at most two decimals with no trailing zeros and always uses '.' as the separator.
     * That lets the strings match the exception maps and parse back with Float.parseFloat.
     * Example: 9.0000004 prints as "9". The format is created once per instance.
     */
    private String formatFloat(float value) {
        if(mFormat == null) {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            mFormat = new DecimalFormat("#.##", symbols);
        }
        return mFormat.format(value);
    }

    /**
     * Fills Identifier, Title and Subtitle from the scale's static getters. An identifier with no
     * case returns an empty Bundle.
     */
    private static Bundle getHelperBundle(String identifier, Context context) {
        Bundle bundle = new Bundle();
        switch (identifier) {
            case "system_5points_asc":
                bundle.putString("Identifier", "system_5points_asc");
                bundle.putString("Title", System5PointsAsc.getTitle(context));
                bundle.putString("Subtitle", System5PointsAsc.getSubtitle(context));
                break;
            case System10PointsAsc.IDENTIFIER:
                bundle.putString("Identifier", System10PointsAsc.IDENTIFIER);
                bundle.putString("Title", System10PointsAsc.getTitle(context));
                bundle.putString("Subtitle", System10PointsAsc.getSubtitle(context));
                break;
            case System20PointsAsc.IDENTIFIER:
                bundle.putString("Identifier", System20PointsAsc.IDENTIFIER);
                bundle.putString("Title", System20PointsAsc.getTitle(context));
                bundle.putString("Subtitle", System20PointsAsc.getSubtitle(context));
                break;
            case "system_30points_asc":
                bundle.putString("Identifier", "system_30points_asc");
                bundle.putString("Title", System30PointsAsc.getTitle(context));
                bundle.putString("Subtitle", System30PointsAsc.getSubtitle(context));
                break;
            case System100PointsAsc.IDENTIFIER:
                bundle.putString("Identifier", System100PointsAsc.IDENTIFIER);
                bundle.putString("Title", System100PointsAsc.getTitle(context));
                bundle.putString("Subtitle", System100PointsAsc.getSubtitle(context));
                break;
            case "system_6points_asc":
                bundle.putString("Identifier", "system_6points_asc");
                bundle.putString("Title", System6PointsAsc.getTitle(context));
                bundle.putString("Subtitle", System6PointsAsc.getSubtitle(context));
                break;
            case "system_6points_desc":
                bundle.putString("Identifier", "system_6points_desc");
                bundle.putString("Title", System6PointsDesc.getTitle(context));
                bundle.putString("Subtitle", System6PointsDesc.getSubtitle(context));
                break;
            case "system_7points_asc":
                bundle.putString("Identifier", "system_7points_asc");
                bundle.putString("Title", System7PointsAsc.getTitle(context));
                bundle.putString("Subtitle", System7PointsAsc.getSubtitle(context));
                break;
            case System12PointsAsc.IDENTIFIER:
                bundle.putString("Identifier", System12PointsAsc.IDENTIFIER);
                bundle.putString("Title", System12PointsAsc.getTitle(context));
                bundle.putString("Subtitle", System12PointsAsc.getSubtitle(context));
                break;
            case System15PointsAsc.IDENTIFIER:
                bundle.putString("Identifier", System15PointsAsc.IDENTIFIER);
                bundle.putString("Title", System15PointsAsc.getTitle(context));
                bundle.putString("Subtitle", System15PointsAsc.getSubtitle(context));
                break;
            case AlphabeticalAsc.IDENTIFIER:
                bundle.putString("Identifier", AlphabeticalAsc.IDENTIFIER);
                bundle.putString("Title", AlphabeticalAsc.getTitle(context));
                bundle.putString("Subtitle", AlphabeticalAsc.getSubtitle(context));
        }
        return bundle;
    }
}
