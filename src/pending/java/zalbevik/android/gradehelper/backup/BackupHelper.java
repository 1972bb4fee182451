/*
 * Backs up local diary database files to the Drive app folder and restores them, using the Drive
 * resource client and chained Tasks. Each Drive operation first resolves the app folder, then
 * queries its children, and reports to a ResultListener through onSuccess or an integer failure
 * code. createBackup deletes any same-titled copy before uploading. restoreBackup asks for
 * confirmation when a local diary with that name exists, then downloads to a temporary cache file
 * before it replaces the database. Progress dialogs stay up while uploads and restores run, and a
 * successful backup's time is saved to shared preferences as a formatted string.
 */
package zalbevik.android.gradehelper.backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.settings.PreferenceKeys;
import zalbevik.android.gradehelper.utilities.StringUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class BackupHelper {

    /**
     * Local database files are named DB_PREFIX plus the diary name, e.g. "zalbevik." + "school.db"
     * gives "zalbevik.school.db"; the Drive copy keeps only the diary name.
     */
    private static final String DB_PREFIX = "zalbevik.";
    /**
     * Stripped by File.getTitle(false) so that titles are shown without the extension.
     */
    private static final String DB_SUFFIX = ".db";

    /**
     * Preference key that holds the time of the latest successful backup, formatted by
     * putLatestBackup.
     */
    private static final String BACKUP_LATEST = "BCK_BACKUP_LATEST";
    private static final String RESTORE_LATEST = "BCK_RESTORE_LATEST";

    /**
     * The failure codes used in this class are -1 and -2, and which one is sent depends on the
     * step that failed in each caller.
     */
    interface ResultListener<T> {
        void onFailure(int result);
        void onSuccess(T result);
    }

    /**
     * A Drive backup entry: its title and its modification date. The date is null when the entry
     * is built locally, as createBackup does for the delete step.
     */
    static class File {
        private String title;
        private Date date;

        File(@NonNull String title, @Nullable Date date) {
            this.title = title;
            this.date = date;
        }

        @Nullable
        Date getDate() {
            return date;
        }

        String getTitle() {
            return title;
        }

        /**
         * With false, one trailing ".db" is removed if present. For example, "school.db" becomes
         * "school", while "school" stays as it is.
         */
        String getTitle(boolean extension) {
            return (extension)?getTitle():((StringUtils.hasSuffix(title, DB_SUFFIX))?title.substring(0, title.length() - DB_SUFFIX.length()):title);
        }

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * Runs a query with no filters, so it lists every child of the app folder. Each title and
     * modified date is copied into a File, and any failure along the chain is reported as -1.
     */
    static void getBackups(@NonNull final DriveResourceClient client, @NonNull final ResultListener<ArrayList<File>> resultListener) {
        client.getAppFolder().continueWithTask(new Continuation<DriveFolder, Task<MetadataBuffer>>() {
            @Override
            public Task<MetadataBuffer> then(@NonNull Task<DriveFolder> task) throws Exception {
                DriveFolder appFolder = task.getResult();
                Query query = new Query.Builder().build();

                return client.queryChildren(appFolder, query);
            }
        })
        .addOnSuccessListener(new OnSuccessListener<MetadataBuffer>() {
            @Override
            public void onSuccess(MetadataBuffer metadataBuffer) {
                ArrayList<File> files = new ArrayList<>();
                for (Metadata metadata : metadataBuffer) {
                    File file = new File(metadata.getTitle(), metadata.getModifiedDate());
                    files.add(file);
                }
                // Only plain values were copied out, so the buffer can be released before the
                // listener runs.
                metadataBuffer.release();
                resultListener.onSuccess(files);
            }
        })
        .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                resultListener.onFailure(-1);
            }
        });
    }

    /**
     * Looks up children of the app folder whose title equals file.getTitle(). A missing file still
     * reaches onSuccess, and any other error gives -1.
     */
    static void deleteBackup(@NonNull final DriveResourceClient client, @NonNull final File file, @NonNull final ResultListener<Void> resultListener) {
        client.getAppFolder().continueWithTask(new Continuation<DriveFolder, Task<MetadataBuffer>>() {
            @Override
            public Task<MetadataBuffer> then(@NonNull Task<DriveFolder> task) throws Exception {
                DriveFolder appFolder = task.getResult();
                Query query = new Query.Builder()
                        .addFilter(Filters.eq(SearchableField.TITLE, file.getTitle()))
                        .build();

                return client.queryChildren(appFolder, query);
            }
        }).continueWithTask(new Continuation<MetadataBuffer, Task<Void>>() {
            @Override
            public Task<Void> then(@NonNull Task<MetadataBuffer> task) throws Exception {
                MetadataBuffer buffer = task.getResult();
                // Only the first match is deleted, so any further entries with the same title
                // remain.
                if (buffer.getCount() > 0) {
                    DriveResource resource = buffer.get(0).getDriveId().asDriveResource();
                    return client.delete(resource);
                } else {
                    // Turns "not found" into a failed task so that the failure listener below can
                    // tell it apart by type.
                    return Tasks.forException(new FileNotFoundException());
                }
            }
        })
        .addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                resultListener.onSuccess(null);
            }
        })
        .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // A backup that doesn't exist counts as deleted
                if (e instanceof FileNotFoundException) {
                    resultListener.onSuccess(null);
                } else {
                    resultListener.onFailure(-1);
                }
            }
        });
    }

    /**
     * The local source is the database folder plus "/" plus DB_PREFIX plus toBackup. If it is
     * missing or is a directory, the method reports -2 and returns before any dialog appears.
     */
    static void createBackup(@NonNull final Context context, @NonNull final DriveResourceClient client, @NonNull final String toBackup, @NonNull final ResultListener<DriveFile> resultListener) {
        String path = DatabaseManager.getDatabaseFolderPath(context) + "/" + DB_PREFIX + toBackup;
        final java.io.File source = new java.io.File(path);
        if (!source.exists() || source.isDirectory()) {
            resultListener.onFailure(-2);
            return;
        }
        final MaterialDialog progressDialog = buildProgressDialog(context, R.string.backup_in_progress);
        progressDialog.show();

        // Deleting first means the upload replaces the old copy instead of adding a second entry
        // with the same title. If the delete fails, the result is -1.
        BackupHelper.deleteBackup(client, new File(toBackup, null), new ResultListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                final Task<DriveFolder> appFolderTask = client.getAppFolder();
                final Task<DriveContents> createContentsTask = client.createContents();

                // Waits until both the app folder and the new contents are ready, because the
                // continuation reads the results of both tasks.
                Tasks.whenAll(appFolderTask, createContentsTask)
                        .continueWithTask(new Continuation<Void, Task<DriveFile>>() {
                            @Override
                            public Task<DriveFile> then(@NonNull Task<Void> task) throws Exception {
                                DriveFolder parent = appFolderTask.getResult();
                                DriveContents contents = createContentsTask.getResult();
                                // copy closes both streams, so the contents are complete before
                                // createFile commits them.
                                BackupHelper.copy(new FileInputStream(source), contents.getOutputStream());
                                // The Drive title is toBackup without DB_PREFIX, and restore adds
                                // the prefix back when it builds the local path.
                                MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                                        .setTitle(toBackup)
                                        .setMimeType("text/plain")
                                        .build();
                                return client.createFile(parent, changeSet, contents);
                            }
                        })
                        .addOnSuccessListener(new OnSuccessListener<DriveFile>() {
                            @Override
                            public void onSuccess(DriveFile driveFile) {
                                // The timestamp is recorded only after createFile has succeeded.
                                BackupHelper.putLatestBackup(context, new Date());
                                resultListener.onSuccess(driveFile);
                                progressDialog.dismiss();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                e.printStackTrace();
                                resultListener.onFailure(-2);
                                progressDialog.dismiss();
                            }
                        });
            }

            @Override
            public void onFailure(int result) {
                resultListener.onFailure(-1);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * The confirmation dialog appears only when the diary already exists locally. If the user
     * cancels, nothing runs and the listener is never called.
     */
    static void restoreBackup(@NonNull final Context context, @NonNull final DriveResourceClient client, @NonNull final File file, @NonNull final ResultListener<Void> resultListener) {
        if (DatabaseManager.exists(context, file.getTitle())) {
            new MaterialDialog.Builder(context)
                    .title(R.string.backup_restore_confirm_dialog_title)
                    .content(R.string.backup_restore_confirm_dialog_content)
                    .positiveText(R.string.backup_start_restore)
                    .negativeText(R.string.label_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            internal_restoreBackup(context, client, file, true, resultListener);
                        }
                    })
                    .show();
        } else {
            internal_restoreBackup(context, client, file, true, resultListener);
        }
    }

    /**
     * The destination is built from the backup title with DB_PREFIX. If it is a directory, the
     * method reports -2 and shows no dialog.
     */
    private static void internal_restoreBackup(@NonNull final Context context, @NonNull final DriveResourceClient client, final @NonNull File file, boolean showProgress, @NonNull final ResultListener<Void> resultListener) {
        String path = DatabaseManager.getDatabaseFolderPath(context) + "/" + DB_PREFIX + file.getTitle();
        final java.io.File destination = new java.io.File(path);
        if (destination.isDirectory()) {
            resultListener.onFailure(-2);
        } else {
            final MaterialDialog restoreDialog = buildProgressDialog(context, R.string.backup_restoring);
            // The dialog is always built and dismissed, but it is shown only when showProgress is
            // true.
            if (showProgress){
                restoreDialog.show();
            }

            client.getAppFolder().continueWithTask(new Continuation<DriveFolder, Task<MetadataBuffer>>() {
                @Override
                public Task<MetadataBuffer> then(@NonNull Task<DriveFolder> task) throws Exception {
                    DriveFolder appFolder = task.getResult();
                    Query query = new Query.Builder().addFilter(Filters.eq(SearchableField.TITLE, file.getTitle())).build();
                    return client.queryChildren(appFolder, query);
                }
            }).continueWithTask(new Continuation<MetadataBuffer, Task<DriveContents>>() {
                @Override
                public Task<DriveContents> then(@NonNull Task<MetadataBuffer> task) throws Exception {
                    MetadataBuffer buffer = task.getResult();

                    // No match, or a folder as the first match, fails with FileNotFoundException.
                    // Unlike in deleteBackup, this reaches the listener as -1.
                    if (buffer.getCount() <= 0) {
                        return Tasks.forException(new FileNotFoundException());
                    } else {
                        Metadata metadata = buffer.get(0);
                        if (metadata.isFolder()) {
                            return Tasks.forException(new FileNotFoundException());
                        } else {
                            DriveFile df = metadata.getDriveId().asDriveFile();
                            return client.openFile(df, DriveFile.MODE_READ_ONLY);
                        }
                    }
                }
            }).continueWithTask(new Continuation<DriveContents, Task<Void>>() {
                @Override
                public Task<Void> then(@NonNull Task<DriveContents> task) throws Exception {
                    DriveContents driveContents = task.getResult();

                    // The backup is first downloaded to a temporary file, so a failed download or
                    // a failed delete aborts the restore and leaves the existing database untouched.
                    java.io.File temp = java.io.File.createTempFile("restore", null, context.getCacheDir());
                    try {
                        BackupHelper.copy(driveContents.getInputStream(), new FileOutputStream(temp));
                    } catch (IOException e) {
                        temp.delete();
                        throw e;
                    }
                    // The existing database is removed only if it exists. If deleting it fails,
                    // the temp file is removed and the exception sends -1 to the listener.
                    if (!destination.exists() || destination.delete()) {
                        // When renameTo returns false, the bytes are copied into the destination
                        // instead and the temp file is deleted.
                        if (!temp.renameTo(destination)) {
                            BackupHelper.copy(new FileInputStream(temp), new FileOutputStream(destination));
                            temp.delete();
                        }
                        DatabaseManager.setDefault(context, file.getTitle(), true);
                    } else {
                        temp.delete();
                        throw new IllegalArgumentException("Couldn't delete destination");
                    }
                    // The contents were opened read-only, so they are discarded rather than
                    // committed. The success listener waits for this task.
                    return client.discardContents(driveContents);
                }
            })
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            resultListener.onSuccess(null);
                            restoreDialog.dismiss();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            e.printStackTrace();
                            resultListener.onFailure(-1);
                            restoreDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Copies in chunks of 1024 bytes until read returns -1, then closes both streams, so callers
     * must not reuse them.
     */
    private static void copy(@NonNull InputStream input, @NonNull OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int len1;
        while((len1 = input.read(buffer)) != -1) {
            output.write(buffer, 0, len1);
        }
        input.close();
        output.close();
    }

    /**
     * Builds an indeterminate progress dialog without showing it, so each caller decides when to
     * show it.
     */
    private static MaterialDialog buildProgressDialog(@NonNull Context context, @StringRes int contentRes) {
        return new MaterialDialog.Builder(context)
                .content(contentRes)
                .progress(true, 0)
                .build();
    }

    /**
     * Lists the diaries from DatabaseManager.getDatabaseList with the first one preselected. The
     * positive button passes the chosen name, or null, to the listener.
     */
    static MaterialDialog buildDatabaseSelectionDialog(@NonNull final Context context, @Nullable final OnItemClickListener<String> listener) {
        final ArrayList<String> list = DatabaseManager.getDatabaseList(context, true);
        return new MaterialDialog.Builder(context)
                .title(R.string.backup_select_diary)
                .positiveText(R.string.label_backup)
                .negativeText(R.string.label_cancel)
                .items(list)
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Returning true lets the radio selection change, and the choice is read
                        // only when the positive button is pressed.
                        return true;
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String toBackup = null;
                        // If the lookup fails, for example because the list is empty, toBackup
                        // stays null and the listener receives null.
                        try {
                            toBackup = list.get(dialog.getSelectedIndex());
                        } catch (Exception ignored) { }
                        if (listener != null) listener.onItemClick(toBackup);
                    }
                })
                .build();
    }

    /**
     * Uses the date-time format of the default locale, which getLatestBackup must parse back with
     * the same format.
     */
    private static void putLatestBackup(@NonNull Context context, @NonNull Date date) {
        SharedPreferences.Editor editor = PreferenceKeys.getPreferences(context).edit();
        String dateString = SimpleDateFormat.getDateTimeInstance().format(date);
        editor.putString(BACKUP_LATEST, dateString);
        editor.apply();
    }

    /**
     * Returns null when the stored string is missing or cannot be parsed, for example after the
     * default locale has changed since the save.
     */
    static Date getLatestBackup(Context context) {
        SharedPreferences preferences = PreferenceKeys.getPreferences(context);
        Date date = null;
        try {
            date = SimpleDateFormat.getDateTimeInstance().parse(preferences.getString(BACKUP_LATEST, ""));
        } catch (ParseException ignored) {

        }
        return date;
    }
}
