/*
 * A form for creating or editing a subject. Its fields are filled from the view model's subject,
 * terms, teachers, color and note. Pickers and sheets are opened from buttons, and their answers
 * come back through result listeners on the activity's fragment manager, which update the view
 * model. Saving is started only by an "action_key" result: the name is validated, a Subject is
 * built from the form, and the view model creates or updates it in a coroutine. On success a
 * parent dialog is dismissed and the activity may be finished.
 */
package app.subjectedit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.categorypicker.NoteBottomSheetFragment
import app.planner.ScheduleViewModelFactory
import app.planner.SubjectEditViewModel
import app.ui.binding.AddSubjectBinding
import app.ui.extensions.isDarkMode
import app.ui.extensions.setBackgroundTint
import app.ui.insets.paddingInfoOf
import com.google.android.material.elevation.SurfaceColors
import colorpicker.ColorPickerBottomSheetFragment
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.presentation.commit.fragment.BaseFragment
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.realm.Term
import zalbevik.android.gradehelper.utilities.MyApplication
import kotlinx.coroutines.launch
import java.time.LocalDateTime
import java.util.UUID

/**
 * Fragment for subject creation and editing.
 */
class SubjectEditFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: AddSubjectBinding? = null
    private val binding get() = _binding!!

    /**
     * Created lazily on first access, which is loadEntityId in onCreate. The factory casts the
     * application to MyApplication, so the host application must be that class.
     */
    private val viewModel: SubjectEditViewModel by viewModels { createViewModelFactory() }

    /**
     * In dark mode the background uses SURFACE_0 and the buttons use SURFACE_1; light mode swaps
     * them. This keeps the button tint distinct from the scroll background.
     */
    private val surfaceColor: Int
        get() = if (context?.isDarkMode() == true) SurfaceColors.SURFACE_0.getColor(requireContext())
        else SurfaceColors.SURFACE_1.getColor(requireContext())

    private val alternateSurfaceColor: Int
        get() = if (context?.isDarkMode() == true) SurfaceColors.SURFACE_1.getColor(requireContext())
        else SurfaceColors.SURFACE_0.getColor(requireContext())

    /**
     * The listeners use the fragment itself as lifecycle owner, not the view, so results are
     * handled even while no view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadEntityId()
        registerResultListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AddSubjectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyThemeColors()
        setupListeners()
        setupScrollInsets()
        observeViewModel()
    }

    /**
     * Without an "entity_id" argument nothing is loaded, and the form stays empty for creation.
     */
    private fun loadEntityId() {
        arguments?.getString("entity_id")?.let { viewModel.loadSubject(it) }
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        val app = requireActivity().application
        val plannerRepo = (activity?.application as MyApplication).plannerRepository
        val subjectRepo = (activity?.application as MyApplication).subjectRepository
        val termRepo = (activity?.application as MyApplication).termRepository
        val teacherRepo = (activity?.application as MyApplication).teacherRepository
        return ScheduleViewModelFactory(app, plannerRepo, subjectRepo, termRepo, teacherRepo)
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it is removed before onDestroyView clears
     * the binding.
     */
    private fun observeViewModel() {
        viewModel.subject.observe(viewLifecycleOwner) { subject ->
            subject?.let { fillSubjectFields(it) }
        }
        viewModel.selectedTerms.observe(viewLifecycleOwner) { terms ->
            setTermsText(terms)
        }
        viewModel.selectedTeachers.observe(viewLifecycleOwner) { teachers ->
            setTeachersText(teachers)
        }
        viewModel.color.observe(viewLifecycleOwner) { color ->
            setColorIndicator(color)
        }
        viewModel.note.observe(viewLifecycleOwner) { note ->
            setNoteText(note)
        }
    }

    /**
     * Only fills empty fields, so a repeat emission or a restored view keeps what the user typed.
     * If the user typed "Math" before a subject named "Physics" arrives, the field keeps "Math".
     * The note text is taken from the subject only while the view model's note is blank.
     */
    private fun fillSubjectFields(subject: Subject) {
        if (binding.etName.text.isNullOrBlank()) binding.etName.setText(subject.name)
        if (binding.etRoom.text.isNullOrBlank()) binding.etRoom.setText(subject.room)
        if (viewModel.note.value.isNullOrBlank()) binding.btnNote.text = subject.note
    }

    /**
     * joinToString uses ", " as its separator, so two terms show as "A, B".
     */
    private fun setTermsText(terms: List<Term>) {
        binding.tvTerms.text = terms.joinToString { it.getDisplayName(requireContext(), MyApplication.getLocale(requireContext())) }
    }

    private fun setTeachersText(teachers: List<Teacher>) {
        binding.tvTeacher.text = teachers.joinToString { it.fullName }
    }

    private fun setColorIndicator(color: Int) {
        binding.ivColor.setColorFilter(color)
    }

    private fun setNoteText(note: String?) {
        binding.btnNote.text = note
    }

    private fun setupListeners() {
        binding.btnColor.setOnClickListener { onColorPickClick(it) }
        binding.btnTeacher.setOnClickListener { onFirstPickerClick(it) }
        binding.btnTerms.setOnClickListener { onSecondPickerClick(it) }
        binding.btnNote.setOnClickListener { onNoteClick(it) }
        // Every scroll change is published as a result under "scroll_y_key" with the vertical
        // offset under "y", so a listener outside this fragment can follow it.
        binding.scrollView.setOnScrollChangeListener { v, _, scrollY, _, _ -> onScrollChanged(v, scrollY) }
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Clears the error icon as soon as the name changes. Only validateFields shows it
            // again.
            override fun afterTextChanged(s: Editable?) { binding.ivNameError.visibility = View.GONE }
        })
    }

    private fun onScrollChanged(v: View, scrollY: Int) {
        val data = bundleOf("y" to scrollY)
        (activity as? FragmentActivity)?.supportFragmentManager?.setFragmentResult("scroll_y_key", data)
    }

    private fun onColorPickClick(v: View) {
        showColorPicker(viewModel.color.value)
    }

    /**
     * The color may be null when none has been chosen yet.
     */
    private fun showColorPicker(color: Int?) {
        ColorPickerBottomSheetFragment.newInstance(color).show(parentFragmentManager, ColorPickerBottomSheetFragment::class.simpleName)
    }

    private fun onFirstPickerClick(v: View) {
        showFirstDialog()
    }

    private fun onSecondPickerClick(v: View) {
        showSecondDialog()
    }

    private fun onNoteClick(v: View) {
        showNoteSheet()
    }

    /**
     * All three listeners sit on the activity's supportFragmentManager, so senders must post
     * results there. In "action_key", a missing "close_activity" counts as true.
     */
    private fun registerResultListeners() {
        (activity as? FragmentActivity)?.supportFragmentManager?.setFragmentResultListener("color_key", this) { _, data -> viewModel.setColor(data.getInt("color")) }
        (activity as? FragmentActivity)?.supportFragmentManager?.setFragmentResultListener("NoteBottomSheetDialogFragment:ACTION_NOTE_SUBMITTED", this) { _, data -> data.getString("NoteBottomSheetDialogFragment:RESULT_KEY_NOTE")?.let { viewModel.setNote(it) } }
        (activity as? FragmentActivity)?.supportFragmentManager?.setFragmentResultListener("action_key", this) { _, data ->
            val closeActivity = data.getBoolean("close_activity", true)
            // Action 0 and action 1 are passed straight to saveSubject as its type; any other
            // value is ignored.
            when (data.getInt("action")) {
                0 -> saveSubject(0, closeActivity)
                1 -> saveSubject(1, closeActivity)
            }
        }
    }

    private fun applyThemeColors() {
        binding.scrollView.setBackgroundColor(surfaceColor)
        binding.btnName.setBackgroundTint(alternateSurfaceColor)
        binding.btnColor.setBackgroundTint(alternateSurfaceColor)
        binding.btnRoom.setBackgroundTint(alternateSurfaceColor)
        binding.btnTeacher.setBackgroundTint(alternateSurfaceColor)
        binding.btnTerms.setBackgroundTint(alternateSurfaceColor)
        binding.btnNote.setBackgroundTint(alternateSurfaceColor)
        binding.ivNameError.visibility = View.GONE
    }

    /**
     * Passes the current note so the sheet opens with it. The edited text returns through the note
     * listener registered in onCreate.
     */
    private fun showNoteSheet() {
        val noteBottomSheet = NoteBottomSheetFragment().apply {
            arguments = bundleOf(
                "NoteBottomSheetDialogFragment:ARGUMENT_NOTE" to viewModel.note.value
            )
        }
        noteBottomSheet.show(parentFragmentManager, NoteBottomSheetFragment::class.simpleName)
    }

    /**
     * Shown on childFragmentManager, so the sheet is nested under this fragment, unlike the color
     * and note sheets, which use parentFragmentManager.
     */
    private fun showFirstDialog() {
        val termChooser = TeacherChooserBottomSheetFragment()
        termChooser.show(
            childFragmentManager,
            TeacherChooserBottomSheetFragment.TAG
        )
    }

    private fun showSecondDialog() {
        val termChooser = TermChooserBottomSheetFragment()
        termChooser.show(
            childFragmentManager,
            TermChooserBottomSheetFragment.Companion.getClassTag()
        )
    }

    /**
     * Returns string resource ids, and an empty list means the form is valid. Only the name is
     * checked, and a name of only spaces counts as missing.
     */
    private fun validateFields(): List<Int> {
        val errorMessage = arrayListOf<Int>()

        // Validate name
        val name = binding.etName.text.toString()
        binding.ivNameError.visibility = if (name.isBlank()) View.VISIBLE else View.GONE
        if (binding.ivNameError.visibility == View.VISIBLE) {
            errorMessage.add(R.string.error_fill_required_fields)
        }

        return errorMessage
    }

    /**
     * Each call builds a new Subject with a freshly generated random UUID, four null fields and
     * the current time. When no color is chosen it falls back to R.color.amber.
     */
    private fun readSubjectForm(): Subject {
        return Subject(
            UUID.randomUUID().toString(),
            null,
            null,
            null,
            null,
            binding.etName.text.toString(),
            viewModel.color.value ?: ContextCompat.getColor(requireContext(), R.color.amber),
            binding.etRoom.text.toString(),
            viewModel.note.value,
            LocalDateTime.now()
        )
    }

    /**
     * Hides the keyboard, then validates synchronously before any coroutine starts. Only the first
     * error is shown as a toast, and nothing is saved.
     */
    private fun saveSubject(type: Int, closeActivity: Boolean) {
        hideKeyboard()

        val errors = validateFields()
        if (errors.isNotEmpty()) {
            Toast.makeText(this.activity, errors.first(), Toast.LENGTH_SHORT).show()
            return
        }

        // The coroutine runs in the fragment's lifecycleScope and is cancelled if the fragment is
        // destroyed. Type 1 updates; 0 and every other value create.
        lifecycleScope.launch {
            val draft = readSubjectForm()
            val result = when (type) {
                1 -> viewModel.updateSubject(draft)
                else -> viewModel.createSubject(draft)
            }
            handleSaveResult(result, closeActivity)
        }
    }

    /**
     * On failure a toast is shown and the form stays open, so the user can retry.
     */
    private fun handleSaveResult(success: Boolean, closeActivity: Boolean) {
        if (!success) {
            Toast.makeText(context, R.string.general_diary_error, Toast.LENGTH_SHORT).show()
            return
        }

        // Close dialog (if in dialog mode)
        (parentFragment as? DialogFragment)?.dismiss()
        // Close entire activity (if requested)
        if (closeActivity) activity?.finish()
    }

    /**
     * The padding is captured once, so each new inset dispatch starts from the original values
     * instead of adding to the last result. With an original bottom of 16 and a keyboard of 300,
     * the bottom becomes 316, and it returns to 16 when the keyboard hides.
     */
    private fun setupScrollInsets() {
        val initialPadding = paddingInfoOf(binding.scrollView)

        ViewCompat.setOnApplyWindowInsetsListener(binding.scrollView) { v, insets ->
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Top padding is left as it is; the sides add the system-bar insets, and the bottom
            // adds only the keyboard inset.
            v.setPadding(
                initialPadding.left + systemBarInsets.left,
                v.paddingTop,
                initialPadding.right + systemBarInsets.right,
                initialPadding.bottom + imeInsets.bottom,
            )

            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }
}
