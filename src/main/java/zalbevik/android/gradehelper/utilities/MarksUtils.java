/*
 * Grade calculations and formatting helpers that work on lists of Grade objects. They cover
 * weighted averages, a message telling how many future marks are needed and at what grade to reach
 * an objective, a color for a mark, and number and day formatting. computeRequirements builds the
 * same weighted mean that computeAverage uses, then passes required percentages to the GradeScale
 * obtained from MyApplication. All methods are static and keep no state between calls.
 */
package zalbevik.android.gradehelper.utilities;

import android.content.Context;
import androidx.annotation.NonNull;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.models.Grade;
import zalbevik.android.gradehelper.utilities.gradehelper.GradeScale;

import java.util.ArrayList;
import java.util.Locale;

public class MarksUtils {
    /**
     * Selectors for computeAverage: the first two keep only grades of the matching Grade.Type, and
     * the third keeps every grade.
     */
    public static final int TYPE_WRITTEN = 0;
    public static final int TYPE_ORAL = 1;
    public static final int TYPE_ALL = 2;

    /**
     * Returns a localized message, or an empty string when no GradeScale can be obtained; markMax
     * defaults to 100 when null. Example: marks 60 and 80 with weight 1 each give an average of
     * 70. With objective 75, markMax 100 and futureMarks 1, A = 2 × 5 = 10 and B = 100, so the
     * required percentage 10 / 100 + 75 = 75.1 is passed to the scale.
     */
    public static String computeRequirements(Context context, ArrayList<Grade> grades, float objective, Float markMax, Integer futureMarks) {
        GradeScale gradeHelper = MyApplication.Companion.getOrCreateGradeHelper(context);
        if (gradeHelper == null) return "";

        //Value initialization
        float totalProduct = 0, totalWeight = 0, totalAverageProgress = 0, finalAverage;
        if (markMax == null) markMax = 100f;

        //Get total mark and total weight
        for (Grade grade : grades) {
            Float progressMark = grade.getGrade();
            Float progressWeight = grade.getWeight();

            totalProduct += progressMark * progressWeight;
            totalWeight += progressWeight;
        }

        //Calculate average
        if (totalProduct != 0 && totalWeight != 0) {
            totalAverageProgress = totalProduct / totalWeight;
        }

        //------------- | LOGIC | -------------
        String requirementMessage;
        // Checked in order: a met objective wins first, then an unmet objective of exactly 100 is
        // reported unreachable without computing a required mark.
        if (totalAverageProgress >= objective) {
            //Objective already reached
            requirementMessage = context.getString(R.string.subject_objective_reached);
        } else if (objective == 100f && totalAverageProgress < objective) {
            //Objective is unreachable with those marks
            requirementMessage = context.getString(R.string.subject_objective_unreachable);
        } else {
            //Objective not yet reached
            if (futureMarks != null) {
                /*Formula
                                        (A - M) * W
                              O +  __________________
                                       Mm * B
                 */

                float A = totalWeight * (objective - totalAverageProgress);
                float B = markMax * futureMarks;
                float markRequired = (A / B) + objective;

                String gradeSuggested = null;

                // A throw from the scale and a null result both end in the unreachable message.
                try {
                    gradeSuggested = gradeHelper.getGradeFromPercentage(markRequired);
                } catch(Exception e){
                    requirementMessage = context.getString(R.string.subject_objective_unreachable);
                }
                if (gradeSuggested != null) {
                    requirementMessage = String.format(context.getString(R.string.subject_objective_content), futureMarks, gradeSuggested);
                } else {
                    requirementMessage = context.getString(R.string.subject_objective_unreachable);
                }
            } else {
                //Look for the smallest number of future marks that gives a valid grade

                String gradeSuggested = null;
                int marks = 0;

                // Tries 1, 2, 3 and more future marks, and stops at the first count for which the
                // scale returns a grade without throwing; that count and grade go into the
                // message.
                while (gradeSuggested == null) {
                    marks++;
                    // A is the same on every pass and only B grows with the count, so the required
                    // percentage falls toward the objective as more marks are allowed.
                    float A = totalWeight * (objective - totalAverageProgress);
                    float B = markMax * marks;
                    float markRequired = (A / B) + objective;

                    try {
                        gradeSuggested = gradeHelper.getGradeFromPercentage(markRequired);
                    } catch(Exception e){
                        gradeSuggested = null;
                    }
                }
                requirementMessage = String.format(context.getString(R.string.subject_objective_content), marks, gradeSuggested);
            }
        }
        return requirementMessage;
    }

