/*
 * Pulls grades, subjects, attendance and agenda events from the Argo API and writes them into
 * DatabaseHelper instances, then reports to an optional listener on the main thread. Each sync
 * method starts an asynchronous API request; a status other than 200 or a null result is passed
 * straight to the listener, and no database is touched. For grades, the service database's grades
 * are replaced on one thread while subjects are requested; the grade subjects are then merged in,
 * and after the grade thread finishes any missing subjects are added to both the service and the
 * local database. The agenda import rebuilds the homework and tests tables, keeping local archived
 * or finished entries that match an incoming event. After a successful import, touchSync marks
 * that kind of data as synced.
 */
package zalbevik.android.gradehelper.Apis.Argo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import zalbevik.android.gradehelper.Apis.Interfaces.OnPostExecuteCallback;
import zalbevik.android.gradehelper.Apis.Interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.Apis.Service;
import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Models.Attendance;
import zalbevik.android.gradehelper.Models.Exam;
import zalbevik.android.gradehelper.Models.Grade;
import zalbevik.android.gradehelper.Models.Homework;
import zalbevik.android.gradehelper.Models.Item;
import zalbevik.android.gradehelper.Models.Subject;
import zalbevik.android.gradehelper.Models.Term;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TimeZone;

class SyncUtils {
    static void syncGrades(@NonNull final Context context,
                           @NonNull final ArgoApi api,
                           @Nullable final OnPostExecuteListener listener) {
        api.getGrades(new OnPostExecuteCallback<ArrayList<Grade>>() {
            @Override
            public void onPostExecute(final int status, final ArrayList<Grade> grades) {
                // Failure path: the listener gets the status with a null payload, and the sync is
                // not marked.
                if (status != 200 || grades == null) {
                    SyncUtils.onPostExecute(context, listener, status, null);
                } else {
                    final DatabaseHelper serviceHelper = api.getDatabase();
                    final DatabaseHelper localHelper = DatabaseManager.getDefaultHelper(context);
                    // Grades are imported on their own thread while the subject request runs. The
                    // thread is kept so the subject step can join it.
                    final Thread th1 = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // async is false because this already runs off the calling thread; the
                            // thread ends only when the import is done.
                            Importer.importGrades(grades, serviceHelper, api.getTerms(), false);
                        }
                    });
                    th1.start();

                    api.getSubjects(new OnPostExecuteCallback<ArrayList<String>>() {
                        @Override
                        public void onPostExecute(final int status, final ArrayList<String> subjects) {
                            // If the subject request fails, grades are still replaced by th1, but
                            // the listener gets the failure status and the sync is not marked.
                            if (status == 200 && subjects != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Adds subjects that appear on grades but not in the
                                        // fetched list. This changes the list received from the
                                        // API, which later becomes the listener's payload.
                                        for(Grade grade : grades) {
                                            String subject = grade.getSubject();
                                            if(!subjects.contains(subject))
                                                subjects.add(subject);
                                        }
                                        try {
                                            // Waits so grades are written before subjects are
                                            // imported and before the sync is marked. If
                                            // interrupted, it goes on without waiting.
                                            th1.join();
                                        } catch (InterruptedException ignored) {
                                        }
                                        Importer.importSubjects(subjects, serviceHelper, false);
                                        Importer.importSubjects(subjects, localHelper, false);
                                        // touchSync runs on the main looper. onPostExecute posts
                                        // again, so the listener runs one message later.
                                        new Handler(context.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                api.touchSync(Service.SyncMode.GRADES);
                                                SyncUtils.onPostExecute(context, listener, 200, subjects);
                                            }
                                        });
                                    }
                                }).start();
                            } else {
                                SyncUtils.onPostExecute(context, listener, status, null);
                            }
                        }
                    });
                }
            }
        });
    }

    static void syncAttendance(@NonNull final Context context,
                               @NonNull final ArgoApi api,
                               @Nullable final OnPostExecuteListener listener) {
        api.getAttendance(new OnPostExecuteCallback<ArrayList<Attendance>>() {
            @Override
            public void onPostExecute(int status, ArrayList<Attendance> result) {
                if (status != 200 || result == null) {
                    // Unlike the grade path, this forwards the result as is, which can be non-null
                    // when the status is not 200.
                    SyncUtils.onPostExecute(context, listener, status, result);
                } else {
                    // Runs synchronously on whatever thread delivers the API callback. The old
                    // attendance is deleted first, so the table ends up holding only this result.
                    Importer.importAttendance(result, api.getDatabase(), false);
                    api.touchSync(Service.SyncMode.ATTENDANCE);
                    SyncUtils.onPostExecute(context, listener, 200, result);
                }
            }
        });
    }

    static void syncAgenda(@NonNull final Context context,
                           @NonNull final ArgoApi api,
                           @Nullable final OnPostExecuteListener listener) {
        api.getAgenda(new OnPostExecuteCallback<ArrayList<ArgoParser.Event>>() {
            @Override
            public void onPostExecute(final int status, final ArrayList<ArgoParser.Event> result) {
                if (status != 200 || result == null) {
                    SyncUtils.onPostExecute(context, listener, status, result);
                } else {
                    // The import runs on th1; the second thread only waits for it, then hands
                    // control to the main looper.
                    final Thread th1 = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Importer.importAgenda(result, api.getDatabase());
                        }
                    });
                    th1.start();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                th1.join();
                            } catch (InterruptedException ignore) {
                            }

                            new Handler(context.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    api.touchSync(Service.SyncMode.AGENDA);
                                    // status is always 200 on this branch.
                                    SyncUtils.onPostExecute(context, listener, status, result);
                                }
                            });
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * All results are delivered through here. Posting to the main looper means the listener always
     * runs on the UI thread, later than this call even when the caller is already on it. A null
     * listener makes it a no-op.
     */
    public static void onPostExecute(Context context,
                                     @Nullable final OnPostExecuteListener listener,
                                     final int statusCode,
                                     final Object response) {
        runOnUiThread(context, new Runnable() {
            @Override
            public void run() {
                if(listener != null) {
                    listener.onPostExecute(statusCode, response);
                }
            }
        });
    }

    private static void runOnUiThread(Context context, Runnable runnable) {
        new Handler(context.getMainLooper()).post(runnable);
    }

    /**
     * Each importer writes one data set into the given helper; the async flag chooses between a
     * new thread and running inline, and every call in this class passes false or has no such
     * flag.
     */
    private static class Importer {
        private static void importGrades(final ArrayList<Grade> data,
                                         final DatabaseHelper destination,
                                         final ArrayList<Term> terms,
                                         boolean async) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The wipe and insert happen under the helper's lock, so importSubjects, which
                    // also locks it before inserting, cannot insert between the delete and the
                    // insert.
                    synchronized (destination) {
                        destination.deleteMarks();
                        destination.insertGrades(data, terms);
                    }
                }
            };
            if (async)
                new Thread(runnable).start();
            else
                runnable.run();
        }

        private static void importSubjects(final ArrayList<String> data,
                                           final DatabaseHelper destination,
                                           boolean async) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Only names missing from the destination are inserted, and the HashSet
                    // collapses repeats within data. If the destination has "Math" and data is
                    // "Math", "Art", "Art", the delta is {"Art"} and one Subject is inserted.
                    ArrayList<String> subjects = destination.getSubjectNames();
                    HashSet<String> delta = new HashSet<>();
                    for (String subject : data) {
                        if (!subjects.contains(subject))
                            delta.add(subject);
                    }
                    if(delta.size() > 0) {
                        ArrayList<Subject> toImport = new ArrayList<>(delta.size());
                        for(String name : delta)
                            toImport.add(new Subject.Builder().name(name).color("ff4285f4").build());
                        synchronized (destination) {
                            destination.insertSubjects(toImport);
                        }
                    }
                }
            };
            if(async)
                new Thread(runnable).start();
            else
                runnable.run();
        }

        private static void importAttendance(final ArrayList<Attendance> data,
                                             final DatabaseHelper destination,
                                             boolean async) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Delete then insert, so the destination ends up holding exactly the latest
                    // attendance list.
                    destination.deleteAttendance();
                    destination.insertAttendance(data);
                }
            };
            if(async)
                new Thread(runnable).start();
            else
                runnable.run();
        }

        private static void importAgenda(ArrayList<ArgoParser.Event> data,
                                         DatabaseHelper destination) {
            ArrayList<Item> local = destination.getItems(
                    new Item.ItemType[]{Item.ItemType.REMINDER, Item.ItemType.ATTENDANCE},
                    null, null, null, null, null, null, null);
            // Keeps only homework that is archived or finished and exams that are archived; all
            // other local items are dropped, and only the kept ones can stand in for incoming
            // events.
            for(Iterator<Item> iterator = local.iterator(); iterator.hasNext();) {
                Item item = iterator.next();
                if(item instanceof Homework) {
                    if(!((Homework) item).getArchived() && !((Homework) item).isFinished())
                        iterator.remove();
                } else if (item instanceof Exam) {
                    if(!((Exam) item).getArchived())
                        iterator.remove();
                } else {
                    iterator.remove();
                }
            }

            // All day comparisons use this GMT calendar, which both compare overloads share. The
            // same zone is passed to insertItems.
            final TimeZone timeZone = TimeZone.getTimeZone("GMT");
            final Calendar c = Calendar.getInstance(timeZone);
            ArrayList<Item> toImport = new ArrayList<>();
            for (ArgoParser.Event event : data) {
                final Item item = event.toItem();
                Item check = null;

                // Where a kept local item has the same title and the same GMT day as the incoming
                // event, the local item is imported in its place, so its archived or finished
                // state survives. Otherwise the new item is used. Events that convert to neither
                // Exam nor Homework are not imported.
                if (item instanceof Exam) {
                    // Check whether a test has been added for this event
                    for(int i = 0; check == null && i < local.size(); i++) {
                        Item item2 = local.get(i);
                        if(item2 instanceof Exam) {
                            if (compare(c, (Exam) item, (Exam) item2))
                                check = item2;
                        }
                    }
                    if(check == null)
                        check = item;
                    toImport.add(check);
                } else if (item instanceof Homework) {
                    // Check whether an homework has been added for this event
                    for(int i = 0; check == null && i < local.size(); i++) {
                        Item item2 = local.get(i);
                        if(item2 instanceof Homework) {
                            if (compare(c, (Homework) item, (Homework) item2))
                                check = item2;
                        }
                    }
                    if(check == null)
                        check = item;
                    toImport.add(check);
                }
            }

            // Both tables are emptied with raw SQL before inserting, so afterwards they hold only
            // toImport. Local entries that were filtered out above are gone.
            SQLiteDatabase db = destination.getWritableDatabase();
            db.execSQL("delete from homework");
            db.execSQL("delete from tests");
            db.close();

            destination.insertItems(toImport, timeZone);
        }

        /**
         * Two items match when their titles are equal and their due times fall on the same GMT
         * day. For example, 08:00 and 20:00 of one day match, while 23:30 and 00:30 of the next
         * day do not, though they are only an hour apart.
         */
        private static boolean compare(Calendar c, Homework o1, Homework o2) {
            boolean result = false;
            if(o1.getTitle().equals(o2.getTitle())) {
                c.setTimeInMillis(o1.getDueByInMillis());
                int oy = c.get(Calendar.YEAR);
                int om = c.get(Calendar.MONTH);
                int od = c.get(Calendar.DAY_OF_MONTH);
                c.setTimeInMillis(o2.getDueByInMillis());
                int ey = c.get(Calendar.YEAR);
                int em = c.get(Calendar.MONTH);
                int ed = c.get(Calendar.DAY_OF_MONTH);
                if (oy == ey && om == em && od == ed)
                    result = true;
            }
            return result;
        }

        /**
         * Same test as the Homework overload, but using getDateInMillis().
         */
        private static boolean compare(Calendar c, Exam o1, Exam o2) {
            boolean result = false;
            if(o1.getTitle().equals(o2.getTitle())) {
                c.setTimeInMillis(o1.getDateInMillis());
                int oy = c.get(Calendar.YEAR);
                int om = c.get(Calendar.MONTH);
                int od = c.get(Calendar.DAY_OF_MONTH);
                c.setTimeInMillis(o2.getDateInMillis());
                int ey = c.get(Calendar.YEAR);
                int em = c.get(Calendar.MONTH);
                int ed = c.get(Calendar.DAY_OF_MONTH);
                if (oy == ey && om == em && od == ed)
                    result = true;
            }
            return result;
        }
    }
}
