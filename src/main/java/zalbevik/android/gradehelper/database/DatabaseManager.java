/*
 * Manages the app's named SQLite databases as files in the app's "databases" folder. A public name
 * such as "Work.db" is stored on disk as "zalbevik.Work.db". The listing methods strip the prefix
 * again, and the exists checks used by create, delete, rename and setDefault compare against those
 * listed names. The current database name is kept in SharedPreferences. getDefault fills it in
 * lazily from the first listed file, and rename keeps it in step. Most public methods take a
 * fixExt flag that appends ".db" when it is missing before validation.
 */
package zalbevik.android.gradehelper.database;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.NonNull;

import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.exceptions.DatabaseAlreadyExistsException;
import zalbevik.android.gradehelper.database.exceptions.DatabaseNotFoundException;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings({"UnusedAssignment", "WeakerAccess"})
public class DatabaseManager {
    // SharedPreferences key that holds the current database name, including its ".db" extension.
    private static final String KEY_DEFAULT_DATABASE = "DefaultDatabase";

    private static final String DB_EXTENSION = ".db";

    //CREATE DATABASE
    public static void createDatabase(@NonNull Context context, @NonNull String name, boolean fixExt) throws Exception {
        createDatabase(context, fixExt ? fixExtension(name) : name);
    }

    private static void createDatabase(@NonNull Context context, @NonNull String name) throws Exception {
        // A bare ".db" counts as empty, because nothing would remain once the extension is
        // stripped.
        if (name.isEmpty() || name.equals(DB_EXTENSION)) {
            throw new IllegalArgumentException("Database name is empty");
        } else if (!hasSuffix(name, DB_EXTENSION)) {
            throw new IllegalArgumentException("No " + DB_EXTENSION + " extension found in name: " + name);
        } else if (exists(context, name)) {
            throw new DatabaseAlreadyExistsException("Database already exists");
        }

        // Constructing the helper is the only step here that can bring the file into being.
        DatabaseHelper helper = new DatabaseHelper(context, name);
        helper.setPreference("pref_db_name", name);

        // The new name must then show up in the folder listing. If it does not, creation is
        // treated as failed and DatabaseNotFoundException is thrown.
        ArrayList<String> list = getDatabaseList(context);
        if (!list.contains(name))
            throw new DatabaseNotFoundException();
    }


    //DELETE DATABASE
    public static void deleteDatabase(@NonNull Context context, @NonNull String name, boolean fixExt) throws Exception {
        deleteDatabase(context, fixExt ? fixExtension(name) : name);
    }

    private static void deleteDatabase(@NonNull Context context, @NonNull String name) throws Exception {
        if (name.isEmpty() || name.equals(DB_EXTENSION)) {
            throw new IllegalArgumentException("Database name is empty");
        } else if (!hasSuffix(name, DB_EXTENSION)) {
            throw new IllegalArgumentException("No " + DB_EXTENSION + " extension found in name");
        } else if (!exists(context, name)) {
            throw new DatabaseNotFoundException("Database does not exist");
        }

        // getDefault may itself choose and store a default if none is set yet, so the database
        // being deleted can become current at this point and be refused.
        if (name.equals(getDefault(context, true)))
            throw new IllegalAccessException("You cannot delete the current database");

        // Files on disk carry a "zalbevik." prefix that the public names omit, e.g. "Work.db" is
        // stored as "zalbevik.Work.db".
        String filename = "zalbevik." + name;

        // Context.deleteDatabase returns false when nothing was removed. That case becomes a
        // generic Exception.
        boolean success = context.deleteDatabase(filename);
        if (!success)
            throw new Exception("The database was not deleted");
    }


    //RENAME DATABASE
    public static void renameDatabase(@NonNull Context context, @NonNull String from, @NonNull String to, boolean fixExt) throws Exception {
        renameDatabase(context, fixExt ? fixExtension(from) : from, fixExt ? fixExtension(to) : to);
    }

    private static void renameDatabase(@NonNull Context context, @NonNull String from, @NonNull String to) throws Exception {
        if (from.isEmpty() || to.isEmpty() || from.equals(DB_EXTENSION) || to.equals(DB_EXTENSION)) {
            throw new Exception("Inputs cannot be empty");
        } else if (!hasSuffix(from, DB_EXTENSION) || !hasSuffix(to, DB_EXTENSION)) {
            throw new Exception("No " + DB_EXTENSION + " extension found in one of the inputs");
        } else if (!exists(context, from)) {
            throw new Exception("From database does not exist");
        } else if (exists(context, to)) {
            throw new Exception("To database already exists");
        }

        String from_filename = "zalbevik." + from;
        String to_filename = "zalbevik." + to;

        // Builds paths from the folder computed by getDatabasePath, the same folder that the
        // exists checks list.
        String dbPath = getDatabasePath(context) + "/";

        File from_file = new File(dbPath + from_filename);
        File to_file = new File(dbPath + to_filename);

        // The main file is renamed together with its journal, write-ahead log and shared-memory files.
        boolean success = from_file.renameTo(to_file);
        if (!success)
            throw new Exception("The database was not renamed");
        // Side files are optional. Only those present are renamed, and a failure there throws
        // after the main file has already moved.
        for (String suffix : new String[]{"-journal", "-wal", "-shm"}) {
            File side_file = new File(dbPath + from_filename + suffix);
            if (side_file.exists() && !side_file.renameTo(new File(dbPath + to_filename + suffix)))
                throw new Exception("The database was not renamed");
        }

        // Runs after the renames because setDefault requires the target name to exist. Called
        // earlier, it would throw DatabaseNotFoundException.
        if (from.equals(getDefault(context, true))) {
            setDefault(context, to);
        }
    }


