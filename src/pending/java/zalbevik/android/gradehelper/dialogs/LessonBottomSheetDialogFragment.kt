/*
 * Shows a bottom-sheet dialog with one lesson's name, color, description, teachers, note and the
 * list of its occurrences, and offers edit and delete actions. The fragment feeds the planner and
 * timetable from an activity-scoped PlannerViewModel into its own LessonViewModel. It then
 * observes that model's lessonWithDate, teachers and note to fill the views. setLesson hands a
 * LessonData to the lesson model once the fragment is created. The inner LessonAdapter turns each
 * LessonOccurrence into a display item and diffs the list through AsyncListDiffer, and a
 * "close_key" fragment result posted to the activity's fragment manager dismisses the sheet.
 */
package zalbevik.android.gradehelper.dialogs

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import c7.StringUtils
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlinx.coroutines.launch
import l7.ConfirmationDialog
import M6.EntityNavigator
import O7.LessonViewModel
import O7.LessonViewModelFactory
import O7.PlannerViewModel
import O7.PlannerViewModelFactory
import o7.LessonData
import o7.OccurrenceFormatter
import Z6.LessonBottomSheetBinding
import Z6.OccurrenceItemBinding

class LessonBottomSheetDialogFragment : BaseDialogFragment() {
    /**
     * Assigned in onCreateView; reading binding before that throws through the !! in the getter.
     */
    private var _binding: LessonBottomSheetBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment, so the lesson state lives only as long as the sheet. It is built
     * from the lesson and note repositories on the application, and the cast fails if the
     * application is not MyApplication.
     */
    private val lessonViewModel: LessonViewModel by viewModels {
        LessonViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).lessonRepository,
            (activity?.application as MyApplication).noteRepository
        )
    }

    /**
     * Both are created in onCreate, which runs before onCreateView attaches the adapter. locale
     * must be set before the adapter is built, because LessonAdapter reads it in its dayFormatter
     * initializer.
     */
    private lateinit var adapter: LessonAdapter
    private lateinit var locale: Locale

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LessonBottomSheetBinding.inflate(inflater, container, false)
        val view = binding.root

        // Initialize views
        setupViews()
        observeLessonData()
        // The listener is tied to viewLifecycleOwner, so it is removed with the view; any result
        // under this key closes the sheet.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "close_key",
            viewLifecycleOwner,
            ::onCloseKeyResult
        )

        return view
    }

    /**
     * Activity-scoped, so it is the same instance other fragments of the host activity use; this
     * sheet only reads its planner and timetable.
     */
    private val plannerViewModel: PlannerViewModel by activityViewModels {
        PlannerViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).timetableRepository,
            (activity?.application as MyApplication).plannerRepository,
            (activity?.application as MyApplication).lessonOccurrenceRepository,
            (activity?.application as MyApplication).lessonRepository,
            (activity?.application as MyApplication).teacherRepository
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The order matters: locale is assigned first because LessonAdapter's constructor reads
        // it.
        locale = MyApplication.getLocale(requireContext())
        adapter = LessonAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the dialog window from resizing or panning when the soft keyboard opens.
        requireDialog().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    private fun setupViews() {
        binding.recyclerView.adapter = adapter
        // Vertical scrolling is turned off on the list itself, so the occurrence rows do not
        // scroll inside the sheet.
        binding.recyclerView.layoutManager = object : LinearLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean = false
        }

        binding.buttonEdit.setOnClickListener(::openLessonEntity)
        binding.buttonDelete.setOnClickListener(::handleDelete)

        // Background and stroke get the same color, so the card's border does not stand out from
        // its fill.
        binding.cardView.apply {
            setCardBackgroundColor(getSurfaceColor())
            strokeColor = getSurfaceColor()
        }
    }

    /**
     * Needs a lesson id from the model; without one it only shows a warning toast and the sheet
     * stays open. Otherwise it dismisses with state loss allowed, so the call does not fail after
     * state is saved, then asks EntityNavigator to open the entity with type 3 and this id.
     */
    private fun openLessonEntity(v: View) {
        val lessonId = lessonViewModel.lessonId ?: run {
            Toast.makeText(requireContext(), R.string.warning_all_fields_required, Toast.LENGTH_SHORT).show()
            return
        }
        dismissAllowingStateLoss()
        EntityNavigator.open(
            this,
            bundleOf(
                "entity_type" to 3,
                "entity_id" to lessonId
            )
        )
    }

    /**
     * A saved lesson goes through the delete confirmation. An unsaved one is checked with the
     * suspending isValid: valid closes the sheet, invalid shows a toast and leaves it open.
     */
    private fun handleDelete(v: View) {
        if (lessonViewModel.isSaved()) {
            showDeleteConfirmation()
        } else {
            lifecycleScope.launch {
                if (lessonViewModel.isValid()) {
                    dismiss()
                } else {
                    showErrorToast()
                }
            }
        }
    }

    private fun showDeleteConfirmation() {
        // The activity is captured before dismiss so the dialog and its callbacks still have a
        // host after this fragment is gone. The callbacks launch in the activity's lifecycleScope
        // for the same reason. Delete runs canDelete and Save runs isValid, and each shows a toast
        // when the call returns false.
        val hostActivity = requireActivity()
        dismiss()
        ConfirmationDialog.create(
            hostActivity,
            R.drawable.ic_delete_outline,
            R.string.lesson_delete_confirmation_message,
            null,
            R.string.dialog_action_delete,
            { hostActivity.lifecycleScope.launch { if (!lessonViewModel.canDelete()) Toast.makeText(hostActivity, R.string.warning_all_fields_required, Toast.LENGTH_SHORT).show() } },
            R.string.dialog_action_save,
            { hostActivity.lifecycleScope.launch { if (!lessonViewModel.isValid()) Toast.makeText(hostActivity, R.string.warning_all_fields_required, Toast.LENGTH_SHORT).show() } }
        ).show()
    }

    /**
     * Both arguments are ignored; receiving the result is the whole signal.
     */
    private fun onCloseKeyResult(requestKey: String, result: Bundle) {
        dismissAllowingStateLoss()
    }

    /**
     * context?.let skips the toast if the fragment is detached by the time the coroutine in
     * handleDelete resumes.
     */
    private fun showErrorToast() {
        context?.let {
            Toast.makeText(it, R.string.warning_all_fields_required, Toast.LENGTH_SHORT).show()
        }
    }

    private fun observeLessonData() {
        // Planner and timetable are forwarded from the shared model to the lesson model; null
        // emissions are skipped, so the last non-null value stays in place.
        plannerViewModel.planner.observe(viewLifecycleOwner) { planner ->
            planner?.let { lessonViewModel.setPlanner(it) }
        }

        plannerViewModel.timetable.observe(viewLifecycleOwner) { timetable ->
            timetable?.let { lessonViewModel.setTimetable(it) }
        }

        lessonViewModel.lessonWithDate.observe(viewLifecycleOwner) { lessonWithDate ->
            val lesson = lessonWithDate.lesson
            val date = lessonWithDate.date

            val subject = lesson?.subject
            // Subject data wins over the lesson's own: the name falls back from subject name to
            // lesson name to an empty string. The color falls back from subject color to lesson
            // color to dark gray.
            val name = subject?.name ?: lesson?.name ?: ""
            val desc = lesson?.note ?: ""

            binding.textName.text = name

            @ColorInt val color = subject?.color ?: lesson?.color ?: Color.DKGRAY
            ImageViewCompat.setImageTintList(binding.imageColor, ColorStateList.valueOf(color))

            binding.textDescription.text = desc
            binding.layoutDescription.visibility = if (desc.isBlank()) View.GONE else View.VISIBLE

            val occurrences = lesson?.occurrences
            val timetable = lesson?.timetable
            // The occurrence list is only resubmitted when both occurrences and timetable are
            // present; otherwise the adapter keeps its previous list.
            if (occurrences != null && timetable != null) {
                adapter.submitOccurrences(occurrences, timetable, date)
            }
        }

        lessonViewModel.teachers.observe(viewLifecycleOwner) { teachers ->
            val teacherText = StringBuilder()
            // Joins teacher names with ", ", for example names A and B give "A, B". A null or
            // empty list leaves the text blank, and the row is then hidden.
            teachers?.forEach { teacher ->
                if (teacherText.isNotEmpty()) {
                    teacherText.append(", ")
                }
                teacherText.append(teacher.name)
            }

            binding.textTeachers.text = teacherText.toString()
            binding.layoutTeachers.visibility = if (teacherText.isBlank()) View.GONE else View.VISIBLE
        }

        // A null or blank note clears the text and hides the row, so stale text from an earlier
        // emission is not left behind.
        lessonViewModel.note.observe(viewLifecycleOwner) { note ->
            if (note != null && !note.isBlank()) {
                binding.textNote.text = note
                binding.layoutNote.visibility = View.VISIBLE
            } else {
                binding.textNote.text = ""
                binding.layoutNote.visibility = View.GONE
            }
        }
    }

    /**
     * launchWhenCreated suspends until the fragment reaches CREATED. That lets this be called
     * right after construction, before the fragment is attached and its view model can be
     * resolved.
     */
    fun setLesson(lesson: LessonData) {
        lifecycleScope.launchWhenCreated {
            lessonViewModel.saveLesson(lesson)
        }
    }

    private inner class LessonAdapter : RecyclerView.Adapter<LessonAdapter.OccurrenceViewHolder>() {
        private val differ = AsyncListDiffer(this, OccurrenceDiffCallback())
        /**
         * The full date uses the medium localized style with the default locale. The weekday
         * formatter uses the app locale from MyApplication.
         */
        private val dateFormatter: DateTimeFormatter = DateTimeFormatter
                .ofLocalizedDate(FormatStyle.MEDIUM)
        private val dayFormatter: DateTimeFormatter = DateTimeFormatter
                .ofPattern("EEEE")
                .withLocale(locale)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OccurrenceViewHolder {
            val itemBinding = OccurrenceItemBinding.inflate(
                this@LessonBottomSheetDialogFragment.layoutInflater,
                parent,
                false
            )
            return OccurrenceViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: OccurrenceViewHolder, position: Int) {
            holder.bind(differ.currentList[position])
        }

        override fun getItemCount(): Int {
            return differ.currentList.size
        }

        /**
         * A recurring occurrence without a custom date gets no date on a SHIFT timetable, or the
         * capitalized weekday name of its date on a WEEKLY one. Any other occurrence shows the
         * date passed in, or its own date when that is null. Only recurring occurrences without a
         * custom date get a label. For example, with weeks = 2, weekIndex = 1 and a blank
         * weekLabels[1], the label comes from formatWeek(context, 1, 2).
         */
        fun submitOccurrences(occurrences: List<LessonOccurrence>, timetable: Timetable, date: LocalDate?) {
            val list = occurrences.map { occurrence ->
                val dateString = if (occurrence.isRecurring && occurrence.customDate == null) {
                    when (timetable.type) {
                        Timetable.TimetableType.SHIFT -> null
                        else -> dayFormatter.format(occurrence.date)
                    }?.let { StringUtils.capitalize(it) }
                } else {
                    date?.let { dateFormatter.format(it) } ?: dateFormatter.format(occurrence.date)
                }

                val label = if (occurrence.isRecurring && occurrence.customDate == null) {
                    when (timetable.type) {
                        Timetable.TimetableType.SHIFT -> {
                            if (occurrence.shiftIndex >= 0) {
                                getString(R.string.label_shift, OccurrenceFormatter.formatShift(occurrence.shiftIndex, requireContext()))
                            } else null
                        }
                        Timetable.TimetableType.WEEKLY -> {
                            if (timetable.weeks > 1 && occurrence.weekIndex >= 0) {
                                val label = timetable.weekLabels[(occurrence.weekIndex)]
                                label?.takeIf { it.isNotBlank() } ?: OccurrenceFormatter.formatWeek(requireContext(), occurrence.weekIndex, timetable.weeks)
                            } else null
                        }
                    }
                } else null

                val time = OccurrenceFormatter.formatOccurrence(requireContext(), occurrence, timetable.timeFormat, locale)
                OccurrenceItem(occurrence.id, dateString, label, time)
            }
            // AsyncListDiffer computes the difference off the main thread and updates currentList,
            // and with it getItemCount, when the diff is done.
            differ.submitList(list)
        }

        inner class OccurrenceViewHolder(private val binding: OccurrenceItemBinding) :
            RecyclerView.ViewHolder(binding.root) {
            /**
             * Date and label are joined with a spaced bullet, for example "Monday   •   Week A".
             * If only one is present it is used alone, and if the result is blank the unknown-date
             * string is shown.
             */
            fun bind(item: OccurrenceItem) {
                val titleBuilder = StringBuilder()
                val date = item.date
                val subtitle = item.subtitle
                if (date != null) titleBuilder.append(date)
                subtitle?.let {
                    if (titleBuilder.isNotEmpty()) titleBuilder.append("   •   ").append(subtitle)
                    else titleBuilder.append(subtitle)
                }

                val finalSubtitle = titleBuilder.toString().takeIf { it.isNotBlank() }
                    ?: getString(R.string.label_date_unknown)
                binding.textTitle.text = finalSubtitle
                binding.textTime.text = item.time

                // Hide the divider below the last item
                binding.divider.visibility = if (bindingAdapterPosition + 1 < itemCount) View.VISIBLE else View.GONE
            }
        }

        private inner class OccurrenceDiffCallback : DiffUtil.ItemCallback<OccurrenceItem>() {
            /**
             * Rows are matched by occurrence id. Contents compare only the three displayed
             * strings, so a change in any of them rebinds the row.
             */
            override fun areItemsTheSame(oldItem: OccurrenceItem, newItem: OccurrenceItem): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: OccurrenceItem, newItem: OccurrenceItem): Boolean {
                return oldItem.date == newItem.date &&
                       oldItem.time == newItem.time &&
                       oldItem.subtitle == newItem.subtitle
            }
        }

        /**
         * A plain class, not a data class, so equals is identity; this is why the diff callback
         * compares the fields one by one.
         */
        private inner class OccurrenceItem(
            val id: String,
            val date: String?,
            val subtitle: String?,
            val time: String
        )
    }
}
