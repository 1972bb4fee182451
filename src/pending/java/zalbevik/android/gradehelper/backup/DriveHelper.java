/*
 * Lists, looks up and deletes children of a Google Drive folder, and reports each outcome through
 * a DriveRequestCallback. Each request registers a ResultCallback on its PendingResult, walks the
 * returned MetadataBuffer, releases it once read, and then calls exactly one of onResult or
 * onFailed. File keeps the title and dates copied out of Drive metadata and can show a details
 * dialog. That dialog's buttons hand the File back through BackupDialogCallback so the caller can
 * start a restore or a delete.
 */
package zalbevik.android.gradehelper.Backup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DriveHelper {

    /**
     * Lists the folder's children as File records holding only title and dates, so callers keep no
     * Drive buffer. An empty folder still succeeds, with an empty list.
     */
    public static void getFolderFilenames(final GoogleApiClient api, DriveFolder folder, final DriveRequestCallback<ArrayList<File>> callback) {
        PendingResult<DriveApi.MetadataBufferResult> result = folder.listChildren(api);
        result.setResultCallback(new ResultCallback<DriveApi.MetadataBufferResult>() {
            @Override
            public void onResult(@NonNull DriveApi.MetadataBufferResult result) {
                // A failed status ends the request here, before any buffer is touched.
                if (!result.getStatus().isSuccess())
                    callback.onFailed();
                else {
                    ArrayList<File> files = new ArrayList<>();
                    MetadataBuffer mdbuffer = null;
                    // Any exception while reading the buffer, including a null buffer, clears this
                    // flag, so the list gathered so far is dropped and the caller gets onFailed.
                    boolean success = true;
                    try {
                        mdbuffer = result.getMetadataBuffer();
                        if (mdbuffer == null)
                            throw new Exception("Buffer is null");
                        // Entries that are null or whose data is no longer valid are skipped
                        // rather than treated as errors.
                        for (Metadata md : mdbuffer)
                            if (md != null && md.isDataValid()) {
                                File file = new File();
                                file.title = md.getTitle();
                                file.createdDate = md.getCreatedDate();
                                file.modifiedDate = md.getModifiedDate();
                                files.add(file);
                            }

                    } catch (Exception e) {
                        e.printStackTrace();
                        success = false;
                    }
                    // The buffer is released on both the success path and the exception path,
                    // before the callback runs.
                    if (mdbuffer != null)
                        mdbuffer.release();
                    if (success)
                        callback.onResult(files);
                    else
                        callback.onFailed();
                }
            }
        });
    }

    /**
     * Finds children whose title equals filename exactly and returns DriveFile handles for them.
     * Unlike the listing above, zero matches counts as failure.
     */
    public static void getFile(final GoogleApiClient api, DriveFolder folder, final String filename, final DriveRequestCallback<ArrayList<DriveFile>> callback) {
        Query query = new Query.Builder().addFilter(Filters.eq(SearchableField.TITLE, filename)).build();
        PendingResult<DriveApi.MetadataBufferResult> result = folder.queryChildren(api, query);
        result.setResultCallback(new ResultCallback<DriveApi.MetadataBufferResult>() {
            @Override
            public void onResult(@NonNull DriveApi.MetadataBufferResult result) {
                if (!result.getStatus().isSuccess())
                    callback.onFailed();
                else {
                    ArrayList<DriveFile> files = new ArrayList<>();
                    MetadataBuffer mdbuffer = null;
                    boolean success = true;

                    try {
                        mdbuffer = result.getMetadataBuffer();
                        if (mdbuffer == null)
                            throw new Exception("Buffer is null");
                        for (Metadata md : mdbuffer)
                            if (md != null && md.isDataValid()) {
                                // Only a handle is built from the DriveId here; no file contents
                                // are opened.
                                DriveFile driveFile = Drive.DriveApi.getFile(api, md.getDriveId());
                                files.add(driveFile);
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                        success = false;
                    }
                    if (mdbuffer != null)
                        mdbuffer.release();
                    // Both an empty match list and a read error lead to onFailed, so the caller
                    // cannot tell "not found" from "error".
                    if (files.size() > 0 && success)
                        callback.onResult(files);
                    else
                        callback.onFailed();
                }
            }
        });
    }

    /**
     * Deletes every child whose title equals filename, reporting success only if every delete
     * succeeded. If nothing matches, the loop does no work and onResult(null) is called.
     */
    public static void delete(final GoogleApiClient api, DriveFolder folder, String filename, final DriveRequestCallback<Object> callback) {
        Query query = new Query.Builder().addFilter(Filters.eq(SearchableField.TITLE, filename)).build();
        final PendingResult<DriveApi.MetadataBufferResult> result = folder.queryChildren(api, query);
        result.setResultCallback(new ResultCallback<DriveApi.MetadataBufferResult>() {
            @Override
            public void onResult(@NonNull DriveApi.MetadataBufferResult result) {
                if (!result.getStatus().isSuccess())
                    callback.onFailed();
                else {
                    // The deletes run on a new thread because each one blocks on await(). As a
                    // result, both callbacks are invoked on that thread, not on the thread that
                    // delivered the query result.
                    Thread thread;
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MetadataBuffer mdbuffer = null;
                            boolean success = true;

                            try {
                                mdbuffer = result.getMetadataBuffer();
                                if (mdbuffer == null)
                                    throw new Exception("Buffer is null");
                                for (Metadata md : mdbuffer)
                                    if (md != null && md.isDataValid()) {
                                        DriveFile file = Drive.DriveApi.getFile(api, md.getDriveId());
                                        // Deletes are issued one after another; each waits for its
                                        // own status before the next starts.
                                        Status status = file.delete(api).await();
                                        // One failed delete makes the overall result a failure,
                                        // but the loop still tries the remaining matches.
                                        success = success && status.isSuccess();
                                    }
                            } catch (Exception e) {
                                e.printStackTrace();
                                success = false;
                            }
                            if (mdbuffer != null)
                                mdbuffer.release();
                            if (success)
                                callback.onResult(null);
                            else
                                callback.onFailed();
                        }
                    });
                    thread.start();

                }
            }
        });
    }

    /**
     * A snapshot of one backup's metadata, taken while its MetadataBuffer was still held. Fields
     * are left null when not set.
     */
    public static class File {
        private String title = null;
        private Date createdDate = null;
        private Date modifiedDate = null;

        /**
         * Never returns null; a missing title becomes an empty string.
         */
        public String getTitle() {
            return title != null ? title : "";
        }

        /**
         * With raw false, a title that StringUtils.hasSuffix reports as ending in db loses its
         * last three characters for display, for example "grades.db" becomes "grades".
         */
        public String getTitle(boolean raw) {
            if (raw)
                return getTitle();
            else {
                if (title == null)
                    return "";
                else
                    return StringUtils.hasSuffix(title, "db") ? title.substring(0, title.length() - 3) : title;
            }
        }

        public Date getCreatedDate() {
            return createdDate;
        }

        public Date getModifiedDate() {
            return modifiedDate;
        }

        /**
         * Builds and shows the backup details dialog. The view lookups and listeners are set up in
         * onShow, once the custom layout has been attached.
         */
        public void showDialog(Context context, @Nullable final BackupDialogCallback callback) {
            final MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .customView(R.layout.dialog_backup_details, false)
                    .negativeText(R.string.label_close)
                    .negativeColor(Color.parseColor("#757575"))
                    .backgroundColor(Color.parseColor("#fafafa"))
                    .build();
            // Clears the custom view's padding so the layout sets its own spacing.
            if (dialog.getCustomView() != null)
                dialog.getCustomView().setPadding(0, 0, 0, 0);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Dialog d = (Dialog) dialogInterface;
                    TextView tvTitle = (TextView) d.findViewById(R.id.tvTitle);
                    TextView tvDate = (TextView) d.findViewById(R.id.tvDate);
                    Button btDelete = (Button) d.findViewById(R.id.btDelete);
                    Button btRestore = (Button) d.findViewById(R.id.btRestore);

                    // Shows the display title, with the db suffix stripped.
                    tvTitle.setText(getTitle(false));
                    // Shows the modified date in day/month/two-digit-year form, or "-" when Drive
                    // supplied no date.
                    if (getModifiedDate() != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
                        tvDate.setText(sdf.format(getModifiedDate()));
                    } else
                        tvDate.setText("-");

                    btDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is dismissed before the callback runs, so a delete or
                            // restore started from the callback does not happen with this dialog
                            // still open.
                            dialog.dismiss();
                            if (callback != null)
                                callback.onDelete(File.this);
                        }
                    });

                    btRestore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            if (callback != null)
                                callback.onRestore(File.this);
                        }
                    });

                    // The medium Roboto typeface is set on the buttons only for API levels below
                    // Lollipop.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        btDelete.setTypeface(Fontutils.robotoMedium(context));
                        btRestore.setTypeface(Fontutils.robotoMedium(context));
                    }
                }
            });

            dialog.show();


        }

        /**
         * Receives the user's choice from the details dialog, together with the File it was shown
         * for.
         */
        public interface BackupDialogCallback {
            void onRestore(File file);

            void onDelete(File file);
        }
    }
}
