/*
 * Shows the audio files kept in an app-private recordings folder, records new ones from the
 * microphone and plays, renames or deletes existing ones. The recorder, player and recording flag
 * sit in the companion object, so they are shared by every instance of this fragment and outlive
 * any single view. Record taps toggle between startRecording and stopRecording. Item taps go
 * through itemListener to playback, and the adapter's selection callback opens a details dialog
 * whose rename and delete paths finish with listAdapter.reload. The binding exists only between
 * onCreateView and onDestroyView, and onPause always stops both recording and playback.
 */
package zalbevik.android.gradehelper

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.calendar.RecordingsAdapter
import app.callbacks.CountListener
import app.callbacks.NameClickListener
import com.google.android.material.elevation.SurfaceColors as SurfaceColor
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.ui.binding.FragmentRecordingsBinding
import com.afollestad.materialdialogs.MaterialDialog as AppDialog
import com.afollestad.materialdialogs.LayoutMode as DialogSize
import app.daytime.RecordingDialogs
import com.afollestad.materialdialogs.bottomsheets.BottomSheet as DialogConfig
import app.ui.extensions.animateBackgroundColor
import app.ui.extensions.getDialogBehavior
import app.ui.extensions.isDarkMode
import app.ui.extensions.setNavigationBarStyle
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight
import app.ui.extensions.setPaddingStart
import app.ui.extensions.setPaddingTop

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The adapter receives this fragment as its selection listener in onCreate, so selections come
 * back through onRecordingSelected with an adapter position.
 */
class RecordingsFragment : BaseFragment(), RecordingsAdapter.RecordingSelectionListener {
    /**
     * Null outside the view lifecycle; the animation end listeners read it with safe calls so a
     * finished animation on a destroyed view does nothing.
     */
    private var binding: FragmentRecordingsBinding? = null
    private lateinit var listAdapter: RecordingsAdapter
    /**
     * Set in onCreateView and read by ScrollListener to choose the background for the top and the
     * scrolled states.
     */
    private var backgroundColor = 0
    private var elevatedColor = 0

    companion object {
        /**
         * Kept at companion level, so a recording or playback started by one fragment instance can
         * be stopped by another; recording is true only after a successful start and until
         * stopRecording.
         */
        private var recorder: MediaRecorder? = null
        private var player: MediaPlayer? = null
        private var recording = false
        /**
         * Returns filesDir/recordings, creating it when needed, or null when it cannot be created;
         * every caller treats null as storage being unavailable.
         */
        fun getRecordingsDir(context: Context): File? {
            val dir = File(context.filesDir, "recordings")

            // A plain file occupying the folder's name is removed first
            if (!dir.isDirectory) {
                // When nothing exists at the path, isDirectory is also false and this delete just
                // has nothing to remove.
                dir.delete()
            }

            // mkdirs is only tried when the path is absent; a failure returns null instead of a
            // folder that does not exist.
            if (!dir.exists() && !dir.mkdirs()) {
                return null
            }

            return dir
        }
    }

