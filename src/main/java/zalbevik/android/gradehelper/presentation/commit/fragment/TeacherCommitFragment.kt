/*
 * A form for creating or updating a teacher record. It loads an existing teacher named by the
 * "entity_id" argument and lets the user pick a profile image. It saves when an action arrives as
 * a fragment result. TeacherListAdapter holds the editable fields, and the view model holds the
 * image file. onSaveInstanceState copies the adapter values into the view model, and onCreate
 * binds them back. A save checks the last name, builds a Teacher, and either updates it or saves
 * it with a planner. It then dismisses the parent dialog and may finish the activity.
 */
package zalbevik.android.gradehelper.presentation.commit.fragment

import android.content.ActivityNotFoundException
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.TeacherListAdapter
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import app.planner.TeacherCommitViewModelFactory
import app.ui.binding.FragmentAddTeacherBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.utilities.MyApplication
import zalbevik.android.gradehelper.viewmodel.TeacherCommitFragmentViewModel
import kotlinx.coroutines.launch

class TeacherCommitFragment : BaseFragment() {

    companion object

    /**
     * Registered when the fragment is constructed, before it starts, as the result API requires. A
     * cancelled pick yields a null uri, which setPickedImage ignores.
     */
    private val imagePickerLauncher =
        registerForActivityResult(
            ActivityResultContracts.PickVisualMedia()
        ) { uri -> setPickedImage(uri) }

    /**
     * Built on first access. It needs an attached activity whose application is MyApplication,
     * because the factory reads both repositories from it.
     */
    private val viewModel: TeacherCommitFragmentViewModel by viewModels {
        buildViewModelFactory()
    }

    private var binding: FragmentAddTeacherBinding? = null

    /**
     * Only valid between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val requiredBinding: FragmentAddTeacherBinding
        get() = binding!!

    /**
     * Created in onCreate, so it exists before onCreateView wires it into the RecyclerView.
     */
    private lateinit var listAdapter: TeacherListAdapter

    private fun buildViewModelFactory(): ViewModelProvider.Factory {

        val app = requireActivity().application
        val repo = (activity?.application as MyApplication).plannerRepository
        val repoTeacher =
            (activity?.application as MyApplication).teacherRepository
        return TeacherCommitViewModelFactory(app, repo, repoTeacher)
    }

