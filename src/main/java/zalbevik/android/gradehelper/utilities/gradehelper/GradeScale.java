/*
 * Abstract base for grading scales that converts between grade strings and percentages from 0 to
 * 100, validates grade input and picks a display color from a percentage. Each conversion first
 * tries the subclass's exact lookup maps; text-based scales stop there and throw, while numeric
 * scales fall back to a linear formula built from the subclass's minimum grade and
 * percent-per-grade. A static factory maps identifier strings to concrete scales, and bundles
 * built from the same identifiers carry each scale's title and subtitle. Conversion failures are
 * thrown through sneakyThrow, and getColorForGrade catches them.
 */
package zalbevik.android.gradehelper.utilities.gradehelper;

import android.content.Context;
import android.os.Bundle;

import zalbevik.android.gradehelper.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class GradeScale {

    public enum GradeType {NUMERIC,TEXT,TEXT_ALL_CAPS}

    /**
     * Created on the first formatGrade call and reused by this instance.
     */
    private DecimalFormat decimalFormat;

    /**
     * Keys under which each system bundle stores its identifier, title and subtitle.
     */
    private static final String K_IDENTIFIER = "Identifier";
    private static final String K_TITLE = "Title";
    private static final String K_SUBTITLE = "Subtitle";


    /**
     * Produces at most two decimals with '.' as separator whatever the locale, dropping trailing
     * zeros: 28 becomes "28", 7.5 stays "7.5" and 3.456 becomes "3.46". Map keys and values in
     * subclasses must be written in this same form to be found.
     */
    private String formatGrade(float grade)
    {
        if(decimalFormat == null)
        {
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            decimalFormatSymbols.setDecimalSeparator('.');
            decimalFormat = new DecimalFormat("#.##",decimalFormatSymbols);
        }

        return decimalFormat.format(grade);
    }

    /**
     * Returns a new instance on every call; an unknown identifier gives null, and a null
     * identifier throws NullPointerException from the string switch.
     */
    public static GradeScale fromIdentifier(String identifier)
    {
        GradeScale ret;
        switch (identifier) {
            case "system_30points_asc":
                ret = new NumericSystem30();
                break;
            case "system_20points_asc":
                ret = new NumericSystem20();
                break;
            case "system_15points_asc":
                ret = new NumericSystem15();
                break;
            case "system_12points_asc":
                ret = new NumericSystem12();
                break;
            case "system_10points_asc":
                ret = new NumericSystem10();
                break;
            case "system_7points_asc":
                ret = new NumericSystem7();
                break;
            case "system_6points_desc":
                ret = new NumericSystem6To1();
                break;
            case "system_6points_asc":
                ret = new NumericSystem1To6();
                break;
            case "system_5points_asc":
                ret = new NumericSystem5();
                break;
            case "alphabetical_asc":
                ret = new AlphabeticalGradingSystem();
                break;
            case "system_100points_asc":
                ret = new HundredPointsGradingSystem();
                break;
            default:
                ret = null;
                break;
        }
        return ret;
    }

    /**
     * An identifier not listed here yields an empty Bundle rather than null.
     */
    private static Bundle buildSystemBundle(String identifier, Context context)
    {
        Bundle ret = new Bundle();
        switch (identifier) {
            case "system_30points_asc":
                ret.putString(K_IDENTIFIER,"system_30points_asc");
                ret.putString(K_TITLE, NumericSystem30.rangeText(context));
                ret.putString(K_SUBTITLE,NumericSystem30.decimalsAllowedText(context));
                break;
            case "system_20points_asc":
                ret.putString(K_IDENTIFIER,"system_20points_asc");
                ret.putString(K_TITLE, NumericSystem20.rangeText(context));
                ret.putString(K_SUBTITLE,NumericSystem20.decimalsAllowedText(context));
                break;
            case "system_15points_asc":
                ret.putString(K_IDENTIFIER,"system_15points_asc");
                ret.putString(K_TITLE, NumericSystem15.rangeText(context));
                ret.putString(K_SUBTITLE,NumericSystem15.decimalsAllowedText(context));
                break;
            case "system_12points_asc":
                ret.putString(K_IDENTIFIER,"system_12points_asc");
                ret.putString(K_TITLE, NumericSystem12.rangeText(context));
                ret.putString(K_SUBTITLE,NumericSystem12.decimalsAllowedText(context));
                break;
            case "system_10points_asc":
                ret.putString(K_IDENTIFIER,"system_10points_asc");
                ret.putString(K_TITLE, NumericSystem10.rangeText(context));
                ret.putString(K_SUBTITLE,NumericSystem10.decimalsAllowedText(context));
                break;
            case "system_7points_asc":
                ret.putString(K_IDENTIFIER,"system_7points_asc");
                ret.putString(K_TITLE, NumericSystem7.rangeText(context));
                ret.putString(K_SUBTITLE,NumericSystem7.decimalsAllowedText(context));
                break;
            case "system_6points_desc":
                ret.putString(K_IDENTIFIER,"system_6points_desc");
                ret.putString(K_TITLE, NumericSystem6To1.rangeText(context));
                ret.putString(K_SUBTITLE,NumericSystem6To1.decimalsAllowedText(context));
                break;
            case "system_6points_asc":
                ret.putString(K_IDENTIFIER,"system_6points_asc");
                ret.putString(K_TITLE, NumericSystem1To6.rangeText(context));
                ret.putString(K_SUBTITLE,NumericSystem1To6.decimalsAllowedText(context));
                break;
            case "system_5points_asc":
                ret.putString(K_IDENTIFIER,"system_5points_asc");
                ret.putString(K_TITLE, NumericSystem5.rangeText(context));
                ret.putString(K_SUBTITLE,NumericSystem5.decimalsAllowedText(context));
                break;
            case "alphabetical_asc":
                ret.putString(K_IDENTIFIER,"alphabetical_asc");
                ret.putString(K_TITLE, AlphabeticalGradingSystem.getTitleText(context));
                ret.putString(K_SUBTITLE,AlphabeticalGradingSystem.getPreviewText(context));
                break;
            case "system_100points_asc":
                ret.putString(K_IDENTIFIER,"system_100points_asc");
                ret.putString(K_TITLE, HundredPointsGradingSystem.rangeText(context));
                ret.putString(K_SUBTITLE,HundredPointsGradingSystem.decimalsAllowedText(context));
                break;
        }
        return ret;
    }

    /**
     * The call order here sets the order of the returned list, independent of the switch order
     * above.
     */
    static ArrayList getAllSystemBundles(Context context)
    {
        ArrayList ret = new ArrayList<>();
        ret.add(buildSystemBundle("system_10points_asc",context));
        ret.add(buildSystemBundle("system_12points_asc",context));
        ret.add(buildSystemBundle("system_15points_asc",context));
        ret.add(buildSystemBundle("system_20points_asc",context));
        ret.add(buildSystemBundle("system_30points_asc",context));
        ret.add(buildSystemBundle("system_100points_asc",context));
        ret.add(buildSystemBundle("system_6points_asc",context));
        ret.add(buildSystemBundle("system_6points_desc",context));
        ret.add(buildSystemBundle("system_5points_asc",context));
        ret.add(buildSystemBundle("system_7points_asc",context));
        ret.add(buildSystemBundle("alphabetical_asc",context));
        return ret;
    }

    /**
     * Exact, case-sensitive key match in the grade-to-percent map; case folding is left to
     * subclasses such as the letter scale.
     */
    private boolean containsGrade(String grade)
    {
        boolean ret = false;
        if(getGradeToPercentMap().containsKey(grade))
        {
            ret = true;
        }
        return ret;
    }

    /**
     * Bands: above 80 excellent, 70 to 80 good, 60 up to 70 sufficient, 40 up to 60 bad, above 0
     * and below 40 very bad. Zero, negatives and NaN fall through to no_mark; for example 80 gives
     * good and 80.5 excellent.
     */
    public int getColorForPercentage(Context context, float grade_perc)
    {
        int colorRes;
        if(grade_perc > 80)
        {
            colorRes = R.color.excellent;
        }
        else if(grade_perc >= 70 && grade_perc <= 80)
        {
            colorRes = R.color.good;
        }
        else if(grade_perc >=60 && grade_perc < 70)
        {
            colorRes = R.color.sufficient;
        }
        else if(grade_perc >=40 && grade_perc < 60)
        {
            colorRes = R.color.bad;
        }
        else if(grade_perc > 0 && grade_perc < 40) {
            colorRes = R.color.verybad;
        }
        else
        {
            colorRes = R.color.no_mark;
        }
        return context.getResources().getColor(colorRes);
    }

    public int getColorForGrade(Context context, String grade)
    {
        float grade_perc;
        try
        {
            // The grade is converted to a percentage on this scale; an invalid grade becomes 0
            // and so gets no_mark.
            grade_perc = getPercentageFromGrade(grade);
        } catch (Exception e) {
            grade_perc = 0f;
        }
        return getColorForPercentage(context, grade_perc);
    }

    /**
     * Tries an exact map hit first: the formatted percentage is searched among the
     * grade-to-percent values and then used as a key in percent-to-grade, so the two maps must
     * stay inverses. Otherwise a numeric scale maps linearly; with min 0 and one percent per
     * grade, 73.456 formats to 73.46, while a reversed scale counts down from the max grade. Text
     * scales and percentages outside 0 to 100 throw.
     */
    public String getGradeFromPercentage(float percentage)
    {
        String grade = formatGrade(percentage);
        if(getGradeToPercentMap().containsValue(grade))
        {
            return (String)getPercentToGradeMap().get(grade);
        }
        else if(isTextBased())
        {
            throw sneakyThrow(new Exception("Could not get grade from percentage '"+ percentage +"'"));
        }
        else if(!(percentage < 0f || percentage > 100f))
        {
            if(isReversed())
            {
                return formatGrade(getMaxGrade()-(percentage/getPercentPerGrade()));
            }
            else
            {
                return formatGrade(getMinGrade()+(percentage/getPercentPerGrade()));
            }
        }
        else
        {
            throw sneakyThrow(new Exception("Input percentage '" + percentage + "' is not valid"));
        }
    }

    /**
     * Rejects invalid grades first, then uses the map value when the grade is a key, and otherwise
     * the inverse linear formula (grade - min) * percentPerGrade, subtracted from 100 on reversed
     * scales. With min 1 and 20 percent per grade, grade 3 gives 40, or 60 if reversed.
     */
    public float getPercentageFromGrade(String grade)
    {
        if(isValidGrade(grade))
        {
            if(containsGrade(grade))
            {
                HashMap gradeToPercentMap = getGradeToPercentMap();
                return Float.parseFloat((String)gradeToPercentMap.get(grade));
            }
            else if(isTextBased())
            {
                throw sneakyThrow(new Exception("Could not get percentage for grade '" + grade + "'"));
            }
            else
            {
                if(isReversed())
                {
                    return (100f - ((Float.parseFloat(grade) - getMinGrade())* getPercentPerGrade()));
                }
                else
                {
                    return ((Float.parseFloat(grade) - getMinGrade())* getPercentPerGrade());
                }
            }
        }
        else
        {
            throw sneakyThrow(new Exception("Could not get percentage for grade '" + grade + "'"));
        }
    }

    /**
     * Map keys are always valid, and text scales reject anything else. A numeric grade is parsed
     * and rounded to three decimals, then bounded: higher-is-better scales accept the max itself
     * and others reject it, and scales that allow passing accept the min itself and others reject
     * it. Unparseable input, including null, is invalid.
     */
    public boolean isValidGrade(String grade)
    {
        boolean valid = true;
        if(containsGrade(grade))
        {
            valid = true;
        }
        else if(isTextBased())
        {
            valid = false;
        }
        else
        {
            Float d;

            try
            {
                d = Math.round(Float.parseFloat(grade)*1000.0f)/1000.0f;
            }
            catch (Exception ignored)
            {
                d = null;
            }

            if(d != null )
            {
                if(( isHigherBetter() && (d>getMaxGrade())) || (!isHigherBetter() && (d >= getMaxGrade())))
                {
                    valid = false;
                }
                else if(( isPassingAllowed() && (d < getMinGrade())) || (!isPassingAllowed() && (d <= getMinGrade())))
                {
                    valid = false;
                }
                else if (isPercentageBased())
                {
                    // The scaled grade must be a whole number and a multiple of the increment
                    float scaled = Math.round(d * getMaxPercent() * 100f) / 100f;
                    // With max percent 1 and increment 1, 85 scales to 85 and passes, while 85.5
                    // scales to 85.5, differs from its whole part 85 and fails.
                    float whole = (int) scaled;
                    valid = whole == scaled && whole % getIncrement() == 0;
                }
                else
                {
                    valid = true;
                }
            }
            else
            {
                valid = false;
            }
        }
        return valid;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site, so no throws clause is needed;
        // callers write throw sneakyThrow(...) only so the compiler sees the branch end, since the
        // method never returns.
        throw (T) thrown;
    }

    /**
     * Both maps hold String keys and values, and percentage strings must match formatGrade output.
     */
    protected abstract HashMap getPercentToGradeMap();

    protected abstract HashMap getGradeToPercentMap();

    public abstract GradeType getGradeType();

    /**
     * Read only on numeric scales once a grade or percentage misses the maps; percent-per-grade is
     * the percentage that one grade unit is worth.
     */
    protected abstract float getMinGrade();
    protected abstract float getMaxGrade();
    protected abstract float getMaxPercent();
    protected abstract float getIncrement();
    protected abstract float getPercentPerGrade();

    /**
     * isHigherBetter and isPassingAllowed only decide whether the max and min themselves count as
     * valid, isReversed flips both conversions, isPercentageBased adds the whole-number and
     * increment check, and isTextBased turns off all numeric fallback.
     */
    protected abstract boolean isHigherBetter();
    protected abstract boolean isReversed();
    protected abstract boolean isPassingAllowed();
    protected abstract boolean isPercentageBased();
    protected abstract boolean isTextBased();

}
