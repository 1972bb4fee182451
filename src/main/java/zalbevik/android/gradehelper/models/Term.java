/*
 * Models a date range called a term, with an optional title and an id. Terms are read from and
 * written to JSON as epoch milliseconds under "Start" and "End". isValid and includes check the
 * range, and static helpers parse a JSON array, validate a list, find which term contains a date,
 * and make labels for a spinner. Untitled terms get labels such as an ordinal plus the localised
 * "term" word.
 */
package zalbevik.android.gradehelper.models;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.MarksUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Term {
    private static final String KEY_START = "Start";
    private static final String KEY_END = "End";
    private static final String KEY_TITLE = "Title";

    private Date start;
    private Date end;
    @Nullable private String title;
    /**
     * -1 for terms made with the two-date constructor, including every term produced by
     * build(JSONObject), since JSON carries no id.
     */
    private int id;

    public Term(@Nullable Date start,
                @Nullable Date end) {
        id = -1;
        title = null;
        this.start = start;
        this.end = end;
    }

    public Term(int id,
                @Nullable String title,
                @Nullable Date start,
                @Nullable Date end) {
        this.id = id;
        this.title = title;
        this.start = start;
        this.end = end;
    }

    /**
     * Copies the Date objects, so later changes through setTime on either term do not affect the
     * other.
     */
    public Term(@NonNull Term term) {
        id = term.getId();
        title = term.getTitle();
        Date s = term.getStart();
        Date e = term.getEnd();
        start = s != null ? new Date(s.getTime()) : null;
        end = e != null ? new Date(e.getTime()) : null;
    }

    public static Term build(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        return Term.build(o);
    }

    public static Term build(JSONObject o) throws JSONException {
        // getLong throws when Start or End is missing or not numeric, so both bounds are required
        // in the JSON.
        Date start = new Date(o.getLong(KEY_START));
        Date end = new Date(o.getLong(KEY_END));
        Term term = new Term(start, end);

        // The title is optional: a missing "Title" throws inside getString, the exception is
        // dropped, and the title stays null.
        try {
            term.setTitle(o.getString(KEY_TITLE));
        } catch (Exception e) {
        }

        return term;
    }

    public boolean isValid() {
        // Equal start and end count as valid, i.e. a one-instant term.
        return start != null &&
                end != null &&
                start.compareTo(end) <= 0;
    }

    public boolean includes(Date date) {
        // Both bounds are inclusive, so a date exactly at start or end is inside the term.
        return start != null &&
                end != null &&
                date.compareTo(start) >= 0 &&
                date.compareTo(end) <= 0;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();

        // A null bound is written as 0, so after a JSON round trip it comes back as the epoch
        // date, not null.
        object.put(KEY_START, start != null ? start.getTime() : 0);
        object.put(KEY_END, end != null ? end.getTime() : 0);
        if (title != null)
            object.put(KEY_TITLE, title);

        return object;
    }

    public void setStart(@Nullable Date start) {
        this.start = start;
    }

    public void setEnd(@Nullable Date end) {
        this.end = end;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public int getId() {
        return id;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    /**
     * Any malformed entry makes build throw, so one bad element fails the whole array and no
     * partial list is returned.
     */
    public static ArrayList<Term> getTerms(@NonNull JSONArray array) throws JSONException {
        ArrayList<Term> terms = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            terms.add(build(array.getJSONObject(i)));
        }
        return terms;
    }

    /**
     * An empty list is valid. Once one term is invalid the result stays false for the rest of the
     * loop.
     */
    public static boolean isValid(@NonNull ArrayList<Term> list) {
        boolean termsValid = true;

        for (Term term : list) {
            if (!termsValid || !term.isValid())
                termsValid = false;
        }

        return termsValid;
    }

    @Nullable
    public static Integer arrayIncludes(@NonNull ArrayList<Term> list, @NonNull Date date) {
        int i = 0;
        boolean found = false;

        // i is incremented after each check, so on success it already points one past the match.
        while (i < list.size() && !found)
            found = list.get(i++).includes(date);

        // Returns the 1-based position of the first term containing the date, e.g. 1 when the
        // first term matches, and null when none does.
        return found ? i : null;
    }

    public static String[] getSpinnerLabels(@NonNull Context context,
                                            @Nullable ArrayList<Term> terms) {
        String[] labels;

        Locale locale = MyApplication.getLocale(context);

        if (terms != null && terms.size() > 0) {
            labels = new String[terms.size()];

            for (int i = 0; i < terms.size(); i++) {
                String title = terms.get(i).getTitle();

                // A null or empty title falls back to an ordinal label built from the 1-based
                // position; for example, the third term uses MarksUtils.ordinal(3, locale)
                // followed by the term label.
                if (title == null || title.isEmpty())
                    title = String.format("%s %s",
                            MarksUtils.ordinal(i + 1, locale),
                            context.getString(R.string.label_term));

                labels[i] = title;
            }
        } else {
            // With no terms there is still exactly one label, the one for a first term, so the
            // spinner is never empty.
            labels = new String[]{String.format("%s %s",
                    MarksUtils.ordinal(1, locale),
                    context.getString(R.string.label_term))};
        }

        return labels;
    }
}
