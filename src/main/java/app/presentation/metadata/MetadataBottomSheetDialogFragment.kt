/*
 * Shows the attachments of one event in a bottom sheet and lets the user add images from the
 * gallery or camera, PDFs and URLs, open them, or delete them with a long press. onCreate builds
 * the list adapter and selects the event from the "event_id" argument on an activity-scoped view
 * model. onCreateView wires the list, the bottom bar, the URL result listener and the inset
 * padding, and onViewCreated feeds two merged view-model flows into the adapter. The result
 * launchers declared as fields send picker, camera and document results back to the same view
 * model.
 */
package app.presentation.metadata

import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import zalbevik.android.gradehelper.metadata.MetadataFiles
import zalbevik.android.gradehelper.realm.Metadata
import zalbevik.android.gradehelper.utilities.MyApplication
import decoration.SpacingItemDecoration
import app.livedata.combine.ThemeAttributes
import app.planner.BillingViewModelFactory
import app.planner.ProductStatusViewModel
import app.ui.binding.MetadataBottomSheetBinding
import app.ui.extensions.DimenUtils
import app.ui.extensions.setBackgroundTint
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.toUri
import app.ui.theme.AppTheme
import app.daytime.BottomDialogFragment
import attachments.AddUrlBottomSheetFragment
import clicks.DialogHelper
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import zalbevik.android.gradehelper.R

class MetadataBottomSheetDialogFragment : BottomDialogFragment() {

    /**
     * Holds views only between onCreateView and onDestroyView, where it is set back to null.
     */
    private var binding: MetadataBottomSheetBinding? = null

    /**
     * Throws if read while binding is null, so use it only while the view exists.
     */
    private val requireBinding get() = binding!!

