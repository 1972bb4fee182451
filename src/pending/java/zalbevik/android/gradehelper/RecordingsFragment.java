/*
 * Records microphone audio into a folder on external storage, lists the recordings through an
 * adapter, plays one back when it is tapped, and lets a dialog rename or delete it. The floating
 * button toggles recording: startRecording checks permissions and storage, builds a
 * timestamp-named file path and starts a MediaRecorder, stopRecording releases it, and updateUI
 * swaps the icon based on the isRecording flag. The recorder, the player and that flag are static
 * fields, so every instance of this fragment shares them. Starting playback slides a bar with a
 * stop button into view and lifts the button by the bar's height. Completion, an error or
 * stopPlaying slides them back, and onStop stops both recording and playback.
 */
package zalbevik.android.gradehelper;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.adapters.RecordingsListAdapter;
import zalbevik.android.gradehelper.dialogs.RecordingDialog;
import zalbevik.android.gradehelper.interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.utilities.Fontutils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RecordingsFragment extends Fragment implements RecordingsListAdapter.RecordingsCallback {
    /**
     * Request code used in onCreate and matched in onRequestPermissionsResult; startRecording
     * requests with 101, so its result does not reach the case below.
     */
    private static final int EXTERNAL_STORAGE_CODE = 11;

    private RecordingsListAdapter mAdapter;

    /**
     * Static, so a player started by one instance of this fragment is the one the next instance
     * stops; set anew by startPlaying and nulled only by stopPlaying.
     */
    private static MediaPlayer mPlayer;
    /**
     * Null whenever no recording is running: stopRecording and a failed start both release it and
     * set it to null.
     */
    private static MediaRecorder mRecorder;
    /**
     * Becomes true only after start() succeeds and goes back to false only inside stopRecording
     * when a recorder existed.
     */
    private static boolean isRecording;

    /**
     * Substrings a new recording name may not contain; the rename callback rejects a name that
     * holds any of them.
     */
    final String[] ReservedChars = new String[]{"|","\\","?","*","<","\"",":",">", "/"};

    private View vEmpty;
    private View mSnackbarContainer;
    private FloatingActionButton fab;

    final View.OnClickListener fabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The same button stops a running recording or starts a new one, depending on the
            // shared flag.
            if (isRecording) {
                stopRecording();
                // Reloads the list so the file just finished shows up.
                mAdapter.update();
            } else {
                try {
                    startRecording();
                } catch (Exception e) {
                    // startRecording throws when permissions, storage or the recorder fail; the
                    // flag is then unchanged, so updateUI keeps the microphone icon.
                    e.printStackTrace();
                }
            }
            updateUI();
        }
    };

    final OnItemClickListener<Bundle> itemClickListener = new OnItemClickListener<Bundle>() {
        @Override
        public void onItemClick(Bundle item) {
            // Adapter items hold the name without extension, so ".mp3" is added; for example
            // "15032016020509" becomes "15032016020509.mp3".
            String filename = String.format("%s.mp3", item.getString("Filename", ""));
            try {
                startPlaying(filename);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
            }
        }
    };

    final OnCountChangedListener countChangedListener = new OnCountChangedListener() {
        @Override
        public void onCountChanged(int count) {
            // The count can arrive before onCreateView has found the view, so a null view is
            // skipped.
            if (vEmpty != null)
                vEmpty.setVisibility((count > 0) ? View.GONE : View.VISIBLE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is created here, before any view exists, and is attached to the RecyclerView
        // later in onCreateView.
        mAdapter = new RecordingsListAdapter(getActivity(), itemClickListener, this, countChangedListener);

        // Asks for storage access up front; the answer arrives in onRequestPermissionsResult under
        // EXTERNAL_STORAGE_CODE.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    EXTERNAL_STORAGE_CODE);
        }
        try {
            // getRecordingsPath throws when the folder cannot be made, for instance before storage
            // permission is granted; the exception is only logged, and the path is set again after
            // a grant.
            mAdapter.setRecordingsPath(getRecordingsPath(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case EXTERNAL_STORAGE_CODE:
                // An empty result array is treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        mAdapter.setRecordingsPath(getRecordingsPath(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so files added, renamed or deleted meanwhile are reflected.
        mAdapter.update();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stopping here releases the recorder and the player whenever the fragment is no longer
        // visible, so neither keeps running in the background.
        stopRecording();
        stopPlaying();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recordings, container, false);

        TextView tvStop = (TextView) v.findViewById(R.id.tvStop);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);

        vEmpty = v.findViewById(R.id.noRecordings);
        fab = (FloatingActionButton) v.findViewById(R.id.fab);
        mSnackbarContainer = v.findViewById(R.id.recording);

        fab.setOnClickListener(fabClickListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);

        tvStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlaying();
            }
        });

        // Sets the button icon from the current flag as soon as the view exists.
        updateUI();

        // Below Lollipop the two labels get the typeface returned by Fontutils.robotoMedium.
        if (Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP) {
            tvStop.setTypeface(Fontutils.robotoMedium(getActivity()));
            ((TextView)v.findViewById(R.id.tvNoRecordings)).setTypeface(Fontutils.robotoMedium(getActivity()));
        }

        return v;
    }

    private void startRecording() throws Exception {
        // Guards against a second start while the shared recorder is running.
        if (isRecording) throw new Exception("It's already recording");


        // Collects only the permissions not yet granted, at most two.
        ArrayList<String> permissions = new ArrayList<>(2);

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // If anything is missing, it asks for it and aborts by throwing; the user has to tap the
        // button again once access is granted.
        if (permissions.size() > 0) {
            String[] array = new String[permissions.size()];
            array = permissions.toArray(array);
            ActivityCompat.requestPermissions(getActivity(),array,101);

            throw new Exception("Permissions required: " + permissions.size());
        }

        // Recording needs external storage mounted; otherwise it shows a toast and throws.
        if (!getExternalStorageAvailable()) {
            Toast.makeText(getActivity(), R.string.recordings_storage_not_available,
                    Toast.LENGTH_SHORT).show();
            throw new Exception("External storage not available");
        }

        String folderPath = getRecordingsPath();
        // Names the file from the current time with a 12-hour clock and no AM/PM marker; for
        // example, 15 March 2016 at 14:05:09 gives "15032016020509.mp3".
        String filename = String.format("%s.mp3",
                new SimpleDateFormat("ddMMyyyyhhmmss", Locale.ENGLISH).format(new Date()));
        String outputFilePath = String.format("%s/%s", folderPath, filename);

        // A recorder is configured only when none exists, and both stop and a failed start null
        // it, so each new recording gets a fresh recorder with its own output path.
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
            // MediaRecorder needs the source set before the output format, and the format before
            // the encoder; the audio is AAC in an MPEG-4 container at 128 kbit/s and 44.1 kHz.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioEncodingBitRate(128000);
            mRecorder.setAudioSamplingRate(44100);
            mRecorder.setOutputFile(outputFilePath);
        }

        // If prepare or start fails, the recorder is released and nulled so the next attempt
        // builds a new one, and the error is rethrown to the click handler.
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            mRecorder.release();
            mRecorder = null;
            throw e;
        }
        isRecording = true;
    }

    private void stopRecording() {
        if (mRecorder != null) {
            try {
                // stop() can throw a RuntimeException, for example when called right after start;
                // it is caught so that release and the reset below still run.
                mRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
            isRecording = false;
        }
    }

    /**
     * Playback needs mounted storage; without it the method only shows a toast and returns without
     * throwing.
     */
    private void startPlaying(@NonNull String filename) throws Exception {
        if (!getExternalStorageAvailable()) {
            Toast.makeText(getActivity(), R.string.recordings_storage_not_available,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // A player that is still playing is stopped and released before being replaced; a finished
        // one is simply dropped when the field is reassigned.
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                mPlayer.release();
            }
        }

        String folderPath = getRecordingsPath();
        // The Uri is built from a plain file-system path, "<folder>/<name>.mp3", with no scheme.
        Uri uri = Uri.parse(String.format("%s/%s", folderPath, filename));

        mPlayer = new MediaPlayer();

        // Playback starts from the prepared callback, not directly after prepare().
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });

        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion only the bar is hidden; the player stays in the field until
                // stopPlaying or the next startPlaying.
                hidePlayingSnackBar();
            }
        });

        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                hidePlayingSnackBar();
                // Returning false makes MediaPlayer also call the completion listener after the
                // error.
                return false;
            }
        });

        mPlayer.setDataSource(getActivity(), uri);
        mPlayer.prepare();

        // The bar with the stop button appears only after prepare() returned without throwing.
        showPlayingSnackBar();
    }

    private void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        // The bar is hidden even when no player exists, so the stop button always leaves the
        // screen.
        hidePlayingSnackBar();
    }

    /**
     * Called from the adapter with a list position; builds the rename and delete actions for that
     * item and hands them to RecordingDialog.
     */
    @Override
    public void showDialog(int position) {
        final Bundle recording = mAdapter.getItem(position);

        MaterialDialog.SingleButtonCallback editCallback =
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Reads the new name from the input field inside the dialog's view.
                        EditText etInput = (EditText)dialog.findViewById(R.id.etInput);
                        String rename = etInput.getText().toString();
                        boolean reserved = false;

                        // For example, "week 3/notes" is rejected because it contains "/".
                        for (String c : ReservedChars) {
                            if (rename.contains(c)) reserved = true;
                        }

                        // The empty-name check comes first, so an empty field reports missing
                        // input rather than a reserved character.
                        if (rename.isEmpty()) {
                            Toast.makeText(
                                    getActivity(),
                                    R.string.message_complete_all_fields,
                                    Toast.LENGTH_SHORT).show();
                        } else if (reserved) {
                            Toast.makeText(
                                    getActivity(),
                                    R.string.message_special_characters_not_allowed,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            String path = null;

                            try {
                                // The trailing slash lets the old and the new name be appended
                                // directly.
                                path = getRecordingsPath() + "/";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The path is null only when getRecordingsPath threw.
                            if (path == null) {
                                Toast.makeText(
                                        getActivity(),
                                        R.string.recordings_storage_not_available,
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }

                            File from = new File(path + recording.getString(
                                    "Filename", "") + ".mp3");
                            File to = new File(path + rename + ".mp3");

                            // An existing target is never overwritten, and the dialog stays open
                            // so another name can be tried.
                            if (to.exists()) {
                                Toast.makeText(
                                        getActivity(),
                                        R.string.recordings_rename_error,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // A missing source or a failed renameTo shows a generic error; in
                                // this branch the dialog closes whether or not the rename
                                // succeeded.
                                if (!from.exists() || !from.renameTo(to)) {
                                    Toast.makeText(
                                            getActivity(),
                                            R.string.message_error,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    mAdapter.update();
                                }
                                dialog.dismiss();
                            }
                        }
                    }
                };

        View.OnClickListener deleteCallback = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = null;

                try {
                    // Uses the same "<folder>/<name>.mp3" convention as playback and rename.
                    path = String.format("%s/%s.mp3", getRecordingsPath(),
                            recording.getString("Filename", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (path == null) {
                    Toast.makeText(
                            getActivity(),
                            R.string.recordings_storage_not_available,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                File file = new File(path);

                // A failed delete only shows a toast; the list is reloaded either way.
                if (!file.delete()) {
                    Toast.makeText(
                            getActivity(),
                            R.string.recordings_dialog_file_not_deleted,
                            Toast.LENGTH_SHORT).show();
                }

                mAdapter.update();
            }
        };

        RecordingDialog.newInstance(
                getActivity(),
                recording,
                editCallback,
                deleteCallback).show();
    }

    private void showPlayingSnackBar() {
        // Moves the bar to its resting position over 250 ms; the end listener also sets the final
        // value directly.
        mSnackbarContainer.animate()
                .translationY(0)
                .setDuration(250)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mSnackbarContainer.setTranslationY(0);
                    }
                });

        // Lifts the button by the bar's current height so it sits above the bar; the height is
        // read when this is called, so it is 0 if the bar has not been laid out yet.
        fab.animate()
                .translationY(-mSnackbarContainer.getHeight())
                .setDuration(250)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        fab.setTranslationY(-mSnackbarContainer.getHeight());
                    }
                });
    }

    private void hidePlayingSnackBar() {
        // Pushes the bar down by its own height, out of view; a bar 56 px tall ends at
        // translationY 56.
        mSnackbarContainer.animate()
                .translationY(mSnackbarContainer.getHeight())
                .setDuration(250)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mSnackbarContainer.setTranslationY(mSnackbarContainer.getHeight());
                    }
                });

        // Returns the button to its normal position, matching the bar moving away.
        fab.animate()
                .translationY(0)
                .setDuration(250)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        fab.setTranslationY(0);
                    }
                });
    }

    private void updateUI() {
        // The pause icon stands for a running recording, and the microphone icon for none.
        fab.setImageResource(isRecording ?
                R.drawable.ic_pause_white_24dp : R.drawable.ic_microphone_white_24dp);
    }

    /**
     * Makes sure the folder exists before returning its path, and throws when it cannot be created
     * or is not a directory.
     */
    private String getRecordingsPath() throws Exception {
        if (!makeDirectory()) throw new Exception("Couldn't make recordings directory");
        return Environment.getExternalStorageDirectory().getPath() + "/School Recordings";
    }

    private boolean makeDirectory() {
        File file = new File(Environment.getExternalStorageDirectory() + "/School Recordings");
        // A missing folder is created with mkdir, which creates only the last directory level; an
        // existing entry counts only if it is a directory, so a plain file with that name gives
        // false.
        return !file.exists() ? file.mkdir() : file.isDirectory();
    }

    private boolean getExternalStorageAvailable() {
        // Only MEDIA_MOUNTED counts as available; read-only and every other state do not.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
}
