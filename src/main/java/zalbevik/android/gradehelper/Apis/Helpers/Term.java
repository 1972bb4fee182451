/*
 * Models a date range read from JSON, where "Start" and "End" hold epoch milliseconds, and offers
 * list-wide readiness and validity checks plus a lookup of which range in a list contains a date.
 * build parses one object, getTerms maps a JSONArray through it in order, and toJSON writes the
 * same keys back.
 */
package zalbevik.android.gradehelper.Apis.Helpers;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Term {
    private final static String START_KEY = "Start";
    private final static String END_KEY = "End";
    
    public Date start, end;

    public static Term build(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        return build(jsonObject);
    }
    public static Term build(JSONObject jsonObject) throws JSONException {
        return new Term(
                jsonObject.getLong(START_KEY),
                jsonObject.getLong(END_KEY));
    }
    /**
     * Keeps array order; a missing key or a non-object element throws JSONException, and no
     * partial list is returned.
     */
    public static ArrayList<Term> getTerms(JSONArray jsonArray) throws JSONException {
        ArrayList<Term> terms = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++)
            terms.add(build(jsonArray.getJSONObject(i)));

        return terms;
    }
    /**
     * An empty list counts as ready because the result starts from true; after one term fails, the
     * && keeps it false. isValid below follows the same rule.
     */
    public static boolean isReady(ArrayList<Term> terms) {
        boolean isReady = true;
        for (Term obj : terms)
            isReady = isReady && obj.isReady();
        return isReady;
    }
    public static boolean isValid(ArrayList<Term> terms) {
        boolean isValid = true;
        for (Term obj : terms)
            isValid = isValid && obj.isValid();
        return isValid;
    }
    /**
     * Returns a one-based position, because i is incremented after the matching term is checked: a
     * match at index 0 yields 1. An empty list or no match yields null.
     */
    @Nullable
    public static Integer arrayIncludes(ArrayList<Term> terms, Date date) {
        boolean found = false;
        int i = 0;
        while (i < terms.size() && !found) {
            Term term = terms.get(i);
            found = term.includes(date);
            i++;
        }

        return (found) ? i : null;
    }

    public Term(Date start, Date end) {
        this.start = start;
        this.end = end;
    }
    public Term(long start, long end) {
        this.start = new Date(start);
        this.end = new Date(end);
    }

    public boolean isReady() {
        return (this.start != null && this.end != null);
    }
    public boolean isValid() {
        return isReady() && this.start.compareTo(this.end) <= 0;
    }
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // A null date is written as 0, which build later reads back as the epoch rather than as
        // null.
        jsonObject.put(Term.START_KEY, (this.start != null) ? this.start.getTime() : 0);
        jsonObject.put(Term.END_KEY, (this.end != null) ? this.end.getTime() : 0);
        return jsonObject;
    }
    public boolean includes(Date date) {
        // Both bounds are inclusive, and a term missing either bound never includes any date.
        return isReady()
                && date.compareTo(this.start) >= 0
                && date.compareTo(this.end) <= 0;
    }
}
