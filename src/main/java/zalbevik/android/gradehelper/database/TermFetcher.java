/*
 * Stores and reads the terms table, each term having a title and start and end dates. setTerms
 * replaces every term in one transaction; before a term is written, its start is moved to the
 * first millisecond of its day and its end to the last millisecond. getTerms returns either all
 * terms or only those that contain a given day, ordered by id. Dates are written and parsed with
 * DateUtils' SQL date format.
 */
package zalbevik.android.gradehelper.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalbevik.android.gradehelper.models.Term;
import zalbevik.android.gradehelper.utilities.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

class TermFetcher {

    /**
     * Replaces all terms. The delete runs inside the same transaction, so a failed insert leaves
     * the previous terms in place.
     */
    static boolean setTerms(@NonNull SQLiteDatabase database, @NonNull ArrayList<Term> terms) {
        boolean result = false;
        database.beginTransaction();
        try {
            // resetTerms always returns true, so the inserts always run. A failed delete shows up
            // as an exception, which the catch below turns into false.
            if(resetTerms(database)) {
                result = true;

                // One Calendar is shared by both helpers, and each call sets its time again, so a
                // value from the previous term does not carry over.
                Calendar cal = Calendar.getInstance();
                long insertResponse;
                ContentValues values = new ContentValues();
                for(int i = 0; i < terms.size(); i++) {
                    Term term = terms.get(i);

                    Date start = getActualMinimum(cal, term.getStart());
                    Date end = getActualMaximum(cal, term.getEnd());

                    values.clear();
                    values.put("title", term.getTitle());
                    values.put("start_at", start != null ? DateUtils.getSQLDateFormat().format(start) : null);
                    values.put("end_at", end != null ? DateUtils.getSQLDateFormat().format(end) : null);
                    // insertOrThrow throws on failure. The catch then returns false, and
                    // endTransaction rolls back both the delete and the earlier inserts.
                    insertResponse = database.insertOrThrow("terms", null, values);
                    if(!result || insertResponse == -1)
                        result = false;
                }
                database.setTransactionSuccessful();
            }
        } catch (Exception ignored) {
            result = false;
        } finally {
            database.endTransaction();
        }
        return result;
    }

    static int getTermCount(@NonNull SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("select count(*) from terms", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * With a day, only terms whose range contains it are returned, and both ends count as inside.
     * Without a day, every term is returned. Both ways, terms come sorted by id ascending.
     */
    static ArrayList<Term> getTerms(@NonNull SQLiteDatabase database, @Nullable Date day) {
        String whereClause = null;
        String[] whereArgs = null;
        if(day != null) {
            String stringDay = DateUtils.getSQLDateFormat().format(day);

            whereClause = "start_at <= date(?) AND end_at >= date(?)";
            whereArgs = new String[]{stringDay, stringDay};
        }

        ArrayList<Term> terms = new ArrayList<>();
        Cursor cursor = database.query("terms",
                null, whereClause, whereArgs, null, null, "id asc");
        cursor.moveToFirst();
        Date start, end;
        while(!cursor.isAfterLast()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            try {
                String date = cursor.getString(cursor.getColumnIndex("start_at"));
                // A null or unparseable stored date becomes a null start, so a bad value does not
                // stop the other terms from loading.
                start = date != null ?
                        DateUtils.getSQLDateFormat().parse(date) :
                        null;
            } catch (ParseException e) {
                start = null;
            }
            try {
                String date = cursor.getString(cursor.getColumnIndex("end_at"));
                end = date != null ?
                        DateUtils.getSQLDateFormat().parse(date) :
                        null;
            } catch (ParseException e) {
                end = null;
            }

            terms.add(new Term(id, title, start, end));
            cursor.moveToNext();
        }
        cursor.close();
        return terms;
    }

    /**
     * Always returns true; errors from execSQL surface as exceptions instead.
     */
    private static boolean resetTerms(@NonNull SQLiteDatabase database) {
        database.execSQL("delete from terms");
        // Reset the autoincrement counter of the now empty table
        database.execSQL("UPDATE sqlite_sequence SET seq = (SELECT max(id) FROM terms) WHERE name = 'terms'");
        return true;
    }

    /**
     * Returns the same day set to 00:00:00.000 in the calendar's time zone, or null for a null
     * date.
     */
    private static Date getActualMinimum(@NonNull Calendar cal, @Nullable Date date) {
        if(date == null) {
            return null;
        }
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, cal.getActualMinimum(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE));
        cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND));
        cal.set(Calendar.MILLISECOND, cal.getActualMinimum(Calendar.MILLISECOND));
        return cal.getTime();
    }

    /**
     * Returns the same day set to 23:59:59.999 in the calendar's time zone, or null for a null
     * date.
     */
    private static Date getActualMaximum(@NonNull Calendar cal, @Nullable Date date) {
        if(date == null) {
            return null;
        }
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, cal.getActualMaximum(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, cal.getActualMaximum(Calendar.MINUTE));
        cal.set(Calendar.SECOND, cal.getActualMaximum(Calendar.SECOND));
        cal.set(Calendar.MILLISECOND, cal.getActualMaximum(Calendar.MILLISECOND));
        return cal.getTime();
    }
}