    //SET DEFAULT DATABASE
    public static void setDefault(@NonNull Context context, @NonNull String name, boolean fixExt) throws Exception {
        setDefault(context, fixExt ? fixExtension(name) : name);
    }

    public static void setDefault(@NonNull Context context, @NonNull String name) throws Exception {
        if (name.isEmpty() || name.equals(DB_EXTENSION)) {
            throw new IllegalArgumentException("Name is empty");
        } else if (!hasSuffix(name, DB_EXTENSION)) {
            throw new IllegalArgumentException("No " + DB_EXTENSION + " extension found in name: " + name);
        } else if (!exists(context, name)) {
            throw new DatabaseNotFoundException(name + " does not exist");
        }

        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(KEY_DEFAULT_DATABASE, name);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }


    //GET
    private static ArrayList<String> getFilenames(@NonNull Context context) {
        ArrayList<String> list = new ArrayList<>();

        // Returns an empty list when the folder is missing or unreadable, because listFiles then
        // yields null.
        String dbPath = getDatabasePath(context);
        File file = new File(dbPath);
        File[] files = file.listFiles();

        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                // Only files with both the "zalbevik." prefix and the ".db" suffix count as
                // databases.
                if (hasSuffix(name, DB_EXTENSION) && hasPrefix(name, "zalbevik."))
                    list.add(f.getName());
            }
        }
        return list;
    }

    private static ArrayList<String> getDatabaseList(@NonNull Context context) {
        ArrayList<String> databases = getFilenames(context);
        ArrayList<String> list = new ArrayList<>();

        for (String name : databases) {
            try {
                // Strips the "zalbevik." prefix but keeps ".db", so "zalbevik.Work.db" becomes
                // "Work.db". This is the form every exists check compares against.
                list.add(name.substring("zalbevik.".length()));
            } catch (Exception e) {
            }
        }

        return list;
    }

    // With extension false, the last three characters are cut from each name, so "Work.db" becomes
    // "Work". This relies on getFilenames keeping only names that end in ".db".
    public static ArrayList<String> getDatabaseList(@NonNull Context context, boolean extension) {
        ArrayList<String> databases = getDatabaseList(context);
        ArrayList<String> list;

        if (!extension) {
            list = new ArrayList<>(databases.size());
            for (String database : databases) {
                list.add(database.substring(0, database.length() - DB_EXTENSION.length()));
            }
        } else {
            list = databases;
        }

        return list;
    }

    // Goes through getDefault, so calling it can also choose and store a default database.
    public static DatabaseHelper getDefaultHelper(@NonNull Context context) {
        return new DatabaseHelper(context, getDefault(context, true));
    }

    public static String getDefault(@NonNull Context context) {
        return getDefault(context, true);
    }

    public static String getDefault(@NonNull Context context, boolean extension) {
        String name = getPreferences(context).getString(KEY_DEFAULT_DATABASE, "");

        // When no default is stored, the first listed file is stored as the default. If the folder
        // holds none, the planner label string is returned instead, without being saved.
        if (name.isEmpty()) {
            ArrayList<String> list = getDatabaseList(context, true);

            if (list.size() > 0) {
                String first = list.get(0);
                try {
                    setDefault(context, first);
                    name = first;
                } catch (Exception e) {
                    // If storing the default fails, name stays empty and an empty string is
                    // returned.
                    e.printStackTrace();
                }
            } else {
                name = getInitialDatabaseLabel(context);
            }
        }

        if (!extension) {
            try {
                int extLength = DB_EXTENSION.length();

                // The ".db" is removed only when it ends the name: "Work.db" becomes "Work", while
                // "a.db.bak" is left as is.
                if (name.lastIndexOf(DB_EXTENSION) == name.length() - extLength) {
                    name = name.substring(0, name.length() - extLength);
                }
            } catch (Exception e) {
            }
        }

        return name;
    }

    public static boolean isEmpty(@NonNull Context context) {
        // Counts only prefixed ".db" files, so other files in the folder do not make it non-empty.
        return getFilenames(context).size() <= 0;
    }

    public static boolean exists(@NonNull Context context, @NonNull String name) {
        // The name must include ".db" and exclude the prefix, for example "Work.db".
        return getDatabaseList(context).contains(name);
    }

    public static String getDatabaseFolderPath(Context context) {
        // The file name "a" is only used to get a path inside the platform's database folder. The
        // method returns that path's parent directory, or null when there is none.
        File f = context.getDatabasePath("a");
        return (f.getParentFile() != null) ? f.getParentFile().getPath() : null;
    }

    private static String fixExtension(@NonNull String name) {
        // "Work" becomes "Work.db"; "Work.db" is returned unchanged.
        return !hasSuffix(name) ? name + DB_EXTENSION : name;
    }

    private static boolean hasPrefix(String string, String prefix) {
        return string.indexOf(prefix) == 0;
    }

    private static boolean hasSuffix(@NonNull String name) {
        return hasSuffix(name, DB_EXTENSION);
    }

    private static boolean hasSuffix(@NonNull String string, @NonNull String suffix) {
        return string.endsWith(suffix);
    }

    private static SharedPreferences getPreferences(Context context) {
        // Preferences are shared under MainActivity's simple class name, so other code using that
        // name sees the same default.
        return context.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    private static String getDatabasePath(@NonNull Context context) {
        String path = context.getFilesDir().getPath();
        // Replaces the last segment of the files directory with "databases", turning ".../files"
        // into ".../databases".
        return path.substring(0, path.lastIndexOf("/")) + "/databases";
    }

    public static String getInitialDatabaseLabel(@NonNull Context context) {
        return context.getString(R.string.label_planner);
    }
}