    /**
     * Each entry is tested as a substring of the new name in renameRecording, so any single
     * occurrence rejects the name.
     */
    private val invalidChars = arrayOf("|", "\\", "?", "*", "<", "\"", ":", ">", "/")
    /**
     * The result callback is empty, so granting access does not start recording; the user has to
     * press the record button again.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    private val fabClickListener = View.OnClickListener { onRecordClick(it) }
    /**
     * The payload is cast to Bundle?, the same object shape whose "Filename" entry the playback,
     * rename and delete paths read.
     */
    private val itemListener = NameClickListener { playRecording(it as Bundle?) }
    private val countListener = CountListener { updateEmptyView(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate rather than onCreateView, so the adapter and its contents survive view
        // recreation; the directory is only set when getRecordingsDir succeeds.
        listAdapter = RecordingsAdapter(requireActivity(), itemListener, this, countListener)
        getRecordingsDir(requireContext())?.let { dir ->
            listAdapter.setDirectory(dir.path, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = FragmentRecordingsBinding.inflate(inflater, container, false)
        val binding = requireBinding()
        val rootView = binding.root
        val fab = binding.fab
        val emptyState = binding.emptyState
        if (isNavigationRailVisible()) rootView.setPaddingStart(resources.getDimensionPixelSize(R.dimen.navigation_rail_width))
        // When the rail is visible and the drawer is not hidden, this second call overwrites the
        // start padding set just above.
        if (!isNavigationDrawerHidden()) rootView.setPaddingStart(resources.getDimensionPixelSize(R.dimen.navigation_drawer_expanded_width))
        backgroundColor =
            if (rootView.context.isDarkMode()) SurfaceColor.SURFACE_0.getColor(rootView.context) else SurfaceColor.SURFACE_1.getColor(
                rootView.context
            )
        elevatedColor = SurfaceColor.SURFACE_2.getColor(rootView.context)
        fab.setOnClickListener(fabClickListener)
        emptyState.emptyTitleText.setText(R.string.recordings_fragment_no_recordings)
        emptyState.emptySubtitleText.setText(R.string.recordings_empty_subtitle)
        com.bumptech.glide.Glide.with(emptyState.emptyIcon)
            .load(R.drawable.ic_set_error_state_19)
            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(emptyState.emptyIcon)

        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = listAdapter
        recyclerView.setHasFixedSize(true)
        binding.stopButton.setOnClickListener { onStopClick(it) }

        // Reads the shared recording flag, so a recreated view shows the pause icon while a
        // recording is still running.
        updateRecordIcon()

        // Embedded instances never get the scroll listener, so their background stays at
        // backgroundColor.
        if (!isEmbedded()) {
            recyclerView.addOnScrollListener(ScrollListener(rootView, this))
        }
        // These values are captured once so applyInsets always adds the insets to the original
        // values; with a top padding of 16 and a 24 status bar the result is 40 on every dispatch,
        // not 64 on the second one.
        val initialTopPadding = rootView.paddingTop
        val initialBottomPadding = (fab.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        val initialLeft = (fab.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        val initialRight = (fab.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
        val initialPaddingLeft = recyclerView.paddingLeft
        val initialPaddingRight = recyclerView.paddingRight
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            applyInsets(initialTopPadding, initialBottomPadding, initialLeft, initialRight, initialPaddingLeft, initialPaddingRight, v, insets)
        }
        rootView.setBackgroundColor(backgroundColor)
        recyclerView.setBackgroundColor(backgroundColor)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        activity?.setNavigationBarStyle(true, backgroundColor)
        // Reloading on resume picks up files that were added or removed while the fragment was not
        // in front.
        listAdapter.reload()
    }

    override fun onPause() {
        super.onPause()
        // onPause comes before onDestroyView, so the showControls call inside stopPlayback still
        // finds a binding.
        stopRecording()
        stopPlayback()
    }

    private fun requireBinding(): FragmentRecordingsBinding {
        // Throws IllegalStateException when called before onCreateView or after onDestroyView.
        return checkNotNull(binding)
    }

    private fun updateEmptyView(items: Int) {
        // A count of zero or less shows the empty state; any positive count hides it.
        requireBinding().emptyState.root.visibility =
            if (items > 0) View.GONE else View.VISIBLE
    }

    override fun onRecordingSelected(position: Int) {
        // getItem can return null, and the !! below then throws before any dialog is built.
        val recordingInfo = listAdapter.getItem(position)
        RecordingDialogs.createDetailsDialog(
            requireContext(),
            recordingInfo!!,
            activity?.let { getDialogBehavior(it) } ?: DialogConfig(DialogSize.WRAP_CONTENT),
            { dialog, value -> handleRename(recordingInfo, dialog as AppDialog, value as String) },
            { handleDelete(recordingInfo) }
        ).show()
    }

    private fun handleRename(recordingInfo: Bundle?, dialog: AppDialog, value: String) {
        renameRecording(dialog, recordingInfo!!, value)
    }

    private fun handleDelete(recordingInfo: Bundle?) {
        deleteRecording(recordingInfo!!)
    }

    private fun deleteRecording(recordingInfo: Bundle) {
        var filePath: String? = null
        try {
            // The path is built as folder/Filename.mp3; if getRecordingsDir returns null, the !!
            // throws, the catch swallows it and filePath stays null for the check below.
            filePath = "%s/%s.mp3".format(
                getRecordingsDir(requireContext())!!.path,
                recordingInfo.getString("Filename", "")
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (filePath == null){
            Toast.makeText(requireContext(), R.string.recordings_storage_not_available, Toast.LENGTH_SHORT).show()
            return
        }
        val file = File(filePath)
        // The list is reloaded even when the delete fails, so it always reflects what is actually
        // on disk.
        if (!file.delete()){
            Toast.makeText(requireContext(), R.string.recordings_dialog_file_not_deleted, Toast.LENGTH_SHORT).show()
        }
        listAdapter.reload()
    }

    private fun renameRecording(dialog: AppDialog, recordingInfo: Bundle, value: String) {
        // The checks run in order (empty name, forbidden characters, storage, name collision), and
        // each failure returns with the dialog still open.
        if (value.isEmpty()) {
            Toast.makeText(requireContext(), R.string.message_complete_all_fields, Toast.LENGTH_SHORT).show()
            return
        }
        for (ch in invalidChars) {
            if (value.contains(ch)) {
                Toast.makeText(
                    requireContext(),
                    R.string.message_special_characters_not_allowed,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        }
        var filePath: String? = null
        try {
            filePath = getRecordingsDir(requireContext())!!.path + "/"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (filePath == null){
            Toast.makeText(requireContext(), R.string.recordings_storage_not_available, Toast.LENGTH_SHORT).show()
            return
        }

        val oldFile = File(filePath + recordingInfo.getString("Filename", "") + ".mp3")
        val newFileName: String = value
        val newFile = File(filePath + newFileName +".mp3")
        if (newFile.exists()) {
            // The dialog stays open so another name can be entered
            Toast.makeText(requireContext(), R.string.recordings_rename_error, Toast.LENGTH_SHORT).show()
            return
        } else {
            // A missing source file or a failed rename shows a generic error, but the dialog is
            // still dismissed below.
            if (!oldFile.exists() || !oldFile.renameTo(newFile))
                Toast.makeText(requireContext(), R.string.message_error, Toast.LENGTH_SHORT).show()
            else listAdapter.reload()
        }
        // Reached only after a rename attempt, whether it succeeded or failed; validation failures
        // returned earlier.
        dialog.dismiss()
    }

    private fun onRecordClick(view: View) {
        // A press while recording stops it and reloads the list so the new file appears; otherwise
        // recording starts only if microphone access is already granted.
        if (recording) {
            stopRecording()
            listAdapter.reload()
        } else if (ContextCompat.checkSelfPermission(view.context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            try {
                // Any failure, including the permission and storage exceptions from
                // startRecording, is only printed; recording stays false, so the icon below keeps
                // the microphone.
                startRecording()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Without permission, a rationale dialog is shown first; only its confirm button
            // launches the system permission request.
            AppDialog(view.context).apply {
                cornerRadius(null, R.dimen.bottom_sheet_corner_radius)
                title(R.string.recordings_permission_rationale_title, null)
                message(R.string.recordings_permission_rationale_subtitle, null, null)
                negativeButton(R.string.label_cancel, null, null)
                positiveButton(R.string.label_confirm, null) { requestRecordPermission(it) }
                show()
            }
        }
        // Runs after every branch, so the icon always matches the shared recording flag.
        updateRecordIcon()
    }

    private fun requestRecordPermission(dialog: AppDialog) {
        permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }

    private fun playRecording(recordingInfo: Bundle?) {
        // The stored name is turned into its .mp3 file name; exceptions thrown by setDataSource or
        // prepare in startPlayback end up in the toast below.
        val filename = "%s.mp3".format(recordingInfo?.getString("Filename", ""))
        try {
            startPlayback(filename)
        } catch (e: Exception) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.message_error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun onStopClick(v: View) {
        stopPlayback()
    }

    private fun updateRecordIcon() {
        requireBinding().fab.setImageResource(
            if (recording) R.drawable.ic_pause else R.drawable.ic_microphone_outline
        )
    }

    /**
     * Animates the card to translationY 0 and the FAB up by the card's height; the end listeners
     * set those same final values again through safe calls.
     */
    private fun hideControls() {
        requireBinding().recordingCard.animate()
            .translationY(0f)
            .setDuration(250)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding?.recordingCard?.translationY = 0f
                }
            })
        requireBinding().fab.animate()
            .translationY(
                -requireBinding().recordingCard.height.toFloat()
            )
            .setDuration(250)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding?.fab?.translationY = -(binding?.recordingCard?.height?.toFloat() ?: 0f)
                }
            })
    }

    /**
     * The reverse of hideControls: the card moves down by its own height and the FAB returns to 0,
     * again with the final values set again once the animation ends.
     */
    private fun showControls() {
        requireBinding().recordingCard.animate()
            .translationY(requireBinding().recordingCard.height.toFloat())
            .setDuration(250)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding?.recordingCard?.translationY =
                        binding?.recordingCard?.height?.toFloat() ?: 0f
                }
            })
        requireBinding().fab.animate()
            .translationY(0f)
            .setDuration(250)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding?.fab?.translationY = 0f
                }
            })
    }

    private fun startPlayback(filename: String) {
        val dirPath = getRecordingsDir(requireContext())?.path
        if (dirPath == null){
            Toast.makeText(activity, R.string.recordings_storage_not_available, Toast.LENGTH_SHORT).show()
            return
        }
        // A player that is currently playing is stopped and released before a new one replaces it.
        if (player?.isPlaying == true) {
            player?.stop()
            player?.release()
        }
        // The path is parsed as a Uri with no scheme and handed to setDataSource together with the
        // activity.
        val fileUri = "%s/%s".format(dirPath, filename)
        val uri = Uri.parse(fileUri)
        player = MediaPlayer()
        player?.setOnPreparedListener { startOnPrepared(it) }
        player?.setOnCompletionListener { handlePlaybackCompletion(it) }
        player?.setOnErrorListener { mp, what, extra -> handlePlaybackError(mp, what, extra) }
        player?.setDataSource(requireActivity(), uri)
        // prepare blocks until the file is ready; playback itself starts in the prepared listener
        // through startOnPrepared.
        player?.prepare()
        hideControls()
    }

    private fun stopPlayback() {
        // stop can throw when the player is in an invalid state; catching it ensures release and
        // the reset to null still happen.
        if (player != null) {
            try {
                player?.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            player?.release()
            player = null
        }
        // Runs even when no player existed, which is how onPause restores the layout.
        showControls()
    }

    private fun startOnPrepared(it: MediaPlayer) {
        it.start()
    }

    private fun handlePlaybackCompletion(it: MediaPlayer) {
        showControls()
    }

    private fun handlePlaybackError(it: MediaPlayer?, what: Int, extra: Int): Boolean {
        showControls()
        // Returning false tells MediaPlayer the error was not handled, so the completion listener
        // is also called.
        return false
    }

    private fun startRecording() {
        // Starting twice is refused with an exception, which onRecordClick catches.
        if (recording)
            throw Exception("It's already recording")
        // Microphone permission is checked again here; a missing grant throws with the count of
        // permissions needed.
        val neededPermissions = mutableListOf<String>()
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            neededPermissions.add(Manifest.permission.RECORD_AUDIO)
        }
        if (neededPermissions.size > 0) {
            throw Exception("Permissions required: " + neededPermissions.size)
        }

        // The pattern gives day, month, four-digit year, then a 12-hour hour, minutes and seconds,
        // so 2:30:15 PM gives the hour digits 02.
        val filenameFormat = "%s.mp3".format(
            SimpleDateFormat("ddMMyyyyhhmmss", Locale.ENGLISH)
                .format(Date())
        )

        val recordingsDir = getRecordingsDir(requireContext())

        if (recordingsDir == null) {
            Toast.makeText(activity, R.string.recordings_storage_not_available, Toast.LENGTH_SHORT).show()
            // The toast is shown before the exception, since the caller only prints what it
            // catches.
            throw Exception("External storage not available")
        }

        val mFile = File(recordingsDir, filenameFormat)

        // Configured only when no recorder exists; stopRecording and the failure path below both
        // clear it, so each start builds a recorder aimed at the new file. The output is MPEG-4
        // with AAC at 128000 bps and 44100 Hz, saved under the .mp3 name the rest of the fragment
        // looks for.
        if (recorder == null) {
            recorder = MediaRecorder()
            recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder?.setAudioEncodingBitRate(128000)
            recorder?.setAudioSamplingRate(44100)
            recorder?.setOutputFile(mFile.absolutePath)
        }

        try {
            recorder?.prepare()

            recorder?.start()
        } catch (e: Exception) {
            // On a failed prepare or start, the recorder is released and cleared so the next
            // attempt rebuilds it, and recording stays false.
            recorder?.release()
            recorder = null
            throw e
        }
        recording = true
    }

    private fun stopRecording() {
        // Does nothing when no recorder exists, so onPause can call it without checking first.
        if (recorder == null) return
        try {
            // stop can throw, for example when almost no audio has been captured; the error is
            // reported to Crashlytics and logged, and the recorder is still released and the flag
            // cleared.
            recorder?.stop()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("RecordingsFragment", "Error when stopping recording", e)
        }
        recorder?.release()
        recorder = null
        recording = false
    }

    /**
     * Keeps a reference to the fragment so it can read backgroundColor and elevatedColor on each
     * scroll.
     */
    class ScrollListener(
        private val layout: CoordinatorLayout,
        private val fragment: RecordingsFragment
    ) :
        RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Events with no vertical movement leave the background unchanged.
            if (dy == 0) return

            val offset = recyclerView.computeVerticalScrollOffset()

            // Background turns elevated once the list is scrolled away from the top
            layout.animateBackgroundColor(
                if (offset == 0) fragment.backgroundColor else fragment.elevatedColor
            )
        }
    }

    /**
     * Adds the system bar top inset to the root's top padding and the bottom inset to the FAB's
     * bottom margin; side margins and list padding take the display cutout's left and right
     * insets. The insets are returned unconsumed, so they continue on to the child views.
     */
    private fun applyInsets(
        initialTopPadding: Int,
        initialBottomPadding: Int,
        initialLeft: Int,
        initialRight: Int,
        initialPaddingLeft: Int,
        initialPaddingRight: Int,
        v: View,
        insets: androidx.core.view.WindowInsetsCompat
    ): androidx.core.view.WindowInsetsCompat {
        val systemBars = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars())
        // Despite its name, this reads the display cutout insets.
        val systemGestureInsets = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.displayCutout())

        v.setPaddingTop(initialTopPadding + systemBars.top)
        (requireBinding().fab.layoutParams as? ViewGroup.MarginLayoutParams)?.let { mlp ->
            mlp.bottomMargin = initialBottomPadding + systemBars.bottom
            mlp.leftMargin = initialLeft + systemGestureInsets.left
            mlp.rightMargin = initialRight + systemGestureInsets.right
        }
        requireBinding().recyclerView.apply {
            setPaddingLeft(initialPaddingLeft + systemGestureInsets.left)
            setPaddingRight(initialPaddingRight + systemGestureInsets.right)
        }
        return insets
    }
}
