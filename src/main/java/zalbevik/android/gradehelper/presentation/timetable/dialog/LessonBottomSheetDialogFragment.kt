/*
 * Shows a bottom sheet with the details of one lesson: title and colour, note, teachers, location
 * and a list of its occurrences, plus edit and delete buttons. The caller passes the lesson in
 * through setLesson, which gives it to a LessonViewModel scoped to this fragment. That model's
 * LiveData then drives onLessonChanged, onTeachersChanged and onLocationChanged, which fill the
 * view binding. The activity-scoped PlannerViewModel passes the current planner and timetable into
 * the same LessonViewModel. The nested OccurrenceAdapter turns each LessonOccurrence into a
 * formatted row and diffs the rows with AsyncListDiffer.
 */
package zalbevik.android.gradehelper.presentation.timetable.dialog

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import app.planner.ProductStatusViewModel
import app.planner.LessonViewModel
import app.planner.LessonWithDate
import app.planner.PlannerViewModel
import app.planner.LessonViewModelFactory
import app.planner.BillingViewModelFactory
import app.planner.ViewModelFactory2
import app.holiday.Lesson2
import app.timetable.joinTimetableSuspend
import app.holiday.TimetableTimeFormat
import app.timetable.TimetableHost
import clicks.DialogHelper
import app.ui.binding.LessonBottomSheetBinding
import app.ui.binding.OccurrenceItemBinding
import app.daytime.BottomDialogFragment
import app.ui.extensions.capitalize
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Implements TimetableHost by exposing its two activity-scoped view models through
 * getTimetableState and getDialogState.
 */