    /**
     * Scoped to the activity, so other fragments in the same activity share this instance; the
     * factory lambda runs only when that instance is first created, and it needs the application
     * to be a MyApplication.
     */
    val metadataViewModel: PlannerViewModel by activityViewModels {
        MetadataViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).plannerRepository,
            (activity?.application as MyApplication).eventRepository
        )
    }

    val sharedViewModel: ProductStatusViewModel by activityViewModels {
        BillingViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).createSyncManager()
        )
    }

    /**
     * Adapter for displaying metadata attached to the event
     */
    private lateinit var adapter: MetadataAdapter

    /**
     * The launchers are registered as field initializers because registration has to happen before
     * the fragment reaches STARTED. When the user denies the permission, an error toast is shown.
     * When the user grants it, no photo is taken, so launchCamera has to be called again.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (!isGranted) {
            Toast.makeText(requireContext(), R.string.message_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The uri is null when the user closes the picker without choosing, and then nothing is
     * imported.
     */
    private val imagePickerLauncher = registerForActivityResult(
        PickVisualMedia()
    ) { uri ->
        if (uri != null) {
            metadataViewModel.importImage(uri)
        }
    }

    /**
     * Only the success flag reaches the view model; the photo goes to the uri that launchCamera
     * got from createImageUri.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { isSuccess ->
        metadataViewModel.captureImage(isSuccess)
    }

    /**
     * A null uri means the document picker was cancelled.
     */
    private val pdfPickerLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        if (uri != null) {
            metadataViewModel.importPdf(uri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter is created here and not in onCreateView, so the same instance is reattached
        // whenever the view is recreated. A click opens an item by its type, and a long click asks
        // before deleting it.
        adapter = MetadataAdapter(requireContext()).apply {
            onItemClick = { openMetadataByType(it) }
            onItemLongClick = { showDeleteMetadataDialog(it) }
        }

        // If the arguments or the "event_id" key are missing, the view model's selected event is
        // left as it was.
        arguments?.let { bundle ->
            bundle.getString("event_id")?.let { eventId ->
                metadataViewModel.selectEvent(eventId)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MetadataBottomSheetBinding.inflate(inflater, container, false).also {
            // Tints the sheet background with the theme's colorSurface so it matches the
            // navigation bar colour set in onCreateDialog.
            it.background.setBackgroundTint(
                ThemeAttributes.resolveThemeAttribute(inflater.context, R.attr.colorSurface)
            )
            it.dragHandle.run {
                setCardBackgroundColor(getSheetOutlineColor())
                setStrokeColor(getSheetOutlineColor())
            }
            it.recycler.run {
                layoutManager = LinearLayoutManager(context)
                adapter = this@MetadataBottomSheetDialogFragment.adapter
                addItemDecoration(
                    SpacingItemDecoration(
                        horizontalSpacing = DimenUtils.dpToPx(16)
                    )
                )
            }

            // The bottom bar's content is composed inside AppTheme.
            it.bottomBar.setContent {
                AppTheme {
                    this@MetadataBottomSheetDialogFragment.ActionBottomBar()
                }
            }

            // Set a listener to receive the URL result from AddUrlBottomSheetFragment
            activity?.supportFragmentManager?.setFragmentResultListener(
                "URLBottomSheetDialogFragment:ACTION_URL_SUBMITTED",
                viewLifecycleOwner
            ) { _, bundle ->
                val urlResult =
                    bundle.getString("URLBottomSheetDialogFragment:RESULT_KEY_URL")
                // The listener is tied to viewLifecycleOwner, so it is removed when the view is
                // destroyed. A missing URL is ignored, and each submitted URL is added as a new
                // URL-type Metadata.
                urlResult?.let { url ->
                    metadataViewModel.addMetadata(Metadata(Metadata.MetadataType.URL, url))
                }
            }

            // Keep the bar's own bottom padding and add the inset below it
            val paddingBottom = it.bottomBar.paddingBottom
            // paddingBottom is read once, outside the listener, so repeated inset dispatches don't
            // add up. For example, with a bar padding of 8px and a 48px system bar, each dispatch
            // sets 56px rather than growing to 104px.
            ViewCompat.setOnApplyWindowInsetsListener(it.root) { _, insets ->
                val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                requireBinding.bottomBar.setPaddingBottom(paddingBottom + systemInsets.bottom)
                insets
            }
        }

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not keep them after the view is gone.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch {
            // Collection stops when the lifecycle drops below STARTED
            // and restarts when it is started again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // combine emits only after both flows have produced a value, and then again
                // whenever either one changes. A null metadata list is treated as empty. The 50 ms
                // debounce keeps only the last of several quick emissions.
                combine(
                    metadataViewModel.observeMetadata(),
                    metadataViewModel.observeDocuments()
                ) { metadataList, documentsList ->
                    // Combine both lists into a single object that the UI needs.
                    CombinedMetadataAndImageMetadata(
                        metadata = metadataList ?: emptyList(),
                        metadataWithLocalFiles = documentsList
                    )
                }
                    .debounce(50)
                    .collect { combined ->
                        // Update the adapter with the filtered list followed by the local files.
                        val finalList = combined.metadata.filter {
                            // IMAGE and PDF entries are removed from the first list because those
                            // types come from the documents flow. For example, metadata [URL a,
                            // IMAGE b] with documents [b2] gives [a, b2].
                            it.type != Metadata.MetadataType.IMAGE && it.type != Metadata.MetadataType.PDF
                        } + combined.metadataWithLocalFiles
                        // Replaces the whole adapter list on each debounced emission.
                        adapter.updateMetadata(finalList)
                    }
            }
        }
    }

    fun showUrlDialog() {
        // Shown through the child fragment manager, with the class's simple name as the tag.
        AddUrlBottomSheetFragment().show(
            childFragmentManager,
            AddUrlBottomSheetFragment::class.java.simpleName
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // The navigation bar is coloured with colorSurface to match the sheet; this is skipped
        // when there is no window or context yet.
        dialog.window?.let { window ->
            context?.let { ctx ->
                window.navigationBarColor =
                    ThemeAttributes.resolveThemeAttribute(ctx, R.attr.colorSurface)
            }
        }

        return dialog
    }

    fun launchImagePicker() {
        // The launch waits until the fragment is resumed. ActivityNotFoundException is caught so
        // that a device without a gallery handler gets a toast instead of a crash.
        lifecycleScope.launchWhenResumed {
            try {
                imagePickerLauncher.launch(
                    PickVisualMediaRequest(
                        PickVisualMedia.ImageOnly
                    )
                )
            } catch (e: ActivityNotFoundException) {
                Log.e(TAG, "Gallery is not available", e)
                Toast.makeText(requireContext(), R.string.message_error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun launchPdfPicker() {
        // The MIME type array limits the OpenDocument picker to PDFs.
        pdfPickerLauncher.launch(arrayOf("application/pdf"))
    }

    fun launchCamera() {
        // With the permission granted, a null uri from createImageUri or a missing camera app ends
        // in an error toast. Otherwise the camera writes its photo to that uri. Without the
        // permission, only the permission request is made.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            metadataViewModel.createImageUri()?.let { photoUri ->
                try {
                    cameraLauncher.launch(photoUri)
                } catch (e: ActivityNotFoundException) {
                    Log.e(TAG, "Camera is not available", e)
                    Toast.makeText(requireContext(), R.string.message_error, Toast.LENGTH_SHORT)
                        .show()
                }
            } ?: run {
                Toast.makeText(requireContext(), R.string.message_error, Toast.LENGTH_SHORT).show()
            }
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun openUrl(url: String) {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        // Nothing opens if the fragment has no context or the string cannot be turned into a Uri.
        context?.let { ctx ->
            url.toUri()?.let {
                customTabsIntent.launchUrl(ctx, it)
            }
        }
    }

    private fun openMetadataByType(metadata: Metadata) {
        // Each Metadata type has its own branch, so a new type needs a new branch here.
        when (metadata.type) {
            Metadata.MetadataType.IMAGE ->
                MetadataFiles.AttachmentFiles.openImageAttachment(
                    requireContext(),
                    metadata
                )

            Metadata.MetadataType.PDF ->
                MetadataFiles.AttachmentFiles.openPdfAttachment(requireContext(), metadata)

            Metadata.MetadataType.URL -> openUrl(metadata.value)
        }
    }

    private fun showDeleteMetadataDialog(metadata: Metadata) {
        // The metadata is removed only when the user taps the positive button.
        DialogHelper.buildDialog(
            requireContext(),
            iconResource = R.drawable.ic_delete_outline,
            titleResource = R.string.task_attachments_dialog_delete_title,
            messageResource = R.string.task_attachments_dialog_delete_message,
            positiveButtonTextResource = R.string.label_delete,
            positiveCallback = { metadataViewModel.removeMetadata(metadata) },
            negativeButtonTextResource = R.string.label_cancel,
            dismissOnClick = true
        ).show()
    }

    /**
     * Holds the two flow values together so the collector can build a single list from them.
     */
    private data class CombinedMetadataAndImageMetadata(
        val metadata: List<Metadata>,
        val metadataWithLocalFiles: List<Metadata>
    )

    companion object {
        private val TAG = MetadataBottomSheetDialogFragment::class.java.simpleName

        /**
         * Gives callers the class's simple name, for example to use as the fragment tag when
         * showing this sheet.
         */
        fun getTag(): String {
            return TAG
        }
    }
}
