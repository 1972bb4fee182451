/*
 * Holds one grade received from the API, filled in field by field through Builder, and converts it
 * for storage or display. Values are kept as raw strings and boxed numbers. The getters substitute
 * defaults for unset fields, map the numeric type to an Italian label, and find the term whose
 * range contains the grade date. importToDatabase creates the subject when it is missing and then
 * inserts the grade.
 */
package zalbevik.android.gradehelper.api.helpers;

import android.os.Bundle;
import androidx.annotation.Nullable;

import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.models.Term;
import zalbevik.android.gradehelper.utilities.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public class Grade {
    // Types
    public static final int TYPE_WRITTEN = 0;
    public static final int TYPE_ORAL = 1;
    public static final int TYPE_PRACTICAL = 2;
    public static final int TYPE_OTHER = 3;

    // Bundle types
    private static final String BUNDLE_TYPE_WRITTEN = "Scritto";
    private static final String BUNDLE_TYPE_ORAL = "Orale";
    private static final String BUNDLE_TYPE_PRACTICAL = "Pratico";
    private static final String BUNDLE_TYPE_OTHER = "Altro";

    private String grade = null;
    private String subject = null;
    private Integer type = null;
    private String weight = null;
    private Date date = null;
    private String note = null;
    private String teacher = null;

    /**
     * Parses the stored string. A null or non-numeric value is caught and returns null instead of
     * throwing.
     */
    public Float getGrade() {
        Float res = null;
        try {
            res = Float.parseFloat(grade);
        } catch (Exception e) {
            // Do nothing
        }
        return res;
    }

    public String getSubject() {
        return subject != null ? subject : "";
    }

    /**
     * An unset or unknown type code maps to an empty label.
     */
    public String getType() {
        String typeName;

        if (type == null) {
            typeName = "";
        } else {
            switch (type) {
                case TYPE_WRITTEN:
                    typeName = BUNDLE_TYPE_WRITTEN;
                    break;
                case TYPE_ORAL:
                    typeName = BUNDLE_TYPE_ORAL;
                    break;
                case TYPE_PRACTICAL:
                    typeName = BUNDLE_TYPE_PRACTICAL;
                    break;
                case TYPE_OTHER:
                    typeName = BUNDLE_TYPE_OTHER;
                    break;
                default:
                    typeName = "";
                    break;
            }
        }

        return typeName;
    }

    public String getWeight() {
        return weight != null ? weight : "100";
    }

    public String getNote() {
        return note != null ? note : "";
    }

    public String getTeacher() {
        return teacher != null ? teacher : "";
    }

    /**
     * Term numbers are 1-based because the loop increments i once more after the match, so a date
     * inside terms.get(1) returns 2. With no term list, or no term containing the date, the result
     * is 1.
     */
    public Integer getTerm(@Nullable ArrayList<Term> terms) {
        Integer termNumber;
        if (terms == null) {
            termNumber = 1;
        } else {
            int i = 0;
            boolean found = false;
            for (; i < terms.size() && !found; i++) {
                if (terms.get(i).includes(date)) {
                    found = true;
                }
            }
            termNumber = found ? i : 1;
        }
        return termNumber;
    }

    public Date getDate() {
        return date;
    }

    public boolean importToDatabase(final DatabaseHelper db, @Nullable final ArrayList<Term> terms) {
        // The subject row is inserted first, with empty text fields and a fixed color value, so
        // the grade refers to an existing subject.
        boolean exists = db.subjectExists(subject);
        if (!exists) {
            db.insertSubject(subject, "", "", "", -12417548);
        }

        // Uses the same 1-based term lookup as getTerm, giving 1 when terms is null or nothing
        // matches.
        int i = 0;
        boolean found = false;
        if (terms != null) {
            for (; i < terms.size() && !found; i++) {
                if (terms.get(i).includes(date)) {
                    found = true;
                }
            }
        }

        // Weight and teacher are stored from the grade, defaulting to "100" and "".
        return db.insertGrade(getGrade(), subject, found ? i : 1, getWeight(), getType(), note, date, getTeacher());
    }

    public Bundle toBundle() {
        Bundle b = new Bundle();

        b.putString("Mark", grade);
        b.putString("Subject", subject);
        b.putString("Type", getType());
        // The date is formatted directly, so it must be set before this is called.
        b.putString("Date", DateUtils.getSQLDateFormat().format(date));
        b.putString("Note", note);

        return b;
    }

    public static class Builder {
        /**
         * Every setter writes into this one instance and build returns that same instance. A
         * setter called after build therefore still changes the returned grade.
         */
        Grade mGrade = new Grade();

        public Builder setGrade(String grade) {
            mGrade.grade = grade;
            return this;
        }

        public Builder setSubject(String subject) {
            mGrade.subject = subject;
            return this;
        }

        public Builder setType(Integer type) {
            mGrade.type = type;
            return this;
        }

        public Builder setWeight(String weight) {
            mGrade.weight = weight;
            return this;
        }

        public Builder setDate(Date date) {
            mGrade.date = date;
            return this;
        }

        public Builder setNote(String note) {
            mGrade.note = note;
            return this;
        }

        public Builder setTeacher(String teacher) {
            mGrade.teacher = teacher;
            return this;
        }

        public Grade build() {
            return mGrade;
        }
    }
}