class LessonBottomSheetDialogFragment : BottomDialogFragment(),
    TimetableHost {

    /**
     * Set in onCreate and read by the adapter's dayFormatter when the adapter is built, so it must
     * be assigned before the adapter exists.
     */
    private lateinit var locale: Locale

    private var _binding: LessonBottomSheetBinding? = null

    private lateinit var adapter: OccurrenceAdapter

    /**
     * Throws a NullPointerException if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to this fragment, so each dialog instance gets its own model, which holds the
     * selected lesson. The factory is built lazily on first access, which needs an attached
     * activity.
     */
    private val editViewModel by viewModels<LessonViewModel> {
        createLessonFormFactory()
    }

    /**
     * Shared with the hosting activity, so the planner and timetable fed into editViewModel are
     * the ones that screen currently has selected.
     */
    private val lessonViewModel by activityViewModels<PlannerViewModel> {
        createTimetableFactory()
    }

    private val billingState by activityViewModels<ProductStatusViewModel> { createBillingFactory() }
    override fun getTimetableState(): PlannerViewModel = lessonViewModel

    override fun getDialogState(): ProductStatusViewModel = billingState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        locale = MyApplication.getLocale(requireContext())
        // Must stay after the locale assignment, because the adapter's dayFormatter reads locale
        // in its initializer. Reversing the two lines would throw
        // UninitializedPropertyAccessException.
        adapter = OccurrenceAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = LessonBottomSheetBinding.inflate(inflater, container, false)

        val view = binding.root

        // Both calls read binding, so they must run after _binding is assigned above.
        bindUi()
        observeViewModels()

        // Listens on the activity's fragment manager for this result key and closes the sheet when
        // it is posted. The listener is tied to viewLifecycleOwner, so it is removed when this
        // view goes away. dismissAllowingStateLoss lets the sheet close even after the state has
        // been saved.
        activity?.supportFragmentManager?.apply {
            setFragmentResultListener(
                "CommitActivity:ACTION_BACK_BUTTON_PRESSED",
                viewLifecycleOwner
            ) { _, _ ->
                dismissAllowingStateLoss()
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keeps the sheet's window from resizing or panning when the soft keyboard appears.
        requireDialog().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    fun setLesson(lesson: Lesson2) {
        // launchWhenCreated holds the call until the fragment reaches CREATED. This lets setLesson
        // be called right after construction, before the fragment is attached, without touching
        // the view model too early.
        lifecycleScope.launchWhenCreated {
            editViewModel.setSelectedLesson(lesson)
        }
    }

    private fun bindUi() {
        binding.recycler.also {
            it.adapter = adapter
            // canScrollVertically returns false, so the RecyclerView never scrolls itself and
            // vertical drags on it are left to its parent views.
            it.layoutManager = object : LinearLayoutManager(requireContext()) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }
        binding.btnEdit.setOnClickListener { handleSaveClick(it) }
        binding.btnDelete.setOnClickListener { handleDeleteClick(it) }
        binding.mcvDragHandle.apply {
            // The same colour is used for the fill and the stroke, so the drag handle is drawn as
            // one solid shape.
            setCardBackgroundColor(getSheetOutlineColor())
            strokeColor = getSheetOutlineColor()
        }
    }

    /**
     * Returns silently when the fragment has no activity. Without a selected lesson id it only
     * shows an error toast. Otherwise it waits for joinTimetableSuspend to finish before closing
     * the sheet.
     */
    private fun handleSaveClick(v: View) {
        (activity ?: return).also { fragmentActivity ->
            val lessonId = editViewModel.getSelectedLessonId()
            if (lessonId == null) {
                Toast.makeText(requireContext(), R.string.message_error, Toast.LENGTH_SHORT)
                    .show()
                return
            }

            lifecycleScope.launch {
                joinTimetableSuspend(fragmentActivity, lessonId)

                dismissAllowingStateLoss()
            }
        }
    }

    private fun handleDeleteClick(v: View) {
        // With an occurrence exception the user must choose between deleting one occurrence or all
        // of them. Without one, saveLesson's Boolean result decides at once: true closes the sheet
        // and false shows a toast.
        if (editViewModel.hasOccurrenceException()) {
            showDeleteDialog()
        } else {
            // Delete right away, without asking which occurrences to remove
            lifecycleScope.launch {
                val deleted = editViewModel.saveLesson()
                if (deleted) {
                    dismissAllowingStateLoss()
                } else {
                    showErrorToast()
                }
            }
        }
    }

    private fun showDeleteDialog() {
        // The sheet closes first, and the confirmation dialog is then built with requireContext().
        // The negative button calls deleteSingleLesson and the positive button calls
        // deleteAllLessons.
        dismiss()

        DialogHelper
            .buildDialog(
                requireContext(),
                R.drawable.ic_delete_outline,
                R.string.timetable_dialog_delete_lesson_title,
                negativeButtonTextResource = R.string.timetable_dialog_delete_lesson_single,
                negativeCallback = { d -> deleteSingleLesson(d) },
                positiveButtonTextResource = R.string.timetable_dialog_delete_lesson_all,
                positiveCallback = { d -> deleteAllLessons(d) }
            )
            .show()
    }

    private fun deleteSingleLesson(dialog: Dialog) {
        lifecycleScope.launch {
            // The Boolean returned by saveException is read as success. On success nothing more
            // happens, because the sheet was already dismissed.
            val deleted = editViewModel.saveException()
            if (!deleted) {
                showErrorToast()
            }
        }
    }

    private fun deleteAllLessons(dialog: Dialog) {
        lifecycleScope.launch {
            // The same success check as in deleteSingleLesson, but using saveLesson.
            val deleted = editViewModel.saveLesson()
            if (!deleted) {
                showErrorToast()
            }
        }
    }

    private fun showErrorToast() {
        // If the fragment has lost its context by the time a coroutine finishes, the method
        // returns without showing a toast instead of throwing.
        Toast.makeText(
            context ?: return,
            R.string.message_error,
            Toast.LENGTH_SHORT
        )
            .show()
    }

    /**
     * Each factory reads its repositories from MyApplication. The cast throws ClassCastException
     * if the application is of another type.
     */
    private fun createLessonFormFactory(): LessonViewModelFactory {
        return LessonViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).lessonRepository,
            (activity?.application as MyApplication).lessonOccurrenceRepository,
            (activity?.application as MyApplication).collaborativeTimetableRepository
        )
    }

    private fun createTimetableFactory(): ViewModelFactory2 {
        return ViewModelFactory2(
            requireActivity().application,
            (activity?.application as MyApplication).plannerRepository,
            (activity?.application as MyApplication).eventRepository,
            (activity?.application as MyApplication).timetableRepository,
            (activity?.application as MyApplication).collaborativeTimetableRepository,
            (activity?.application as MyApplication).lessonRepository,
            (activity?.application as MyApplication).holidayRepository
        )
    }

    private fun createBillingFactory(): BillingViewModelFactory {
        return BillingViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).createSyncManager()
        )
    }

    /**
     * All observers are bound to viewLifecycleOwner, so updates stop when the view is destroyed
     * and binding is never touched after that.
     */
    private fun observeViewModels() {
        lessonViewModel.apply {
            getPlanners().observe(viewLifecycleOwner, ::onPlannerChanged)
            getSelectedTimetable().observe(viewLifecycleOwner, ::onTimetableChanged)
        }

        editViewModel.apply {
            getLessonWithDateData().observe(viewLifecycleOwner, ::onLessonChanged)
            getLessonOccurrencesData().observe(viewLifecycleOwner, ::onTeachersChanged)
            getOccurrenceSourceData().observe(viewLifecycleOwner, ::onLocationChanged)
        }
    }

    private fun onTimetableChanged(timetable: Timetable?) {
        // A null timetable is ignored, so editViewModel keeps the last non-null one it was given.
        timetable?.also { editViewModel.setTimetable(it) }
    }

    private fun onPlannerChanged(planner: Planner?) {
        planner?.also { editViewModel.setPlanner(it) }
    }

    /**
     * Title falls back from subject name to lesson title to empty, and colour from subject colour
     * to lesson colour to DKGRAY. For example, a lesson with no subject and title "Lab" shows
     * "Lab" in the lesson's colour. The divider is hidden when the note is blank. Occurrences are
     * submitted only when both the list and the timetable are non-null; otherwise the adapter
     * keeps its previous rows.
     */
    private fun onLessonChanged(lessonWithDate: LessonWithDate) {
        val lwo = lessonWithDate

        // Retrieve helpers for reducing repetitive code
        val lesson = lwo.lesson
        val date = lwo.date
        val subject = lesson?.subject
        val place = lesson?.note ?: ""
        val title = (subject?.name ?: lesson?.title) ?: ""

        binding.txtSubject.text = title
        with(subject?.color ?: lesson?.color ?: Color.DKGRAY) {
            ImageViewCompat.setImageTintList(binding.ivSubjectColor, ColorStateList.valueOf(this))
        }
        binding.apply {
            txtNote.text = place
            viewLocationDivider.visibility = if (place.isBlank()) View.GONE else View.VISIBLE
        }

        val occurrences = lesson?.occurrences
        val timetable = lesson?.timetable

        // Update occurrences adapter
        if (occurrences != null && timetable != null) {
            adapter.submitOccurrences(occurrences, timetable, date)
        }
    }

    /**
     * Joins full names with ", ", so two teachers "A B" and "C D" give "A B, C D". A null or empty
     * list leaves the text empty and hides the icon.
     */
    private fun onTeachersChanged(teachers: List<Teacher>?) {
        StringBuilder().apply {
            teachers?.forEach {
                if (isNotEmpty()) append(", ")
                append(it.fullName)
            }
            binding.txtTeachers.text = this.toString()
            binding.ivTeachers.visibility = if (this.isBlank()) View.GONE else View.VISIBLE
        }
    }

    /**
     * A null, empty or whitespace-only location clears the text and hides the location button.
     */
    private fun onLocationChanged(location: String?) {
        if (location.isNullOrBlank().not()) {
            binding.txtLocation.text = location
            binding.btnLocation.visibility = View.VISIBLE
        } else {
            binding.txtLocation.text = ""
            binding.btnLocation.visibility = View.GONE
        }
    }

    private inner class OccurrenceAdapter : RecyclerView.Adapter<OccurrenceAdapter.OccurrenceViewHolder>() {
        /**
         * No locale is set here, so dates use the formatter's default locale, while dayFormatter
         * uses the app locale read in onCreate.
         */
        private val dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        private val dayFormatter = DateTimeFormatter.ofPattern("EEEE")
            .withLocale(locale)

        /**
         * Computes list diffs off the main thread and posts the resulting change notifications to
         * this adapter. currentList is the list on screen.
         */
        private val differ = AsyncListDiffer(this, OccurrenceDiffCallback())

        fun submitOccurrences(
            occurrences: List<LessonOccurrence>,
            timetable: Timetable,
            date: LocalDate?
        ) {
            // A non-recurring occurrence gets a medium-format date as its title, taken from the
            // LessonWithDate date or else its own date, and no period. A recurring one under SHIFT
            // gets no title and a day period; under other scheduling the title is the capitalised
            // weekday name.
            val list = occurrences.map {
                val isPartOfExistingLesson = it.isRecurring.not()
                val titleText = if (isPartOfExistingLesson) {
                    dateFormatter.format(date ?: it.date)
                } else {
                    when (timetable.scheduling) {
                        Timetable.Scheduling.SHIFT -> null
                        else -> dayFormatter.format(it.date)
                    }
                        ?.capitalize()
                }
                val periodText = if (!isPartOfExistingLesson) {
                    when (timetable.scheduling) {
                        Timetable.Scheduling.SHIFT -> {
                            // A zero-based index becomes one-based for display: indexOfDay 0 is
                            // shown as day "1". A negative index gives no period.
                            val shiftIndex = it.indexOfDay
                            if (shiftIndex >= 0) {
                                getString(
                                    R.string.timetable_day_format,
                                    (shiftIndex + 1).toString()
                                )
                            } else {
                                null
                            }
                        }
                        Timetable.Scheduling.WEEKLY -> {
                            val weekIndex = it.indexOfWeek
                            // The week period appears only when the timetable has more than one
                            // week. A custom week name is preferred, and a null or blank name
                            // falls back to TimetableTimeFormat.weekLabel.
                            val displayWeek = timetable.numberOfWeeks > 1
                            if (!displayWeek) {
                                null
                            } else if (weekIndex >= 0) {
                                val weekName = timetable.weekNamesByIndexOfWeek[weekIndex]
                                if (weekName.isNullOrBlank()) {
                                    TimetableTimeFormat.weekLabel(
                                        requireContext(),
                                        weekIndex,
                                        timetable.numberOfWeeks
                                    )
                                } else {
                                    weekName
                                }
                            } else {
                                null
                            }
                        }
                    }
                } else {
                    null
                }
                // A null label from formatTimeRange becomes an empty string when the item is built
                // below.
                val lessonLabel = TimetableTimeFormat.formatTimeRange(
                    requireContext(),
                    it.timeStartInMinutes,
                    it.timeEndInMinutes,
                    it.timeStartInPeriods,
                    it.timeEndInPeriods,
                    timetable.timeFormat,
                    locale
                )

                // The occurrence id is the key the diff callback uses to match rows across
                // updates.
                OccurrenceItem(it.id, titleText, periodText, lessonLabel ?: "")
            }
            differ.submitList(list)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OccurrenceViewHolder {
            val binding = OccurrenceItemBinding.inflate(
                layoutInflater,
                parent,
                false
            )
            return OccurrenceViewHolder(binding)
        }

        override fun onBindViewHolder(holder: OccurrenceViewHolder, position: Int) {
            // Reads from the differ's current list, which is the list the notifications were
            // issued for.
            holder.bind(differ.currentList[position])
        }

        override fun getItemCount(): Int = differ.currentList.size

        inner class OccurrenceViewHolder(private val binding: OccurrenceItemBinding): RecyclerView.ViewHolder(binding.root) {

            /**
             * Joins title and period with a spaced bullet, so "Monday" and "Week B" give "Monday
             * •   Week B". When both are null or the result is blank, it shows the no-time-set
             * label.
             */
            fun bind(occurrenceItem: OccurrenceItem) {
                StringBuilder().also { ssb ->
                    val showDate = occurrenceItem.title != null
                    if (showDate) {
                        ssb.append(occurrenceItem.title)
                    }
                    val hasPeriod = occurrenceItem.subtitle != null
                    if (hasPeriod) {
                        // If no date is added, then no extra characters shall
                        // precede the period field
                        if (ssb.isEmpty()) {
                            ssb.append(occurrenceItem.subtitle)
                        } else {
                            ssb.append("   \u2022   " + occurrenceItem.subtitle)
                        }
                    }
                    binding.txtDate.text = ssb.toString().ifBlank { getString(R.string.label_no_time_set) }
                }
                binding.txtTime.text = occurrenceItem.time
                // Hides the divider on the last row. The position is the one known at bind time.
                val hasNextItem = (adapterPosition + 1) < itemCount
                binding.divider.visibility = if (hasNextItem) View.VISIBLE else View.GONE
            }
        }

        /**
         * A plain class without generated equals, so the diff callback compares its fields one by
         * one.
         */
        inner class OccurrenceItem(
            val id: String,
            val title: String?,
            val subtitle: String?,
            val time: String
        )

        /**
         * Rows with equal ids count as the same row. A change in any of the three displayed
         * strings makes that row rebind.
         */
        private inner class OccurrenceDiffCallback : DiffUtil.ItemCallback<OccurrenceItem>() {
            override fun areItemsTheSame(oldItem: OccurrenceItem, newItem: OccurrenceItem) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: OccurrenceItem, newItem: OccurrenceItem) =
                oldItem.title == newItem.title &&
                        oldItem.time == newItem.time &&
                        oldItem.subtitle == newItem.subtitle
        }
    }
}
