/*
 * Backs up local database files to the app folder of a connected Google Drive account, restores
 * them, and records when each last happened. The constructor starts a Drive sync and holds
 * isSyncing until the result arrives. While that flag is set, beginBackup and beginRestore only
 * show a wait message, and getBackupList returns without calling back. A backup is a chain of
 * Drive callbacks: create empty contents, delete any file with the same title, create the file,
 * open it for writing, copy the local file in, then commit. A restore finds the file by title,
 * opens it for reading and copies it over the local file. The chosen titles live in fields that
 * later callbacks read, and failures reach the listeners through a post to the main thread.
 */
package zalbevik.android.gradehelper.Backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.MetadataChangeSet;

import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BackupManager {

    private static final String TAG = "BackupManager";
    /**
     * Preference keys under which the latest backup time, the latest restore time and the latest
     * restored title are stored as strings, through the static save and get pairs below.
     */
    private static final String BACKUP_LATEST = "BCK_BACKUP_LATEST";
    private static final String RESTORE_LATEST = "BCK_RESTORE_LATEST";
    private static final String DATABASE_RESTORED_LATEST = "BCK_DATABASE_RESTORED_LATEST";


    private Context mContext = null;
    private GoogleApiClient api = null;
    private SyncCallback mSyncCallback = null;
    private BackupCallback mBackupListener = null;
    private RestoreCallback mRestoreListener = null;
    /**
     * Drive title of the backup in progress, which is the diary name plus ".db". It is set when
     * the user confirms the selection dialog and is read by every later step of the backup chain,
     * so starting a second backup before the first finishes would change what those steps use.
     */
    private String mSelectedBackupFilename = null;
    /**
     * Drive title of the backup being restored. It is set on confirmation and cleared on cancel,
     * on failure and on completion.
     */
    private String mSelectedRestoreFilename = null;
    /**
     * True from construction until the sync result arrives; getBackupList, beginBackup and
     * beginRestore check it.
     */
    private boolean isSyncing = false;


    /**
     * Instantiates the class and auto-syncs with Google Drive
     * @param context current context (activity or application)
     * @param api GoogleApiClient, connected
     * @param syncListener callback for sync process
     * @param backupListener callback for backup process
     * @param restoreListener callback for restore process
     */
    public BackupManager(@NonNull Context context, @NonNull GoogleApiClient api, @NonNull SyncCallback syncListener, @Nullable BackupCallback backupListener, @Nullable RestoreCallback restoreListener) {
        // Initialize fields
        this.api = api;
        this.mContext = context;
        this.mSyncCallback = syncListener;
        this.mBackupListener = backupListener;
        this.mRestoreListener = restoreListener;

        // Sync GDrive account
        isSyncing = true;
        // onSyncStarted is called before the request is issued, so the listener always sees the
        // start before any result.
        mSyncCallback.onSyncStarted();
        Drive.DriveApi.requestSync(api).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                // The flag is cleared on both success and failure, so a failed sync still lets
                // backup and restore proceed.
                isSyncing = false;
                if (!status.isSuccess()) {
                    mSyncCallback.onSyncFailed();
                    Log.v(TAG, "Sync failed: " + status.getStatusMessage());
                } else {
                    mSyncCallback.onSyncCompleted();
                }
            }
        });
    }


    /**
     * Gets the list of backups saved on Google Drive
     * @param callback callback to which the result will be delivered
     */
    public void getBackupList(DriveRequestCallback<ArrayList<DriveHelper.File>> callback) {
        // With no client, or while syncing, this returns without ever calling callback, so a
        // caller that waits on the callback gets no answer in those cases.
        if (api == null || isSyncing) return;
        DriveHelper.getFolderFilenames(api, Drive.DriveApi.getAppFolder(api), callback);
    }


    /**
     * Delete a backup from Google Drive
     * @param backup item representing the backup to be deleted
     * @param callback callback for delete process
     */
    public void deleteBackup(DriveHelper.File backup, DriveRequestCallback<Object> callback) {
        // The backup is matched by its title inside the app folder, not by a Drive id.
        DriveHelper.delete(api, Drive.DriveApi.getAppFolder(api), backup.getTitle(), callback);
    }


    /**
     * Restores a Backup (only if, by the time this function gets called it exists, else fails)
     * @param backup item representing the backup to be restored
     */
    public void restoreBackup(DriveHelper.File backup) {
        // restoreDriveFile asks for confirmation only when a local database with the same title
        // already exists.
        restoreDriveFile(backup);
    }


    /**
     * Begins backup process
     */
    public void beginBackup() {
        // Without a client nothing happens, not even a message.
        if (api == null) return;
        if (isSyncing) {
            showMessage(R.string.backup_wait_sync);
        } else {
            // The local diary names become the single-choice items. An empty list gives a dialog
            // with no items, and the positive button then fails the range check below.
            final ArrayList<String> names = DatabaseManager.getDatabaseNames(mContext, false);
            String[] tmp = new String[names.size()];
            final String[] items = names.toArray(tmp);
            new MaterialDialog.Builder(mContext)
                    .title(R.string.backup_select_diary)
                    .positiveText(R.string.label_backup)
                    .negativeText(R.string.label_cancel)
                    .items(items)
                    .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            return true;
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Set the filename from the selected diary
                            int position = dialog.getSelectedIndex();
                            // Rejects a missing selection (-1) and any index past the end. For
                            // example, with zero diaries items.length is 0, so every index fails
                            // and only an error toast is shown.
                            if (position < 0 || position >= items.length) {
                                Toast.makeText(mContext, R.string.message_error, Toast.LENGTH_SHORT).show();
                            } else {
                                // The Drive title is the diary name plus ".db". The local file
                                // read later is "zalbevik." prepended to this title, e.g. "Physics"
                                // becomes "Physics.db" on Drive and "zalbevik.Physics.db" on disk.
                                mSelectedBackupFilename = items[position] + ".db";
                                // Starts the chain at backupContentsCallback. The filename field
                                // must already be set here, because every later step builds names
                                // from it.
                                Drive.DriveApi.newDriveContents(api).setResultCallback(backupContentsCallback);
                                // onBackupStarted fires as soon as the request is issued, before
                                // any Drive result has arrived.
                                if (mBackupListener != null) mBackupListener.onBackupStarted();
                            }
                        }
                    })
                    .show();
        }
    }


    /**
     * Callback that gets called after a new file content resource was created on Drive
     */
    private final ResultCallback<DriveApi.DriveContentsResult> backupContentsCallback = new ResultCallback<DriveApi.DriveContentsResult>() {
        @Override
        public void onResult(@NonNull DriveApi.DriveContentsResult result) {
            // First step. Fresh empty contents are needed to create the file, and a failure here
            // ends the backup through handleBackupFailed.
            if (!result.getStatus().isSuccess()) {
                Log.v(TAG, "Error while trying to create new file contents");
                handleBackupFailed();
            } else {
                // Before creating new file, try to delete any existing file with the same name on GDrive
                DriveHelper.delete(api, Drive.DriveApi.getAppFolder(api), mSelectedBackupFilename, new DriveRequestCallback<Object>() {
                    @Override
                    public void onResult(Object res) {
                        // Request the creation of a new file on Drive
                        String mime = MimeTypeMap.getSingleton().getExtensionFromMimeType("db");
                        // The file is created only inside the delete callback, so the old file
                        // with this title is handled before the new one is added. The new file is
                        // starred and given the contents obtained in the outer result.
                        MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle(mSelectedBackupFilename).setMimeType(mime).setStarred(true).build();
                        Drive.DriveApi.getAppFolder(api).createFile(api, changeSet, result.getDriveContents())
                                .setResultCallback(backupFileCallback);
                    }

                    @Override
                    public void onFailed() {
                        // If the old file cannot be deleted, the backup stops here instead of
                        // creating a second file with the same title.
                        Log.v(TAG, "Error while trying to delete file contents");
                        handleBackupFailed();
                    }
                });
            }
        }
    };


    /**
     * Callback that gets called after a new file resource was created
     */
    private final ResultCallback<DriveFolder.DriveFileResult> backupFileCallback = new ResultCallback<DriveFolder.DriveFileResult>() {
        @Override
        public void onResult(DriveFolder.DriveFileResult result) {
            // Second step. The created file is opened write-only, and the chain continues in
            // backupContentsOpenedCallback.
            if (!result.getStatus().isSuccess()) {
                Log.v(TAG, "Error while trying to create the file");
                handleBackupFailed();
            } else {
                DriveFile file = result.getDriveFile();
                file.open(api, DriveFile.MODE_WRITE_ONLY, null)
                        .setResultCallback(backupContentsOpenedCallback);
            }
        }
    };


    /**
     * Callback triggered after a file signed for writing on Drive has been opened
     */
    private final ResultCallback<DriveApi.DriveContentsResult> backupContentsOpenedCallback = new ResultCallback<DriveApi.DriveContentsResult>() {
        @Override
        public void onResult(@NonNull DriveApi.DriveContentsResult result) {
            if (!result.getStatus().isSuccess()) {
                Log.v(TAG, "Error opening file");
                handleBackupFailed();
            } else {
                String filename = "zalbevik." + mSelectedBackupFilename;
                String path = DatabaseManager.getDatabaseFolderPath(mContext) + "/" + filename;
                DriveContents contents = result.getDriveContents();
                // Any exception while opening, reading or writing, such as a missing local file,
                // clears this flag, and the backup then ends without a commit.
                boolean wroteToContents = true;

                try {
                    // Read local file
                    BufferedInputStream in = new BufferedInputStream(new FileInputStream(path));
                    // Write it to the contents
                    BufferedOutputStream out = new BufferedOutputStream(contents.getOutputStream());

                    // Copies in 8192-byte chunks until read signals the end of the file.
                    byte[] buffer = new byte[8 * 1024];
                    int n;
                    while ((n = in.read(buffer)) > 0)
                        out.write(buffer, 0, n);

                    in.close();
                    // Closing out flushes the buffered bytes into the Drive contents. The commit
                    // below must come after this, or the last buffered chunk would not be
                    // uploaded.
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    wroteToContents = false;
                }

                if (!wroteToContents) {
                    handleBackupFailed();
                } else {
                    // Commit to GDrive the written file
                    contents.commit(api, null).setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {
                            if (!status.isSuccess()) {
                                handleBackupFailed();
                            } else {
                                saveLatestBackupDatetime(mContext, new Date());
                                if (mBackupListener != null)
                                    mBackupListener.onBackupCompleted();
                            }
                        }
                    });
                }
            }
        }
    };


    /**
     * Called when the backup process fails
     */
    private void handleBackupFailed() {
        // Posted to the main looper so the listener may touch the UI even when the failure arises
        // on a Drive callback thread. The listener always receives null as its argument.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mBackupListener != null) {
                    mBackupListener.onBackupFailed(null);
                }
            }
        };
        Handler handler = new Handler(mContext.getMainLooper());
        handler.post(runnable);
    }


    /**
     * Begin restore process
     */
    public void beginRestore() {
        // Like beginBackup, this returns without any message when no client is set.
        if (api == null) return;
        if (isSyncing) {
            showMessage(mContext.getString(R.string.backup_wait_sync));
        } else {
            // Get file names
            DriveHelper.getFolderFilenames(api, Drive.DriveApi.getAppFolder(api), new DriveRequestCallback<ArrayList<DriveHelper.File>>() {
                @Override
                public void onResult(ArrayList<DriveHelper.File> list) {
                    // A null list and an empty list both mean there are no backups. That case is
                    // shown as a toast, and no dialog opens.
                    if (list == null || list.size() <= 0) {
                        showMessage(mContext.getString(R.string.backup_no_backup_found));
                        return;
                    }
                    // Show dialog
                    final DatabaseListAdapter.OnItemClickListener<DriveHelper.File> itemClickListener = new DatabaseListAdapter.OnItemClickListener<DriveHelper.File>() {
                        @Override
                        public void onItemClickListener(DriveHelper.File item) {
                            // Tapping a row opens that file's own dialog, whose restore and delete
                            // choices lead back to restoreBackup and deleteBackup.
                            item.showDialog(mContext, new DriveHelper.File.BackupDialogCallback() {
                                @Override
                                public void onRestore(DriveHelper.File file) {
                                    restoreBackup(file);
                                }

                                @Override
                                public void onDelete(DriveHelper.File file) {
                                    // A successful delete needs no action here; only a failure is
                                    // reported, as an error toast.
                                    deleteBackup(file, new DriveRequestCallback<Object>() {
                                        @Override
                                        public void onResult(Object result) {}

                                        @Override
                                        public void onFailed() {
                                            showMessage(R.string.message_error);
                                        }
                                    });
                                }
                            });
                        }
                    };
                    // autoDismiss(false) keeps the list open while rows are tapped. Because of
                    // that, the negative button has to dismiss the dialog itself.
                    new MaterialDialog.Builder(mContext)
                            .negativeText(R.string.label_close)
                            .title(R.string.backup_all_backups)
                            .negativeColor(Color.parseColor("#757575"))
                            .backgroundColor(Color.parseColor("#fafafa"))
                            .autoDismiss(false)
                            .adapter(new DatabaseListAdapter(mContext, list, itemClickListener), null)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }

                @Override
                public void onFailed() {
                    // A failure to list the app folder is reported to the restore listener as a
                    // failed restore.
                    handleRestoreFailed();
                }
            });
        }
    }


    /**
     * Restores a database object file (backup) from Drive
     * Requires: Filename must be the name of an existing file on Google Drive
     * @param file representing the backup file on Google Drive
     */
    private void restoreDriveFile(@NonNull final DriveHelper.File file) {
        // Open dialog
        final MaterialDialog.SingleButtonCallback positiveCallback = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The title is captured only once the restore is confirmed, or once confirmation
                // is skipped. restoreContentsCallback later uses it to build the local path.
                mSelectedRestoreFilename = file.getTitle();
                // If the database has already been restored, replace the .db file. No need to create objects again
                DriveHelper.getFile(api, Drive.DriveApi.getAppFolder(api),
                        mSelectedRestoreFilename,
                        new DriveRequestCallback<ArrayList<DriveFile>>() {
                            @Override
                            public void onResult(ArrayList<DriveFile> files) {
                                // Only the first file with a matching title is opened. Finding
                                // none counts as a failure.
                                if (files != null && files.size() > 0) {
                                    DriveFile driveFile = files.get(0);
                                    driveFile.open(api, DriveFile.MODE_READ_ONLY, null).setResultCallback(restoreContentsCallback);
                                    // onRestoreStarted fires once the open request is issued,
                                    // before the contents arrive.
                                    if (mRestoreListener != null) mRestoreListener.onRestoreStarted();
                                } else {
                                    handleRestoreFailed();
                                }
                            }

                            @Override
                            public void onFailed() {
                                handleRestoreFailed();
                            }
                        });
            }
        };
        final MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                .title(R.string.backup_restore_confirm_dialog_title)
                .content(R.string.backup_restore_confirm_dialog_content)
                .positiveText(R.string.backup_start_restore)
                .negativeText(R.string.label_cancel)
                .onPositive(positiveCallback)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancelling clears the selection, and no restore listener is called.
                        mSelectedRestoreFilename = null;
                    }
                })
                .build();
        // Confirmation is asked only when a local database with this title exists, because the
        // restore would replace it. Otherwise the positive callback runs at once, with the built
        // dialog that is never shown.
        if (DatabaseManager.databaseExists(mContext, file.getTitle()))
            dialog.show();
        else positiveCallback.onClick(dialog, DialogAction.POSITIVE);
    }


    /**
     * Callback triggered after a file signed for reading on Drive has been opened
     */
    private final ResultCallback<DriveApi.DriveContentsResult> restoreContentsCallback = new ResultCallback<DriveApi.DriveContentsResult>() {
        @Override
        public void onResult(@NonNull DriveApi.DriveContentsResult result) {
            // The opened contents arrive here. A failure goes through handleRestoreFailed, which
            // also clears the selection.
            if (!result.getStatus().isSuccess()) {
                Log.v(TAG, "Error opening file");
                handleRestoreFailed();
            } else {
                // Write contents
                String filename = "zalbevik." + mSelectedRestoreFilename;
                String path = DatabaseManager.getDatabaseFolderPath(mContext) + "/" + filename;
                File obj = new File(path);
                // The contents are written to a temporary file first, which then replaces any
                // existing local file. If the copy or the replace fails, the old file is untouched.
                File tmp = new File(path + ".tmp");
                DriveContents contents = result.getDriveContents();
                boolean wroteToFile = true;
                try {
                    // From contents to local file
                    FileOutputStream fout = new FileOutputStream(tmp);
                    InputStream in = contents.getInputStream();
                    byte[] buff = new byte[8 * 1024];
                    int lenght;
                    // Reads until -1, the end of the stream, writing each chunk of up to 8192
                    // bytes to the temporary file.
                    while ((lenght = in.read(buff)) != -1) {
                        fout.write(buff, 0, lenght);
                    }
                    fout.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    wroteToFile = false;
                }

                // Once done with the contents, discard them
                contents.discard(api);

                // A copy error and a failed rename both count as failure. renameTo reports failure
                // by returning false rather than by throwing.
                if (wroteToFile && !tmp.renameTo(obj)) wroteToFile = false;

                if (!wroteToFile) {
                    // Removes the temporary file so that a partial copy is not left next to the
                    // database.
                    tmp.delete();
                    handleRestoreFailed();
                } else {
                    // Set the newly restored database as the default one in Db manager
                    DatabaseManager.setDefaultDatabase(mContext, mSelectedRestoreFilename);

                    // Save latest datetime and database
                    saveLatestRestoreDatetime(mContext, new Date());
                    saveLatestDatabaseRestored(mContext, mSelectedRestoreFilename);

                    // Notify completion
                    mSelectedRestoreFilename = null;
                    // The selection is cleared before the listener is notified, so no pending
                    // restore remains when completion is reported.
                    if (mRestoreListener != null) mRestoreListener.onRestoreCompleted();
                }
            }
        }
    };


    /**
     * Clears the restore selection at once, then reports the failure on the main thread with a
     * null argument, in the same way as handleBackupFailed.
     */
    private void handleRestoreFailed() {
        mSelectedRestoreFilename = null;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mRestoreListener != null) {
                    mRestoreListener.onRestoreFailed(null);
                }
            }
        };
        Handler handler = new Handler(mContext.getMainLooper());
        handler.post(runnable);
    }


    /**
     * Stores the date as text in the default locale's date-time format. getLatestBackupDatetime
     * parses it back with the same kind of formatter, so a change of locale between save and read
     * can make parsing fail.
     */
    public static void saveLatestBackupDatetime(Context context, Date date) {
        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        String dateString = SimpleDateFormat.getDateTimeInstance().format(date);
        editor.putString(BACKUP_LATEST, dateString);
        editor.apply();
    }


    /**
     * Returns null when the stored text, or the empty default used when nothing is saved, does not
     * parse; the ParseException is swallowed.
     */
    public static Date getLatestBackupDatetime(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        Date date = null;
        try {
            date = SimpleDateFormat.getDateTimeInstance().parse(prefs.getString(BACKUP_LATEST, ""));
        } catch (ParseException e) {
        }
        return date;
    }


    /**
     * Same scheme as the backup pair, stored under RESTORE_LATEST.
     */
    public static void saveLatestRestoreDatetime(Context context, Date date) {
        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        String dateString = SimpleDateFormat.getDateTimeInstance().format(date);
        editor.putString(RESTORE_LATEST, dateString);
        editor.apply();
    }


    /**
     * Returns null when nothing is stored or the stored text does not parse.
     */
    public static Date getLatestRestoreDatetime(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        Date date = null;
        try {
            date = SimpleDateFormat.getDateTimeInstance().parse(prefs.getString(RESTORE_LATEST, ""));
        } catch (ParseException e) {
        }
        return date;
    }


    /**
     * Saves the Drive title of the restored backup as given, e.g. "Physics.db".
     */
    public static void saveLatestDatabaseRestored(Context context, String database) {
        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DATABASE_RESTORED_LATEST, database);
        editor.apply();
    }


    public static String getLatestDatabaseRestored(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        // Returns "-" when no restore has been recorded.
        return prefs.getString(DATABASE_RESTORED_LATEST, "-");
    }


    /**
     * Show a toast
     * @param message message to be shown
     */
    private void showMessage(final String message) {
        // Posting to the main looper lets this be called from Drive callback threads, since a
        // Toast must be shown from a thread with a looper.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        };
        Handler handler = new Handler(mContext.getMainLooper());
        handler.post(runnable);
    }


    /**
     * Show a toast
     * @param res resource of the message to be shown
     */
    private void showMessage(final int res) {
        // The resource string is resolved inside the runnable, so it is looked up on the main
        // thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, mContext.getString(res), Toast.LENGTH_SHORT).show();
            }
        };
        Handler handler = new Handler(mContext.getMainLooper());
        handler.post(runnable);
    }


    /**
     * Gets shared preferences
     * @param context current context
     * @return SharedPreferences
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        // Every static reader and writer here uses the private preferences file named after
        // MainActivity's simple class name.
        return context.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }
}
