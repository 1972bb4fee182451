/*
 * Lets the user back up and restore app data on Google Drive through a GoogleApiClient that asks
 * for the Drive file and app-folder scopes. Once the client connects, a BackupManager is built
 * with three callbacks: sync callbacks re-enable the controls and load the backup list into the
 * adapter, and backup and restore callbacks lock the controls behind a progress dialog until they
 * finish. A failed connection either starts Google's resolution flow, whose result comes back
 * through onActivityResult, or shows an ErrorDialogFragment. The mResolvingError flag links these
 * paths, so only one resolution runs at a time and onStart does not reconnect while one is
 * pending.
 */
package zalbevik.android.gradehelper.Backup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.ThemeManager;

import java.util.ArrayList;
import java.util.Date;

/**
 * This activity provide interaction with Backup utilities
 * All Permissions to Google Drive API are requested here
 */
public class BackupActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "MainActivity";
    /**
     * Request code shared by startResolutionForResult, the Play Services error dialog and
     * onActivityResult, so every resolution result returns to the same switch case.
     */
    private static final int DIALOG_ERROR_CODE = 100;

    private View btBackup;
    private Button btRestore;
    private TextView tvLatestBackup;

    /**
     * True from the start of a resolution until onActivityResult or onDialogDismissed clears it;
     * while set, onStart skips connect and onConnectionFailed ignores further failures.
     */
    private boolean mResolvingError = false;
    /**
     * Set only by the connection callbacks; the backup and restore click handlers also need
     * mBackupManager to be non-null before they act.
     */
    private boolean isConnected = false;

    /**
     * Progress dialogs are created lazily by their getters and then reused for every later backup
     * or restore.
     */
    private MaterialDialog mBackupDialog = null;
    private MaterialDialog mRestoreDialog = null;

    private GoogleApiClient mApi;
    /**
     * Stays null until the first onConnected, so any use before then must be guarded.
     */
    private BackupManager mBackupManager;
    private BackupListAdapter mBackupAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeManager.applyTheme(this);
        setContentView(R.layout.activity_backup);

        initViews();

        // The client is built once per activity instance; connecting and disconnecting follow
        // onStart and onStop.
        mApi = new GoogleApiClient.Builder(this)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .addScope(Drive.SCOPE_APPFOLDER)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        btBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConnected && mBackupManager != null) {
                    mBackupManager.beginBackup();
                }
            }
        });

        btRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConnected && mBackupManager != null) {
                    mBackupManager.beginRestore();
                }
            }
        });

        // Clicking the account view either switches accounts or retries the connection, depending
        // on the client state.
        findViewById(R.id.vChooseAccount).setOnClickListener(chooseAccountListener);

        setBackupViews();

        // Controls stay disabled after connecting; only a BackupManager callback calls
        // setControlsEnabled(true).
        setControlsEnabled(false);

        // Below API 21 the headers get the Roboto Medium typeface from Fontutils.
        if (Build.VERSION.SDK_INT < 21) {
            ((TextView) findViewById(R.id.tvHeader1)).setTypeface(Fontutils.robotoMedium(this));
            ((TextView) findViewById(R.id.tvHeader2)).setTypeface(Fontutils.robotoMedium(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting while a resolution activity is open would start a second connection attempt,
        // so the attempt waits until the result arrives.
        if (!mResolvingError) {
            mApi.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnects on every stop; onConnected runs again on the next start and builds a fresh
        // BackupManager.
        mApi.disconnect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.v(TAG, "Connected successfully");
        isConnected = true;

        // Init Backup Manager
        mBackupManager = new BackupManager(this, mApi, mSyncCallback, mBackupCallback, mRestoreCallback);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.v(TAG, "Connection suspended");
        isConnected = false;
        // The manager is kept, but its controls are disabled until a later callback enables them.
        setControlsEnabled(false);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        Log.v(TAG, "Connection failed");
        isConnected = false;

        if (mResolvingError) {
            // Already attempting to resolve an error.
            return;
        } else if (result.hasResolution()) {
            // Set before the resolution starts, so the onStart that runs when this activity
            // returns does not call connect.
            mResolvingError = true;
            try {
                result.startResolutionForResult(this, DIALOG_ERROR_CODE);
            } catch (IntentSender.SendIntentException e) {
                // There was an error with the resolution intent.
                e.printStackTrace();
            }
        } else {
            // The error code goes into the fragment arguments so that onCreateDialog can read it
            // even after the fragment is recreated.
            ErrorDialogFragment fragment = new ErrorDialogFragment();
            Bundle args = new Bundle();
            args.putInt("error", result.getErrorCode());
            fragment.setArguments(args);
            fragment.show(getSupportFragmentManager(), "errordialog");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case DIALOG_ERROR_CODE:
                // Cleared whatever the result is, so a later onStart or failure can act normally
                // again.
                mResolvingError = false;
                if (resultCode == RESULT_OK) {
                    // Make sure the app is not already connected or attempting to connect
                    if (!mApi.isConnecting() && !mApi.isConnected()) {
                        mApi.connect();
                    }
                } else {
                    // A cancelled resolution leaves the screen disabled; the account view can
                    // still retry through connect.
                    setControlsEnabled(false);
                }
                break;
        }
    }

    /**
     * Called from ErrorDialogFragment.onDismiss, so a dismissed Play Services dialog releases the
     * resolution lock.
     */
    public void onDialogDismissed() {
        mResolvingError = false;
    }

    /* Local methods */

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvLatestBackup = (TextView) findViewById(R.id.tvLatestBackup);
        btBackup = findViewById(R.id.btBackup);
        btRestore = (Button) findViewById(R.id.btRestore);
        RecyclerView rvBackups = (RecyclerView) findViewById(R.id.recyclerView);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Vertical scrolling is turned off in this layout manager, so the list does not scroll on
        // its own.
        rvBackups.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvBackups.setHasFixedSize(true);
        mBackupAdapter = new BackupListAdapter();
        mBackupAdapter.setOnItemClickListener(backupListItemListener);
        rvBackups.setAdapter(mBackupAdapter);
    }

    private void setBackupViews() {
        String text;
        // Null when no backup has been recorded.
        Date backupDate = BackupManager.getLatestBackupDatetime(this);

        if (backupDate == null) {
            text = getResources().getString(R.string.backup_no_last_backup);
            tvLatestBackup.setText(text);
        } else {
            // Elapsed time since the last backup; for example, a backup 5 minutes ago gives 300000
            // ms, which DateUtils.formatTime turns into text for the label. A negative value,
            // meaning the stored time is in the future, is shown as no backup.
            long millis = System.currentTimeMillis() - backupDate.getTime();
            if (millis < 0) {
                text = getResources().getString(R.string.backup_no_last_backup);
                tvLatestBackup.setText(text);
            } else {
                text = String.format(
                        getResources().getString(R.string.backup_last_backup),
                        DateUtils.formatTime(millis, getResources()));
                tvLatestBackup.setText(text);
            }
        }
    }

    /**
     * Indeterminate progress dialog (progress(true, 0)) built on first use.
     */
    private MaterialDialog getBackupProgressDialog() {
        if (mBackupDialog == null) {
            mBackupDialog = new MaterialDialog.Builder(this)
                    .content(R.string.backup_in_progress)
                    .progress(true, 0)
                    .build();
        }
        return mBackupDialog;
    }

    private MaterialDialog getRestoreProgressDialog() {
        if (mRestoreDialog == null) {
            mRestoreDialog = new MaterialDialog.Builder(this)
                    .content(R.string.backup_restoring)
                    .progress(true, 0)
                    .build();
        }
        return mRestoreDialog;
    }

    /**
     * Disabled buttons are drawn at half opacity and enabled ones at full opacity.
     */
    private void setControlsEnabled(boolean enabled) {
        btBackup.setEnabled(enabled);
        btRestore.setEnabled(enabled);

        float val = 1.0f;
        if (!enabled) {
            val = 0.5f;
        }
        btBackup.setAlpha(val);
        val = 1.0f;
        if (!enabled) {
            val = 0.5f;
        }
        btRestore.setAlpha(val);
    }

    /* Callbacks */
    final BackupCallback mBackupCallback = new BackupCallback() {
        @Override
        public void onBackupStarted() {
            setControlsEnabled(false);
            getBackupProgressDialog().show();
        }

        @Override
        public void onBackupCompleted() {
            Toast.makeText(BackupActivity.this, R.string.backup_backup_completed, Toast.LENGTH_SHORT).show();
            // Refreshes the last-backup label, which reads the date again from BackupManager.
            setBackupViews();
            setControlsEnabled(true);
            getBackupProgressDialog().dismiss();
        }

        @Override
        public void onBackupFailed(@Nullable Integer error) {
            Toast.makeText(BackupActivity.this, R.string.backup_backup_failed, Toast.LENGTH_SHORT).show();
            setControlsEnabled(true);
            getBackupProgressDialog().dismiss();
        }
    };

    /**
     * Mirrors mBackupCallback but for restores; the last-backup label is not refreshed here.
     */
    final RestoreCallback mRestoreCallback = new RestoreCallback() {
        @Override
        public void onRestoreStarted() {
            setControlsEnabled(false);
            getRestoreProgressDialog().show();
        }

        @Override
        public void onRestoreCompleted() {
            Toast.makeText(BackupActivity.this, R.string.backup_restore_completed, Toast.LENGTH_SHORT).show();
            setControlsEnabled(true);
            getRestoreProgressDialog().dismiss();
        }

        @Override
        public void onRestoreFailed(@Nullable Integer error) {
            Toast.makeText(BackupActivity.this, R.string.backup_restore_failed, Toast.LENGTH_SHORT).show();
            setControlsEnabled(true);
            getRestoreProgressDialog().dismiss();
        }
    };

    final SyncCallback mSyncCallback = new SyncCallback() {
        @Override
        public void onSyncStarted() {
            setControlsEnabled(false);
        }

        // Both a completed and a failed sync re-enable the controls and request the backup list,
        // so the list can still load after a failed sync.
        @Override
        public void onSyncCompleted() {
            setControlsEnabled(true);
            mBackupManager.getBackupList(backupListCallback);
        }

        @Override
        public void onSyncFailed() {
            setControlsEnabled(true);
            mBackupManager.getBackupList(backupListCallback);
        }
    };

    final View.OnClickListener chooseAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mApi != null) {
                if (mApi.isConnected()) {
                    // Clears the chosen account and reconnects so a different account can be
                    // picked; the adapter is emptied so the old account's backups are not shown.
                    mApi.clearDefaultAccountAndReconnect();
                    mBackupAdapter.setItems(null);
                } else {
                    mApi.connect();
                }
            }
        }
    };

    final DriveRequestCallback<ArrayList<DriveHelper.File>> backupListCallback = new DriveRequestCallback<ArrayList<DriveHelper.File>>() {
        @Override
        public void onResult(ArrayList<DriveHelper.File> files) {
            mBackupAdapter.setItems(files);
        }

        // A failed list request leaves the adapter unchanged.
        @Override
        public void onFailed() {

        }
    };

    final BackupListAdapter.OnItemClickListener backupListItemListener = new BackupListAdapter.OnItemClickListener() {
        @Override
        public void onItemClickListener(DriveHelper.File item) {
            // The item's own dialog offers restore and delete and passes the chosen file back
            // through these callbacks.
            item.showDialog(BackupActivity.this, new DriveHelper.File.BackupDialogCallback() {
                @Override
                public void onRestore(DriveHelper.File file) {
                    mBackupManager.restoreBackup(file);
                }

                @Override
                public void onDelete(DriveHelper.File file) {
                    mBackupManager.deleteBackup(file, new DriveRequestCallback<Object>() {
                        @Override
                        public void onResult(Object o) {
                            // After a successful delete, the list is requested again so the
                            // deleted backup disappears.
                            mBackupManager.getBackupList(backupListCallback);
                        }

                        @Override
                        public void onFailed() {
                            Toast.makeText(BackupActivity.this, R.string.message_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    };

    /**
     * A fragment to display an error dialog
     */
    public static class ErrorDialogFragment extends DialogFragment {

        /**
         * Fragments need a public no-argument constructor so the system can recreate them.
         */
        public ErrorDialogFragment() {
        }

        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Get the error code and retrieve the appropriate dialog
            int errorCode = this.getArguments().getInt("error");
            // Passing DIALOG_ERROR_CODE makes any resolution started from this dialog report back
            // to BackupActivity.onActivityResult.
            return GooglePlayServicesUtil.getErrorDialog(errorCode,
                    this.getActivity(), DIALOG_ERROR_CODE);
        }

        /**
         * Assumes the host activity is a BackupActivity; resets its resolution flag when the
         * dialog closes.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            ((BackupActivity) getActivity()).onDialogDismissed();
        }
    }
}
