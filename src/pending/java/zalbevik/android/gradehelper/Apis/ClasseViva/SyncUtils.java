/*
 * Fetches grades, subjects, attendance and agenda events through a ClasseVivaApi and writes them
 * into that service's DatabaseHelper, with subject names also going to the default local helper.
 * Each sync method makes one API request, and its callback imports the result, calls touchSync
 * with the matching mode, and reports status 200 to the optional listener. Grades and agenda do
 * their imports on background threads and join those threads before reporting back on the main
 * thread. A failed request passes its status straight to the listener. Importer does the database
 * writes: grades, subject inserts and event replacement lock on the helper instance, while
 * attendance does not.
 */
package zalbevik.android.gradehelper.Apis.ClasseViva;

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

/**
 * The sync utilities for Classe Viva API.
 */

class SyncUtils {

    /**
     * Sync grades (and new subjects)
     */
    static void syncGrades(@NonNull final Context context, @NonNull final ClasseVivaApi api, @Nullable final OnPostExecuteListener listener) {

        // First stage of a chain: the grades request leads to the grade import and, in parallel, a
        // subjects request, and both must finish before the listener is told.
        final OnPostExecuteCallback<ArrayList<Grade>> gradesListener = new OnPostExecuteCallback<ArrayList<Grade>>() {
            @Override
            public void onPostExecute(int status, final ArrayList<Grade> grades) {
                if (status == 200 && grades != null) {
                    final DatabaseHelper serviceHelper = api.getDatabase();
                    final DatabaseHelper localHelper = DatabaseManager.getDefaultHelper(context);
                    // Grades are imported on their own thread so the subjects request below can
                    // run at the same time; the subject thread later joins this thread.
                    final Thread importThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Passes false because this already runs on a background thread.
                            Importer.importGrades(grades, serviceHelper, api.getTerms(), false);
                        }
                    });
                    importThread.start();

                    final OnPostExecuteCallback<ArrayList<ClasseVivaParser.Subject>> subjectListener = new OnPostExecuteCallback<ArrayList<ClasseVivaParser.Subject>>() {
                        @Override
                        public void onPostExecute(int status, final ArrayList<ClasseVivaParser.Subject> subjects) {
                            if (status == 200 && subjects != null) {
                                Thread t = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Builds one ordered list of distinct subject names, first
                                        // from the API subjects and then from the grades. Example:
                                        // subjects Math and Art plus grades for Math and History
                                        // give Math, Art, History.
                                        ArrayList<String> subjectNames = new ArrayList<>();
                                        for (ClasseVivaParser.Subject s : subjects) {
                                            String name = s.getTitle();
                                            if (!subjectNames.contains(name))
                                                subjectNames.add(name);
                                        }
                                        for (Grade s : grades) {
                                            String name = s.getSubject();
                                            if (!subjectNames.contains(name))
                                                subjectNames.add(name);
                                        }

                                        // Import
                                        try {
                                            // Waits for the grade import so subjects are written
                                            // only after grades. If the thread is interrupted, the
                                            // wait is abandoned and the code carries on without
                                            // it.
                                            importThread.join();
                                        } catch (InterruptedException e) {
                                        }
                                        // API subjects go to the service database; the merged
                                        // names, which include subjects seen only in grades, go to
                                        // the default local database.
                                        Importer.importSubjects(subjects, serviceHelper, false);
                                        Importer.importSubjectTitles(subjectNames, localHelper, false);

                                        // Update in UI
                                        final Handler handler = new Handler(context.getMainLooper());
                                        // Runs on the main looper after both imports, so the sync
                                        // time is only recorded when the data is stored.
                                        final Runnable r = new Runnable() {
                                            public void run() {
                                                api.touchSync(Service.SyncMode.GRADES);
                                                // onPostExecute posts again, so the listener runs on
                                                // a later pass of the main loop, not inside this
                                                // runnable.
                                                SyncUtils.onPostExecute(context, listener, 200, subjects);
                                            }
                                        };
                                        handler.post(r);
                                    }
                                });
                                t.start();
                            } else SyncUtils.onPostExecute(context, listener, status, null);
                        }
                    };
                    // Requested only after a successful grades response, so a failed grades call
                    // never touches subjects.
                    api.getSubjects(subjectListener);
                } else {
                    // A failed grades request skips the subjects request and reports the status
                    // with a null result.
                    SyncUtils.onPostExecute(context, listener, status, null);
                }
            }
        };
        // Starts the chain; this method returns at once and all further work happens in callbacks.
        api.getGrades(gradesListener);
    }

    /**
     * Sync attendances
     */
    static void syncAttendance(@NonNull final Context context, @NonNull final ClasseVivaApi api, @Nullable final OnPostExecuteListener listener) {
        api.getAttendance(new OnPostExecuteCallback<ArrayList<Attendance>>() {
            @Override
            public void onPostExecute(int status, ArrayList<Attendance> result) {
                if (status == 200 && result != null) {
                    // Runs on whatever thread delivered the callback; attendance rows are all
                    // deleted and then reinserted, without locking the helper.
                    Importer.importAttendance(result, api.getDatabase(), false);
                    api.touchSync(Service.SyncMode.ATTENDANCE);
                    SyncUtils.onPostExecute(context, listener, 200, result);
                } else {
                    // On failure the possibly null result is passed through unchanged.
                    SyncUtils.onPostExecute(context, listener, status, result);
                }
            }
        });
    }

    /**
     * Sync agenda items (Homework and tests)
     */
    static void syncAgenda(@NonNull final Context context, @NonNull final ClasseVivaApi api, @Nullable final OnPostExecuteListener listener) {
        api.getAgenda(new OnPostExecuteCallback<ArrayList<ClasseVivaParser.Event>>() {
            @Override
            public void onPostExecute(int status, final ArrayList<ClasseVivaParser.Event> result) {
                if (status == 200 && result != null) {
                    // The import runs on one thread and a second thread waits for it, so the API
                    // callback returns at once without blocking.
                    final Thread importThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Importer.importEvents(result, api.getDatabase());
                        }
                    });
                    importThread.start();

                    // Wait for importing to finish
                    // Update in UI
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An interrupt ends the wait early, and the success report is
                                // posted anyway.
                                importThread.join();
                            } catch (InterruptedException e) {
                            }
                            final Handler handler = new Handler(context.getMainLooper());
                            final Runnable r = new Runnable() {
                                public void run() {
                                    api.touchSync(Service.SyncMode.AGENDA);
                                    SyncUtils.onPostExecute(context, listener, 200, result);
                                }
                            };
                            handler.post(r);
                        }
                    });
                    t.start();
                } else {
                    // Failure is reported as given, with the result left unchanged.
                    SyncUtils.onPostExecute(context, listener, status, result);
                }
            }
        });
    }

    /**
     * Import Classe Viva data (With threads)
     */
    private static class Importer {
        /**
         * Import Subjects to local database
         */
        private static void importSubjects(ArrayList<ClasseVivaParser.Subject> data, DatabaseHelper destination, boolean async) {
            // Only the titles are passed on; duplicate titles are removed later by
            // importSubjectTitles.
            ArrayList<String> subjectNames = new ArrayList<>(data.size());
            for (ClasseVivaParser.Subject s : data) {
                subjectNames.add(s.getTitle());
            }
            importSubjectTitles(subjectNames, destination, async);
        }

        /**
         * Import Subjects titles to local database
         */
        private static void importSubjectTitles(final ArrayList<String> data, final DatabaseHelper destination, boolean async) {
            // Inserts only the names that the destination does not already hold, each as a new
            // Subject.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Get local subjects
                    ArrayList<String> localSubjectNames = destination.getSubjectNames();

                    // Get new subjects
                    HashSet<String> newSubjectNames = new HashSet<>();
                    for (String name : data) {
                        // The set also removes duplicates within the input. Example: local Math
                        // and input Math, Art, Art leave only Art.
                        if (!localSubjectNames.contains(name)) {
                            newSubjectNames.add(name);
                        }
                    }

                    // Nothing is inserted, and the lock is never taken, when every name already
                    // exists.
                    if (newSubjectNames.size() > 0) {
                        // Map subject names to Subject objects
                        ArrayList<Subject> newSubjects = new ArrayList<>(newSubjectNames.size());
                        for (String name : newSubjectNames) {
                            // Each new subject gets the same fixed color value.
                            newSubjects.add(new Subject.Builder().name(name).color("ff4285f4").build());
                        }

                        // Import new subjects to local database
                        synchronized (destination) {
                            // Only the insert holds the lock; the read of the existing names above
                            // does not.
                            destination.insertSubjects(newSubjects);
                        }
                    }
                }
            };

            // Run
            if (async)
                new Thread(runnable).start();
            else runnable.run();
        }

        /**
         * Import Grades to local database
         */
        private static void importGrades(final ArrayList<Grade> data, final DatabaseHelper destination, final ArrayList<Term> terms, boolean async) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    synchronized (destination) {
                        // Delete and insert share one lock, so another writer that locks the same
                        // helper never sees the marks table empty halfway through.
                        destination.deleteMarks();
                        destination.insertGrades(data, terms);
                    }
                }
            };

            // Run
            if (async)
                new Thread(runnable).start();
            else runnable.run();
        }

        /**
         * Import Attendances to local database
         */
        private static void importAttendance(final ArrayList<Attendance> data, final DatabaseHelper destination, boolean async) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Full replace, as with grades, but without the lock.
                    destination.deleteAttendance();
                    destination.insertAttendance(data);
                }
            };

            // Run
            if (async)
                new Thread(runnable).start();
            else runnable.run();
        }

        /**
         * Import Events to local database.
         */
        private static void importEvents(ArrayList<ClasseVivaParser.Event> data, DatabaseHelper destination) {
            // Get local items
            ArrayList<Item> localItems = destination.getItems(new Item.ItemType[]{Item.ItemType.REMINDER, Item.ItemType.ATTENDANCE},
                    null, null, null, null, null, null, null);

            // Keep only archived exams and archived or finished homework
            Iterator<Item> iterator = localItems.iterator();
            // Keeps local homework that is archived or finished and exams that are archived; every
            // other item is dropped, so the data from the API replaces it.
            while (iterator.hasNext()) {
                Item e = iterator.next();
                if (e instanceof Homework) {
                    if (!((Homework) e).getArchived() && !((Homework) e).isFinished())
                        iterator.remove();
                } else if (e instanceof Exam) {
                    if (!((Exam) e).getArchived())
                        iterator.remove();
                } else iterator.remove();
            }

            // Reuse kept local items matching an event, otherwise take the event's item
            TimeZone timeZone = TimeZone.getTimeZone("GMT");
            // One GMT calendar is reused by every compare call, so day, month and year are always
            // read in GMT.
            Calendar calendar = Calendar.getInstance(timeZone);
            ArrayList<Item> itemsToImport = new ArrayList<>();
            for (ClasseVivaParser.Event event : data) {
                // Events whose item is neither an Exam nor a Homework are not imported at all.
                Item item = event.toItem();
                if (item instanceof Exam) {
                    Item result = null;
                    // The first kept local item of the same type that falls on the same title and
                    // day wins, and the loop stops there.
                    for (int i = 0; result == null && i < localItems.size(); i++) {
                        Item local = localItems.get(i);
                        if (local instanceof Exam) {
                            if (compare(calendar, (Exam) item, (Exam) local))
                                result = local;
                        }
                    }
                    // Without a match, the event's own item is used; with a match, the local copy
                    // and its archived or finished state are kept in its place.
                    if (result == null)
                        result = item;
                    itemsToImport.add(result);
                } else if (item instanceof Homework) {
                    Item result = null;
                    for (int i = 0; result == null && i < localItems.size(); i++) {
                        Item local = localItems.get(i);
                        if (local instanceof Homework) {
                            if (compare(calendar, (Homework) item, (Homework) local))
                                result = local;
                        }
                    }
                    if (result == null)
                        result = item;
                    itemsToImport.add(result);
                }
            }
            // The deletes, the close and the insert run under one lock, so no other locked writer
            // sees the tables empty or the connection closed in between.
            synchronized (destination) {
                SQLiteDatabase sql = destination.getWritableDatabase();
                sql.execSQL("delete from homework");
                sql.execSQL("delete from tests");
                sql.close();
                destination.insertItems(itemsToImport, timeZone);
            }
        }

        /**
         * Compare homework.
         */
        private static boolean compare(Calendar calendar, Homework e1, Homework e2) {
            // Titles must match exactly, case included, and then the due dates must fall on the
            // same GMT calendar day. Example: 23:30 and 00:30 the next day GMT do not match, even
            // one hour apart.
            if (!e1.getTitle().equals(e2.getTitle()))
                return false;
            calendar.setTimeInMillis(e1.getDueByInMillis());
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            calendar.setTimeInMillis(e2.getDueByInMillis());
            if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month && calendar.get(Calendar.DAY_OF_MONTH) == day)
                return true;
            return false;
        }

        /**
         * Compare exams.
         */
        private static boolean compare(Calendar calendar, Exam e1, Exam e2) {
            // Same rule as for homework, using the exam date: exact title, same GMT calendar day.
            if (!e1.getTitle().equals(e2.getTitle()))
                return false;
            calendar.setTimeInMillis(e1.getDateInMillis());
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            calendar.setTimeInMillis(e2.getDateInMillis());
            if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month && calendar.get(Calendar.DAY_OF_MONTH) == day)
                return true;
            return false;
        }
    }

    /**
     * Always posts to the main looper, even when the listener is null, so the listener runs on the
     * UI thread whichever thread called this.
     */
    public static void onPostExecute(Context context, @Nullable final OnPostExecuteListener listener, final int statusCode, final Object result) {
        runOnUiThread(context, new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onPostExecute(statusCode, result);
            }
        });
    }

    private static void runOnUiThread(Context context, Runnable runnable) {
        // A new Handler is made for every call, tied to the context's main looper; post only
        // queues the runnable and does not wait for it.
        final Handler handler = new Handler(context.getMainLooper());
        handler.post(runnable);
    }
}