    /**
     * Rounds the fractional part up to the next quarter: 7.3 becomes 7.5, 7.8 becomes 8.0, and
     * whole numbers stay unchanged. intValue truncates toward zero, so a negative mark gives a
     * negative fraction that reaches the last branch and is kept as is.
     */
    private static float roundMark(Float grade) {
        float dec = grade - grade.intValue();
        float decNew;

        if (dec > 0 && dec <= 0.25f) decNew = 0.25f;
        else if (dec > 0.25f && dec <= 0.5) decNew = 0.5f;
        else if (dec > 0.5 && dec <= 0.75f) decNew = 0.75f;
        else if (dec > 0.75) decNew = 1f;
        else decNew = dec;

        return grade.intValue() + decNew;
    }

    /**
     * Maps a mark onto five color bands: above 8, 7 to 8, 6 up to 7, 4 up to 6, and above 0 up to
     * 4. Zero, negatives and NaN fall through to no_mark. Example: 8 gives good and 8.01 gives
     * excellent.
     */
    public static int colorWithMark(float mark, Context context) {
        int colorId;

        if (mark > 8) colorId = R.color.excellent;
        else if (mark <= 8 && mark >= 7) colorId = R.color.good;
        else if (mark < 7 && mark >= 6) colorId = R.color.sufficient;
        else if (mark < 6 && mark >= 4) colorId = R.color.bad;
        else if (mark < 4 && mark > 0) colorId = R.color.verybad;
        else colorId = R.color.no_mark;

        // Returns a resolved color value, not the resource id.
        return context.getResources().getColor(colorId);
    }

    @SuppressWarnings("unused")
    public static int colorWithMark(String markString, Context context) {
        Float grade = null;

        try{
            grade = Float.parseFloat(markString);
        }catch (Exception ignored) {

        }

        // Text that does not parse as a float, including null, is treated as 0 and so gets the
        // no_mark color.
        return colorWithMark(grade != null ? grade : 0, context);
    }

    /**
     * Weighted mean of the grades selected by type: the sum of value × weight divided by the sum
     * of weight. An unknown type selects none. Returns 0 when nothing is selected or every
     * selected mark is 0. Example: WRITTEN 6 with weight 2 and 9 with weight 1 give (12 + 9) / 3 =
     * 7.
     */
    public static float computeAverage(int type, @NonNull ArrayList<Grade> grades) {
        float avg = 0;
        float total = 0;

        for (Grade grade : grades) {
            Float value = grade.getGrade();
            Float weight = grade.getWeight();

            switch (type) {
                case TYPE_WRITTEN:
                    if (grade.getType() == Grade.Type.WRITTEN) {
                        total += value * weight;
                        avg += weight;
                    }
                    break;
                case TYPE_ORAL:
                    if (grade.getType() == Grade.Type.ORAL) {
                        total += value * weight;
                        avg += weight;
                    }
                    break;
                case TYPE_ALL:
                    total += value * weight;
                    avg += weight;
                    break;
            }
        }
        return total != 0 && avg != 0 ? total / avg : 0;
    }

    /**
     * Turns a comma decimal separator into a dot, shows "-" for values at or below zero, and
     * strips trailing zeros: "7,50" becomes "7.5" and "8.0" becomes "8". Text that does not parse
     * is logged and still trimmed.
     */
    public static String trimTrailingZeros(String number) {
        number = number.replace(",", ".");

        try {
            float num = Float.parseFloat(number);
            if (num <= 0) {
                return "-";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a decimal point the regex would remove significant zeros and turn "100" into
        // "1", so such strings are returned unchanged.
        if (!number.contains(".")) {
            return number;
        }
        return number.replaceAll("\\.?0*$", "");
    }

    /**
     * English picks th, st, nd or rd by the last digit, but 11, 12 and 13 (and 111, 112, …) always
     * take th: 21 gives 21st and 112 gives 112th. Other languages get the number followed by a
     * degree sign, formatted for the locale.
     */
    public static String ordinal(int day, @NonNull Locale l) {
        if (l.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            String[] suffixes = {"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"};
            return switch (day % 100) {
                case 11, 12, 13 -> day + "th";
                default -> day + suffixes[day % 10];
            };
        }
        return String.format(l, "%d°", day);
    }
}
