/*
 * Fetches grades, subjects, attendance or agenda events through an ArgoApi and writes them into
 * databases, then reports the outcome on the main thread. Each sync method issues an api request
 * and, on code 200 with a non-null payload, hands the data to the private Importer, some of it on
 * worker threads. Grades must finish importing before subjects are imported, which is enforced
 * with Thread.join. Only the success paths call touchSync, and every path ends in onPostExecute,
 * which posts the listener call to the main looper.
 */
package zalbevik.android.gradehelper.api.argo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import zalbevik.android.gradehelper.Apis.Argo.ArgoParser;
import zalbevik.android.gradehelper.api.Service;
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
import java.util.HashSet;

class SyncUtils {

    /**
     * On success the listener receives the merged subject name list, not the grades; if either the
     * grades or the subjects request fails it receives the failing code and null.
     */
    static void syncGrades(@NonNull final Context context, @NonNull final ArgoApi api, @Nullable final OnPostExecuteListener listener) {
        api.getGrades(new OnPostExecuteCallback<ArrayList<Grade>>() {
            @Override
            public void onPostExecute(final int code, final ArrayList<Grade> grades) {
                if (code == 200 && grades != null) {
                    // Grades go only into the service database, while subjects go into both this
                    // one and the app's default database.
                    final DatabaseHelper serviceHelper = api.getDatabase();
                    final DatabaseHelper localHelper = DatabaseManager.getDefaultHelper(context);

                    // Import grades
                    final Thread importThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Importer.importGrades(grades, serviceHelper, api.getTerms(), false);
                        }
                    });
                    // The grades import starts before subjects are requested and keeps running
                    // even if the subjects request later fails.
                    importThread.start();

                    // Import subjects
                    api.getSubjects(new OnPostExecuteCallback<ArrayList<String>>() {
                        @Override
                        public void onPostExecute(int code, final ArrayList<String> subjects) {
                            // This callback only runs once getSubjects answers, so the grades
                            // import may still be in progress here.
                            if (code == 200 && subjects != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Adds every grade subject the server list lacks, so a
                                        // subject that appears only on grades still gets a row;
                                        // the subjects list itself is modified and later sent to
                                        // the listener.
                                        for (Grade grade : grades) {
                                            String subject = grade.getSubject();
                                            if (!subjects.contains(subject))
                                                subjects.add(subject);
                                        }

                                        // Waiting here keeps subject inserts from starting before
                                        // the grades import ends; an interrupt is swallowed and
                                        // the subject import goes ahead anyway.
                                        try {
                                            importThread.join();
                                        } catch (InterruptedException ignored) {

                                        }

                                        Importer.importSubjects(subjects, serviceHelper, false);
                                        Importer.importSubjects(subjects, localHelper, false);

                                        // touchSync is called on the main thread and only after
                                        // both databases hold the subjects.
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
                                SyncUtils.onPostExecute(context, listener, code, null);
                            }
                        }
                    });
                } else {
                    SyncUtils.onPostExecute(context, listener, code, null);
                }
            }
        });
    }

    static void syncAttendance(@NonNull final Context context, @NonNull final ArgoApi api, @Nullable final OnPostExecuteListener listener) {
        api.getAttendance(new OnPostExecuteCallback<ArrayList<Attendance>>() {
            @Override
            public void onPostExecute(int code, ArrayList<Attendance> attendance) {
                if (code == 200 && attendance != null) {
                    // Runs the import inline on whatever thread delivers this callback, so
                    // touchSync and the listener come only after the rows are written.
                    Importer.importAttendance(attendance, api.getDatabase(), false);
                    api.touchSync(Service.SyncMode.ATTENDANCE);
                    SyncUtils.onPostExecute(context, listener, 200, attendance);
                } else {
                    // The raw attendance payload, which may be null, is passed through with the
                    // failing code.
                    SyncUtils.onPostExecute(context, listener, code, attendance);
                }
            }
        });
    }

    static void syncAgenda(@NonNull final Context context, @NonNull final ArgoApi api, @Nullable final OnPostExecuteListener listener) {
        api.getAgenda(new OnPostExecuteCallback<ArrayList<ArgoParser.Event>>() {
            @Override
            public void onPostExecute(final int code, final ArrayList<ArgoParser.Event> events) {
                if (code == 200 && events != null) {
                    // Runs the agenda import off the callback thread because it reads, deletes and
                    // rewrites homework and test rows.
                    final Thread importThread = new Thread(new Runnable() {
                        @Override public void run() {
                            Importer.importAgenda(events, api.getDatabase());
                        }
                    });
                    importThread.start();

                    // A second thread waits for the import so that touchSync and the listener only
                    // run once it is done, without blocking the callback thread.
                    new Thread(new Runnable() {
                        @Override public void run() {
                            try {
                                importThread.join();
                            } catch (InterruptedException ignored) {}

                            new Handler(context.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    api.touchSync(Service.SyncMode.AGENDA);
                                    SyncUtils.onPostExecute(context, listener, code, events);
                                }
                            });
                        }
                    }).start();
                } else {
                    SyncUtils.onPostExecute(context, listener, code, events);
                }
            }
        });
    }

    /**
     * Always posts, even when already on the main thread, so the listener runs on a later message;
     * a null listener makes the call a no-op.
     */
    public static void onPostExecute(Context context, @Nullable final OnPostExecuteListener listener, final int statusCode, final Object response) {
        runOnUiThread(context, new Runnable() {
            @Override public void run() {
                if (listener != null) listener.onPostExecute(statusCode, response);
            }
        });
    }

    private static void runOnUiThread(Context context, Runnable runnable) {
        new Handler(context.getMainLooper()).post(runnable);
    }

    // Importer class
    private static class Importer {
        /**
         * With async false the work runs on the caller's thread, which is how syncGrades uses it
         * from its own worker thread.
         */
        private static void importGrades(final ArrayList<Grade> data, final DatabaseHelper destination, final ArrayList<Term> terms, boolean async) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Holding the helper's lock across delete and insert keeps the subject insert
                    // in importSubjects, which locks the same helper, from running between them.
                    synchronized (destination) {
                        destination.deleteMarks();
                        destination.insertGrades(data, terms);
                    }
                }
            };
            if (async) new Thread(runnable).start();
            else runnable.run();
        }

        private static void importSubjects(final ArrayList<String> data, final DatabaseHelper destination, boolean async) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Existing names are read outside the lock; only the insert is synchronized.
                    final ArrayList<String> subjects = destination.getSubjectNames();
                    // A set collapses duplicate names, e.g. data ["Art","Art","Math"] with "Math"
                    // already stored gives delta {"Art"} and one inserted subject.
                    HashSet<String> delta = new HashSet<>();
                    for (String subject : data) {
                        if (!subjects.contains(subject)) delta.add(subject);
                    }

                    // When every name already exists nothing is written.
                    if (delta.size() > 0) {
                        ArrayList<Subject> toImport = new ArrayList<>(delta.size());

                        for (String name : delta) {
                            // Each new subject gets the same fixed color string.
                            toImport.add(new Subject.Builder()
                                    .name(name)
                                    .color("ff4285f4")
                                    .build());
                        }

                        synchronized (destination) {
                            destination.insertSubjects(toImport);
                        }
                    }
                }
            };
            if (async) new Thread(runnable).start();
            else runnable.run();
        }

        /**
         * Replaces all attendance with the new list; unlike grades this takes no lock on the
         * helper.
         */
        private static void importAttendance(final ArrayList<Attendance> data, final DatabaseHelper destination, boolean async) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    destination.deleteAttendance();
                    destination.insertAttendance(data);
                }
            };
            if (async) new Thread(runnable).start();
            else runnable.run();
        }

        /**
         * Rebuilds the homework and test tables from the server events, reusing a local item when
         * a local copy matches so that local state on that item is kept.
         */
        private static void importAgenda(final ArrayList<ArgoParser.Event> data, final DatabaseHelper destination) {
            ArrayList<Item> items = destination.getItems(new Item.ItemType[]{Item.ItemType.REMINDER, Item.ItemType.ATTENDANCE}, null, null, null, null, null, null, null);
            // Only archived or finished homework and archived exams are candidates for reuse,
            // keyed by their time in milliseconds.
            LongSparseArray<ArrayList<Item>> localMap = buildLocalMap(items);

            ArrayList<Item> toImport = new ArrayList<>();

            for (ArgoParser.Event event : data) {
                Item item = event.toItem();
                Item importedItem = null;

                ArrayList<Item> dayMatches;
                // A match needs exactly the same millisecond value, not just the same calendar
                // day; any other item type never matches.
                if (item instanceof Homework) dayMatches = localMap.get(((Homework) item).getDueByInMillis());
                else if (item instanceof Exam) dayMatches = localMap.get(((Exam) item).getDateInMillis());
                else dayMatches = null;

                // Stops at the first local item with the same class and title, e.g. an event
                // Homework "Essay" due at T matches a finished local Homework "Essay" due at T,
                // and the local object is imported instead.
                for (int i = 0; dayMatches != null && importedItem == null && i < dayMatches.size(); i++) {
                    Item localItem = dayMatches.get(i);
                    if (compare(item, localItem)) {
                        importedItem = localItem;
                    }
                }

                // Unmatched events are imported as the freshly converted item.
                if (importedItem == null) importedItem = item;
                toImport.add(importedItem);
            }

            // Both tables are cleared before the insert so that reused local items are not
            // duplicated; any homework or test not in the server data is dropped.
            SQLiteDatabase db = destination.getWritableDatabase();
            db.execSQL("delete from homework");
            db.execSQL("delete from tests");
            db.close();

            // The insert runs after db.close(), so the helper has to hand out its database again
            // here.
            destination.insertItems(toImport, null);
        }

        // Static utilities
        private static LongSparseArray<ArrayList<Item>> buildLocalMap(@NonNull ArrayList<Item> list) {
            LongSparseArray<ArrayList<Item>> map = new LongSparseArray<>();
            for (Item item : list) {
                // The -1 default together with the dayKey >= 0 check keeps items of other types,
                // and negative times, out of the map.
                long dayKey = -1;
                boolean add = false;

                if (item instanceof Homework) {
                    Homework homework = (Homework) item;
                    dayKey = homework.getDueByInMillis();
                    if (homework.getArchived() || homework.isFinished()) add = true;
                } else if (item instanceof Exam) {
                    Exam exam = (Exam) item;
                    dayKey = exam.getDateInMillis();
                    add = exam.getArchived();
                }

                // Items sharing a key accumulate in one list, in the order getItems returned them.
                if (add && dayKey >= 0) {
                    ArrayList<Item> items = map.get(dayKey);
                    if (items == null) items = new ArrayList<>();
                    items.add(item);
                    map.put(dayKey, items);
                }
            }
            return map;
        }

        /**
         * True only when both items have exactly the same runtime class and non-null,
         * case-sensitively equal titles; a null title on either side never matches.
         */
        private static boolean compare(@NonNull Item item1, @NonNull Item item2) {
            boolean result = false;
            if (item1.getClass().equals(item2.getClass())) {
                String str1 = null;
                String str2 = null;

                if (item1 instanceof Homework) {
                    str1 = ((Homework) item1).getTitle();
                } else if (item1 instanceof Exam) {
                    str1 = ((Exam) item1).getTitle();
                }

                if (item2 instanceof Homework) {
                    str2 = ((Homework) item2).getTitle();
                } else if (item2 instanceof Exam) {
                    str2 = ((Exam) item2).getTitle();
                }

                if (str1 != null && str2 != null && str1.equals(str2)) {
                    result = true;
                }
            }
            return result;
        }
    }
}