    private fun launchImagePicker(v: View?) {
        try {
            val request = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            // A device with no picker raises ActivityNotFoundException, which is logged and shown
            // as a generic error toast.
            imagePickerLauncher.launch(request)
        } catch (e: ActivityNotFoundException) {
            Log.e("TeacherCommitFragment", "Could not launch image picker.", e)
            Toast.makeText(requireContext(), R.string.message_error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun handleActionResult(requestKey: String, bundle: Bundle) {
        // A missing "close_activity" key means the activity is closed after a save. A missing
        // "action" reads as 0, so it is treated as a new save. Any value other than 0 or 1 is
        // ignored.
        val closeActivity = bundle.getBoolean("close_activity", true)
        when (bundle.getInt("action")) {
            0 -> {
                hideKeyboard()
                lifecycleScope.launch { saveTeacher(0, closeActivity) }
            }
            1 -> {
                hideKeyboard()
                lifecycleScope.launch { saveTeacher(1, closeActivity) }
            }
        }
    }

    private fun setPickedImage(uri: Uri?) {
        if (uri != null) {
            viewModel.setImageFromUri(uri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        listAdapter = TeacherListAdapter(requireContext(), childFragmentManager)

        // Restore form data kept in the view model
        listAdapter.bind(viewModel.label, viewModel.note, viewModel.teachers)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentAddTeacherBinding.inflate(inflater, container, false)
        val rootView: View = requiredBinding.root

        // Header setup
        listAdapter.setHeaderView(requiredBinding.lProfile)
        requiredBinding.lProfile.setOnClickListener { launchImagePicker(it) }

        // Slide header setup
        requiredBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Parallax: the header moves by a third of the first visible child's offset. For
                // example, a top of 90 with paddingTop 0 gives translationY 30, and -100 gives -33
                // because integer division truncates.
                val firstVisibleView = recyclerView.getChildAt(0)

                firstVisibleView?.let {
                    val firstVisibleHeight =
                        it.top - recyclerView.paddingTop
                    requiredBinding.lProfile.translationY = (firstVisibleHeight / 3).toFloat()
                }
            }
        })

        // RecyclerView setup
        requiredBinding.recyclerView.layoutManager = LinearLayoutManager(activity)
        requiredBinding.recyclerView.adapter = listAdapter

        // Action result listener
        activity?.supportFragmentManager?.setFragmentResultListener(
            "action_key",
            this.viewLifecycleOwner
        ) { requestKey, bundle -> handleActionResult(requestKey, bundle) }

        // A recreated form keeps the edits that onSaveInstanceState left in the view model.
        if (savedInstanceState == null || viewModel.label == null) {
            // A null label means no saved edits reached the view model, so the stored teacher is
            // loaded again.
            loadTeacher()
        }
        // Must run after binding is set, since showImage draws into requiredBinding.
        observePhoto()

        return rootView
    }

    private fun loadTeacher() {
        lifecycleScope.launch {
            // Without an id nothing is loaded, and the form keeps what onCreate bound.
            val teacherId = arguments?.getString("entity_id") ?: return@launch
            val teacher = viewModel.loadTeacher(teacherId)
            // An unknown id gives a null teacher, so the form gets null names and an empty field
            // list.
            listAdapter.bind(teacher?.firstName, teacher?.lastName, teacher?.fields ?: emptyList())
        }
    }

    private fun observePhoto() {
        viewModel.getCombinedFile().observe(viewLifecycleOwner) { file -> showImage(file) }
    }

    private fun showImage(file: java.io.File?) {
        // Both the memory and disk caches are skipped, so each emission is decoded from the file
        // again even when the path is unchanged.
        Glide.with(requiredBinding.ivProfile)
            .load(file)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(requiredBinding.ivProfile)
    }

    /**
     * Returns string resource ids; an empty list means the form passes. Only the last name is
     * checked, and a blank value counts as missing.
     */
    private fun getMissingFieldErrors(): MutableList<Int> {
        val errors: MutableList<Int> = ArrayList()

        if (listAdapter.lastName.isBlank()) {
            errors.add(R.string.teacher_commit_message_missing_last_name)
        }

        return errors
    }

    private suspend fun saveTeacher(operation: Int, closeActivity: Boolean) {
        // Check for required fields
        val errors = getMissingFieldErrors()

        // Show a dialog if any required field is missing
        if (errors.isNotEmpty()) {
            // Only the first error is shown, as a bottom sheet, and nothing is saved.
            val dialog = MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT))
            dialog.cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
            dialog.title(res = R.string.error_fill_required_fields)
            dialog.message(res = errors[0])
            dialog.positiveButton(res = R.string.label_close)
            dialog.show()
            return
        }

        // Build Teacher object
        val id = java.util.UUID.randomUUID().toString()
        val lastName = listAdapter.lastName
        val firstName = listAdapter.firstName
        val fields = listAdapter.teachers.toList()
        val time = java.time.LocalDateTime.now()
        val teacher = Teacher(id, null, firstName, lastName, false, null, time, fields)

        // Save objects and display errors on failure
        val result = if (operation == 1) {
            viewModel.updateTeacher(teacher)
        } else {
            viewModel.saveTeacherWithPlanner(teacher)
        }

        // On failure the form and its host stay open, so the user can retry.
        if (!result) {
            Toast.makeText(activity, R.string.message_error, Toast.LENGTH_SHORT).show()
            return
        }

        // Dismiss the hosting dialog
        (parentFragment as? DialogFragment)?.dismiss()

        // Close activity if needed
        if (closeActivity) {
            // Runs after the dialog dismissal and only when the action asked for it.
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the binding does not outlive the destroyed view.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Save edited form data
        viewModel.label = listAdapter.firstName
        viewModel.note = listAdapter.lastName
        viewModel.teachers = listAdapter.teachers

        // Call superclass to save any view hierarchy
        super.onSaveInstanceState(outState)
    }
}
