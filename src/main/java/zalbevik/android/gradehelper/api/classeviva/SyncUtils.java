/*
 * Pulls grades, attendance and agenda entries through the remote API object, writes them into the
 * app's databases, and then reports the outcome to an optional listener on the main thread. Each
 * sync method chains asynchronous API callbacks. Imports run on worker threads, and a second
 * thread joins the first so that writes happen in a fixed order before the sync time is touched
 * and the listener is called. The nested Importer replaces stored rows with the fetched ones and
 * locks on the DatabaseHelper instance around grade and subject writes. A failing status code ends
 * the chain and is forwarded to the listener as it arrived.
 */
package zalbevik.android.gradehelper.api.classeviva;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.api.helpers.StatusCodes;
import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteCallback;
import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.models.Attendance;
import zalbevik.android.gradehelper.models.Exam;
import zalbevik.android.gradehelper.models.Grade;
import zalbevik.android.gradehelper.models.Homework;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.Subject;
import zalbevik.android.gradehelper.models.Term;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

class SyncUtils {
    /**
     * Synchronize grades using the provided API.
     *
     * @param context  the Context.
     * @param api      the ClasseVivaApi to use.
     * @param listener the listener to perform a callback after the task completes.
     */
    static void syncGrades(@NonNull final Context context, @NonNull final ClasseVivaApi api, @Nullable final OnPostExecuteListener listener) {
        // The grades request starts the chain. Subjects are requested only after grades arrive
        // successfully, so a grades failure writes to neither database.
        api.getGrades(new OnPostExecuteCallback<ArrayList<Grade>>() {
            @Override
            public void onPostExecute(int statusCode, final ArrayList<Grade> grades) {
                if (statusCode == StatusCodes.SUCCESS && grades != null) {
                    // Grades and the API subject list go to the service database. The merged
                    // subject titles go to the app's default local database, so two helpers are in
                    // play.
                    final DatabaseHelper serviceHelper = api.getDatabase();
                    final DatabaseHelper localHelper = DatabaseManager.getDefaultHelper(context);

                    // th1 imports grades in the background while subjects are being fetched, and
                    // the subject thread joins it later.
                    final Thread th1 = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // async is false because this Runnable already runs on its own thread.
                            // The API's terms decide each grade's term number.
                            Importer.importGrades(grades, serviceHelper, api.getTerms(), false);
                        }
                    });

                    th1.start();

                    final OnPostExecuteCallback<ArrayList<ClasseVivaParser.Subject>> subjectListener = new OnPostExecuteCallback<ArrayList<ClasseVivaParser.Subject>>() {
                        @Override
                        public void onPostExecute(int statusCode, final ArrayList<ClasseVivaParser.Subject> subjects) {
                            if (statusCode == StatusCodes.SUCCESS && subjects != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Builds an ordered list of names without duplicates: API
                                        // subjects come first, then any subject named only by a
                                        // grade. For example, subjects [Math, Art] and grades in
                                        // Math and History give [Math, Art, History].
                                        ArrayList<String> list = new ArrayList<>();

                                        for(ClasseVivaParser.Subject item : subjects) {
                                            String subject = item.getName();
                                            if (!list.contains(subject)) {
                                                list.add(subject);
                                            }
                                        }

                                        for(Grade grade : grades) {
                                            String subject = grade.getSubject();
                                            if (!list.contains(subject)) {
                                                list.add(subject);
                                            }
                                        }

                                        // Waits for the grade import before writing subjects, so
                                        // the writes to serviceHelper run one after the other. An
                                        // interrupt is swallowed and the subject import still
                                        // proceeds.
                                        try { th1.join(); } catch (InterruptedException ie) {}
                                        Importer.importSubjects(subjects, serviceHelper, false);
                                        // The local database receives the merged list, so it also
                                        // gets subjects that appear only in grades.
                                        Importer.importSubjectTitles(list, localHelper, false);

                                        // touchSync and the listener run on the main looper, only
                                        // after every import above has returned.
                                        new Handler(context.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                api.touchSync(Service.SyncMode.GRADES);

                                                SyncUtils.onPostExecute(context, listener, StatusCodes.SUCCESS, subjects);
                                            }
                                        });
                                    }
                                }).start();
                            } else {
                                // th1 may still be importing grades at this point. Only the
                                // listener learns of the subject failure, and it gets a null
                                // payload.
                                SyncUtils.onPostExecute(context, listener, statusCode, null);
                            }
                        }
                    };

                    api.getSubjects(subjectListener);
                } else {
                    SyncUtils.onPostExecute(context, listener, statusCode, null);
                }
            }
        });
    }

    /**
     * Synchronize attendance using the provided API.
     *
     * @param context  the Context.
     * @param api      the ClasseVivaApi to use.
     * @param listener the listener to perform a callback after the task completes.
     */
    static void syncAttendance(@NonNull final Context context, @NonNull final ClasseVivaApi api, @Nullable final OnPostExecuteListener listener) {
        // Unlike grades and agenda, attendance is imported directly on whatever thread delivers
        // this callback.
        api.getAttendance(new OnPostExecuteCallback<ArrayList<Attendance>>() {
            @Override
            public void onPostExecute(int statusCode, final ArrayList<Attendance> attendance) {
                if (statusCode == StatusCodes.SUCCESS && attendance != null) {
                    // Replaces all stored attendance with the fetched list. The sync time is
                    // touched only after this returns.
                    Importer.importAttendance(attendance, api.getDatabase(), false);
                    api.touchSync(Service.SyncMode.ATTENDANCE);

                    SyncUtils.onPostExecute(context, listener, StatusCodes.SUCCESS, attendance);
                } else {
                    // On failure the listener receives the status code along with whatever list
                    // the API returned, which may be null.
                    SyncUtils.onPostExecute(context, listener, statusCode, attendance);
                }
            }
        });
    }

    /**
     * Synchronize agenda (homework and exams) using the provided API.
     *
     * @param context  the Context.
     * @param api      the ClasseVivaApi to use.
     * @param listener the listener to perform a callback after the task completes.
     */
    static void syncAgenda(@NonNull final Context context, @NonNull final ClasseVivaApi api, @Nullable final OnPostExecuteListener listener) {
        api.getAgenda(new OnPostExecuteCallback<ArrayList<ClasseVivaParser.AgendaEntry>>() {
            @Override
            public void onPostExecute(int statusCode, final ArrayList<ClasseVivaParser.AgendaEntry> events) {
                if (statusCode == StatusCodes.SUCCESS && events != null) {
                    // Subjects are fetched so that agenda entries carrying no subject of their own
                    // can be filled in.
                    api.getSubjects(new OnPostExecuteCallback<ArrayList<ClasseVivaParser.Subject>>() {
                        @Override
                        public void onPostExecute(int statusCode, ArrayList<ClasseVivaParser.Subject> subjects) {
                            if (statusCode == StatusCodes.SUCCESS && subjects != null) {
                                // Maps each lowercased teacher name to a subject title. Because
                                // put overwrites, a teacher listed under several subjects ends up
                                // mapped to the last one iterated.
                                HashMap<String, String> map = new HashMap<>();
                                for (ClasseVivaParser.Subject subject : subjects) {
                                    String title = subject.getName();
                                    for (String name : subject.getTeachers()) {
                                        map.put(name.toLowerCase(), title);
                                    }
                                }

                                // An entry with a null or empty subject takes the subject of its
                                // author, matched case-insensitively through the lowercased key.
                                // An author missing from the map sets the subject to null.
                                for (ClasseVivaParser.AgendaEntry event : events) {
                                    String subject = event.getSubject();
                                    if (subject == null || subject.isEmpty()) {
                                        String teacher = event.getAuthor().toLowerCase();
                                        subject = map.get(teacher);
                                        event.setSubject(subject);
                                    }
                                }

                                // th1 performs the import, while the second thread only waits for
                                // it and then hands off to the main looper, so the callback thread
                                // is not blocked.
                                final Thread th1 = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Importer.importEvents(events, api.getDatabase());
                                    }
                                });

                                th1.start();

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try { th1.join(); } catch (InterruptedException ie) {}

                                        new Handler(context.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                api.touchSync(Service.SyncMode.AGENDA);

                                                SyncUtils.onPostExecute(context, listener, StatusCodes.SUCCESS, events);
                                            }
                                        });
                                    }
                                }).start();
                            } else {
                                // A subject failure forwards its status code together with the
                                // subjects result, not the events.
                                SyncUtils.onPostExecute(context, listener, statusCode, subjects);
                            }
                        }
                    });
                } else {
                    // An agenda failure skips the subject request entirely.
                    SyncUtils.onPostExecute(context, listener, statusCode, events);
                }
            }
        });
    }

    /**
     * Posts to the main looper even when listener is null, because the null check runs inside the
     * posted task. The listener is therefore invoked on the main thread, queued behind anything
     * already posted there.
     */
    public static void onPostExecute(Context context, @Nullable final OnPostExecuteListener listener, final int statusCode, final Object response) {
        runOnUiThread(context, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPostExecute(statusCode, response);
                }
            }
        });
    }

    /**
     * Each call creates a new Handler bound to the context's main looper. post queues the runnable
     * there and returns without waiting.
     */
    private static void runOnUiThread(Context context, Runnable runnable) {
        new Handler(context.getMainLooper()).post(runnable);
    }

    /**
     * Utility class to import data into the database.
     */
    private static class Importer {
        /**
         * Replaces existing grades with the provided ones.
         *
         * @param data        the data to import.
         * @param destination the destination database to import to.
         * @param terms       the terms dates.
         * @param async       true if the operation is to be run asynchronously.
         */
        private static void importGrades(final ArrayList<Grade> data, final DatabaseHelper destination, final ArrayList<Term> terms, boolean async) {
            // Delete and insert run under one lock on destination. Another writer holding the same
            // lock, such as the subject insert, therefore cannot run between them.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    synchronized (destination) {
                        destination.deleteMarks();
                        destination.insertGrades(data, terms);
                    }
                }
            };
            // With async false the work runs on the caller's thread and is complete when the
            // method returns. The joins in the sync methods depend on this.
            if (async)
                new Thread(runnable).start();
            else
                runnable.run();
        }

        /**
         * Replaces existing attendance data with the provided one.
         *
         * @param data        the data to import.
         * @param destination the destination database to import to.
         * @param async       true if the operation is to be run asynchronously.
         */
        private static void importAttendance(final ArrayList<Attendance> data, final DatabaseHelper destination, boolean async) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Delete runs before insert, so the table ends up holding exactly the fetched
                    // rows.
                    destination.deleteAttendance();
                    destination.insertAttendance(data);
                }
            };
            if (async)
                new Thread(runnable).start();
            else
                runnable.run();
        }

        private static void importSubjects(ArrayList<ClasseVivaParser.Subject> list, final DatabaseHelper destination, boolean async) {
            // Keeps only the names, one per entry with duplicates included. The list is presized
            // to that count.
            final ArrayList<String> subjects = new ArrayList<>(list.size());
            for(ClasseVivaParser.Subject item: list) {
                subjects.add(item.getName());
            }
            // async is passed through, so the caller decides whether the title import runs on a
            // new thread.
            importSubjectTitles(subjects, destination, async);
        }

        /**
         * Imports subject titles to the provided database.
         *
         * @param data        the data to import.
         * @param destination the destination database to import to.
         * @param async       true if the operation is to be run asynchronously.
         */
        private static void importSubjectTitles(final ArrayList<String> data, final DatabaseHelper destination, boolean async) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Existing names are read first so that only new names get inserted. A name
                    // already stored is left untouched and keeps its stored color.
                    ArrayList<String> subjects = destination.getSubjectNames();

                    // The HashSet collapses repeats in data, so a name listed twice is inserted
                    // once.
                    HashSet<String> missingSubjects = new HashSet<>();
                    for (String subject : data) {
                        if (!subjects.contains(subject)) {
                            missingSubjects.add(subject);
                        }
                    }

                    // When nothing is missing, no lock is taken and nothing is written.
                    if (missingSubjects.size() > 0) {
                        ArrayList<Subject> toImport = new ArrayList<>(missingSubjects.size());
                        for (String name : missingSubjects) {
                            // New subjects get a fixed default color string, and only the name
                            // comes from data.
                            toImport.add(new Subject.Builder().name(name).color("ff4285f4").build());
                        }
                        // This is the same lock importGrades holds, so subject inserts never land
                        // between its delete and insert.
                        synchronized (destination) {
                            destination.insertSubjects(toImport);
                        }
                    }
                }
            };

            if (async)
                new Thread(runnable).start();
            else
                runnable.run();
        }

        /**
         * Replaces agenda content with provided data.
         *
         * @param data        the data to import.
         * @param destination the destination database to import to.
         */
        private static void importEvents(ArrayList<ClasseVivaParser.AgendaEntry> data, DatabaseHelper destination) {
            // Reads the destination's existing items through getItems, passing the item-type array
            // shown and null for every other filter. These are the candidates whose local copies
            // may be kept.
            ArrayList<Item> items = destination.getItems(new Item.ItemType[]{Item.ItemType.REMINDER, Item.ItemType.ATTENDANCE}, null, null, null, null, null, null, null);
            // Only archived or finished local items are indexed, each keyed by its date.
            LongSparseArray<ArrayList<Item>> localMap = buildLocalMap(items);
            ArrayList<Item> toImport = new ArrayList<>();
            for (ClasseVivaParser.AgendaEntry event : data) {
                // Each remote entry is converted and then looked up by the same key buildLocalMap
                // uses: due date for homework, exam date for exams. Other item types get no lookup
                // and are imported as converted.
                Item item = event.toAgendaItem();
                Item target = null;
                ArrayList<Item> matches = null;
                if (item instanceof Homework) {
                    matches = localMap.get(((Homework) item).getDueByInMillis());
                } else if (item instanceof Exam) {
                    matches = localMap.get(((Exam) item).getDateInMillis());
                }
                int i = 0;
                // Scans the items sharing that date and stops at the first one compare accepts. A
                // match replaces the remote item, so the local copy with its archived or finished
                // state is the one reinserted. For example, a remote homework titled "Ex. 3" on
                // the same due date as a finished local "Ex. 3" is imported as the local one.
                while (matches != null && target == null && i < matches.size()) {
                    Item match = matches.get(i);
                    if (compare(item, match)) {
                        target = match;
                    }
                    i++;
                }
                if (target == null) {
                    target = item;
                }
                toImport.add(target);
            }
            // The deletes come only after all matching is done, because matching reads local items
            // that these statements remove. Both tables are emptied and this handle is closed
            // before insertItems writes the merged list.
            SQLiteDatabase db = destination.getWritableDatabase();
            db.execSQL("delete from homework");
            db.execSQL("delete from tests");
            db.close();

            destination.insertItems(toImport, null);
        }

        /**
         * Builds a map to easily find local matches of uploaded data.
         *
         * @param list local homework and tests.
         * @return a map containing local homework, indexed by due date and local tests, indexed by test date.
         */
        private static LongSparseArray<ArrayList<Item>> buildLocalMap(@NonNull ArrayList<Item> list) {
            // LongSparseArray maps primitive long keys to values. Each key holds every qualifying
            // item on that date.
            LongSparseArray<ArrayList<Item>> map = new LongSparseArray<>();
            for (Item item : list) {
                long key = -1;
                boolean insert = false;
                if (item instanceof Homework) {
                    Homework tmp = (Homework) item;
                    key = tmp.getDueByInMillis();
                    // Homework qualifies if it is archived or finished, while exams qualify only
                    // if archived.
                    insert = tmp.getArchived() || tmp.isFinished();
                } else if (item instanceof Exam) {
                    Exam tmp = (Exam) item;
                    key = tmp.getDateInMillis();
                    insert = tmp.getArchived();
                }
                // For item types other than homework and exam, key stays -1 and insert stays
                // false, so those are never indexed. Negative dates are skipped as well.
                if (insert && key >= 0) {
                    ArrayList<Item> existing = map.get(key);
                    if (existing == null)
                        existing = new ArrayList<>();

                    existing.add(item);
                    // For an existing list, put stores the same list reference again.
                    map.put(key, existing);
                }
            }

            return map;
        }

        /**
         * Compares two Item objects to see if they are the same.
         *
         * @param first  the first item.
         * @param second the second item.
         * @return true if the two item objects are the same.
         */
        private static boolean compare(@NonNull Item first, @NonNull Item second) {
            boolean result = false;

            // Items of different concrete classes never match, so a homework and an exam with
            // equal titles on the same date stay distinct.
            if (first.getClass().equals(second.getClass())) {
                String title1 = null;
                String title2 = null;

                if (first instanceof Homework) {
                    title1 = ((Homework) first).getTitle();
                } else if (first instanceof Exam) {
                    title1 = ((Exam) first).getTitle();
                }

                if (second instanceof Homework) {
                    title2 = ((Homework) second).getTitle();
                } else if (second instanceof Exam) {
                    title2 = ((Exam) second).getTitle();
                }

                // A null title on either side gives false. Otherwise the titles must be exactly
                // equal, including case.
                if (title1 != null && title2 != null) {
                    if (title1.equals(title2)) {
                        result = true;
                    }
                }
            }

            return result;
        }
    }
}
