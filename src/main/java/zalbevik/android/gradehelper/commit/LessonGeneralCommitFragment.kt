/*
 * Runs the general page of a lesson editor. It inflates the form and mirrors the activity-scoped
 * LessonEditViewModel's LiveData into the views. Clicks open pickers and dialogs, and their
 * results go back through the view model's setters. Saving starts from outside, either through the
 * "action_key" fragment result (which runs commitLesson's validation and then inserts or updates a
 * Lesson) or through the public commitStep methods (which go straight to viewModel.commit). The
 * cached timetable field is set only by the repeatState observer, so the day, time and period
 * pickers and the validation depend on that observer having fired. The scroll position and a
 * show-commit-button signal are published as fragment results on the activity's fragment manager.
 */
package zalbevik.android.gradehelper.commit

import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.listItems
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.elevation.SurfaceColors
import com.google.android.material.timepicker.MaterialTimePicker
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.LessonGeneralCommitBinding
import pickers.SubjectPickerDialog
import app.daytime.TeacherDialogs as TeacherPickerDialog
import android.graphics.drawable.ColorDrawable as ColorBackgroundDrawable
import app.ui.extensions.getDialogBehavior
import app.ui.extensions.isDarkMode
import app.ui.extensions.setBackgroundTint
import app.ui.extensions.is24HourFormatFlag
import app.ui.extensions.toEpochMillis
import app.holiday.TimetableTimeFormat as TimetableFormatter
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.settings.callbacks.PreferencesHelper
import schedule.RotationSchedule
import app.planner.LessonEditViewModel
import app.planner.LessonTime
import app.planner.ViewModelFactory
import java.text.MessageFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import kotlin.math.floor
import androidx.lifecycle.LiveData
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import java.time.temporal.TemporalAdjusters
import java.util.concurrent.TimeUnit
import app.ui.extensions.toLocalDate
import app.ui.extensions.utcCalendar

class LessonGeneralCommitFragment : BaseCommitFragment() {

    companion object {
        private const val GONE_VISIBILITY = View.GONE
    }

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws because of the !! in the getter.
     */
    private var _binding: LessonGeneralCommitBinding? = null
    private val binding get() = _binding!!
    /**
     * activityViewModels scopes the view model to the activity, so any other page of the editor
     * hosted by the same activity shares this instance and its state; the factory pulls every
     * repository from MyApplication.
     */
    private val viewModel: LessonEditViewModel by activityViewModels {
        val application = requireActivity().application
        ViewModelFactory(
            application,
            (activity?.application as MyApplication).plannerRepository,
            (activity?.application as MyApplication).timetableRepository,
            (activity?.application as MyApplication).collaborativeTimetableRepository,
            (activity?.application as MyApplication).lessonRepository,
            (activity?.application as MyApplication).lessonOccurrenceRepository,
            (activity?.application as MyApplication).subjectRepository,
            (activity?.application as MyApplication).teacherRepository,
            (activity?.application as MyApplication).holidayRepository
        )
    }

    /**
     * Filled only from repeatState; while it is null the shift-day and period pickers return
     * early, start and end fall back to the clock picker, and commitLesson reports message_error.
     */
    private var timetable: Timetable? = null
    /**
     * Latest copies of the subject and teacher lists, kept for the pickers; both stay empty until
     * the matching observer delivers.
     */
    private var subjects: List<Subject> = ArrayList()
    private var teachers: List<Teacher> = ArrayList()

    private lateinit var locale: Locale
    private lateinit var preferences: SharedPreferences

    private lateinit var dayFormat: DateTimeFormatter
    private lateinit var dayShortFormat: DateTimeFormatter
    private lateinit var dateFormatMedium: DateTimeFormatter
    private lateinit var dateFormatFull: DateTimeFormatter
    /**
     * Decides numbered versus lettered wording in the repeat label; it is read once in onCreate,
     * so a changed preference shows only after the fragment is recreated.
     */
    private lateinit var shiftSchedule: RotationSchedule.Mode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        locale = MyApplication.getLocale(requireContext())
        preferences = PreferencesHelper.getPreferences(requireContext())

        // "EEEE" gives the full weekday name and "EEE" the short one, both in the app locale; the
        // localized date formatters take the formatter's default locale.
        dayFormat = DateTimeFormatter.ofPattern("EEEE", locale)
        dayShortFormat = DateTimeFormatter.ofPattern("EEE", locale)
        dateFormatMedium = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        dateFormatFull = DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)

        // The stored rotation mode string is read with "numbered" as the default when the key is
        // absent, then mapped through RotationSchedule.Mode.fromValue.
        shiftSchedule = RotationSchedule.Mode.fromValue(
            preferences.getString(
                "timetable_rotation_schedule",
                "numbered"
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = LessonGeneralCommitBinding.inflate(inflater, container, false)

        // Card and page surfaces swap between themes so cards stay distinct from the page: in dark
        // mode cards use SURFACE_1 on a SURFACE_0 page, and in light mode the reverse.
        val cardColor =
            (if (context?.isDarkMode() == true) SurfaceColors.SURFACE_1 else SurfaceColors.SURFACE_0).getColor(
                requireContext()
            )

        binding.scrollView.setBackgroundColor(
            (if (context?.isDarkMode() == true) SurfaceColors.SURFACE_0 else SurfaceColors.SURFACE_1).getColor(
                requireContext()
            )
        )

        binding.cvNote.setBackgroundTint(cardColor)
        binding.btSubject.setBackgroundTint(cardColor)
        binding.btnAddFromExisting.setBackgroundTint(cardColor)
        binding.btnColorInner.setBackgroundTint(cardColor)
        binding.btDay.setBackgroundTint(cardColor)
        binding.btnRepeat.setBackgroundTint(cardColor)
        binding.btTime.setBackgroundTint(cardColor)
        binding.btAddMultiple.setBackgroundTint(cardColor)
        binding.btnRoom.setBackgroundTint(cardColor)
        binding.btnTeachers.setBackgroundTint(cardColor)
        binding.btOccurrences.setBackgroundTint(cardColor)
        binding.cvNote.setBackgroundTint(cardColor)

        // All error labels start hidden; commitLesson reveals them, and the subject observer and
        // the switch handler hide the subject error again.
        binding.tvSubjectError.visibility = GONE_VISIBILITY
        binding.tvColorError.visibility = GONE_VISIBILITY
        binding.tvTimeError.visibility = GONE_VISIBILITY
        binding.tvOccurrencesError.visibility = GONE_VISIBILITY
        binding.tvRoomError.visibility = GONE_VISIBILITY

        // Listeners sit on the activity's fragment manager but are tied to viewLifecycleOwner, so
        // they are removed when this view is destroyed. Action 0 inserts and action 1 updates; any
        // other value is ignored. A missing "close_activity" flag counts as true.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "action_key",
            viewLifecycleOwner
        ) { _, bundle ->
            val close = bundle.getBoolean("close_activity", true)
            val requestedAction = bundle.getInt("action")

            if (requestedAction == 0) {
                onSaveStarted()
                // The coroutine runs in the fragment's lifecycleScope because commitLesson
                // suspends while it waits for the occurrences LiveData.
                lifecycleScope.launch { commitLesson(0, close) }
            } else if (requestedAction == 1) {
                onSaveStarted()
                lifecycleScope.launch { commitLesson(1, close) }
            }
        }

        // A picked color only goes into the view model; the color observer then repaints the
        // swatch.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "color_key",
            viewLifecycleOwner
        ) { _, bundle ->
            val color = bundle.getInt("color")
            viewModel.setColor(color)
        }

        // A back request is answered with an empty "close_key" result, which leaves the actual
        // closing to whichever component listens for that key.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "back_key",
            viewLifecycleOwner
        ) { _, _ ->
            activity?.supportFragmentManager?.setFragmentResult("close_key", Bundle())
        }

        binding.btnDay.setOnClickListener(onDayClickListener)
        binding.btnWeek.setOnClickListener(onWeekClickListener)
        binding.btnDate.setOnClickListener(onDateClickListener)
        binding.btnStartTime.setOnClickListener(onStartTimeClickListener)
        binding.btnEndTime.setOnClickListener(onEndTimeClickListener)
        binding.btnColor.setOnClickListener(onColorClickListener)
        binding.btnTeachers.setOnClickListener { handleTeachersClick(it) }
        binding.btnRepeat.setOnClickListener { navigateToRepeat(it) }
        binding.btAddMultiple.setOnClickListener { navigateToOccurrence(it) }
        binding.btOccurrences.setOnClickListener { navigateToOccurrenceList(it) }
        // The switch writes into the view model, and the subjectEnabled observer writes isChecked
        // back; CompoundButton calls its listener only when the state actually changes, so this
        // round trip does not loop.
        binding.switchSubject.setOnCheckedChangeListener { buttonView, isChecked ->
            handleSwitchChanged(
                buttonView, isChecked
            )
        }
        binding.btSubject.setOnLongClickListener { handleSubjectLongClick(it) }
        // Every scroll step republishes the position, and onPause publishes it once more, so the
        // last value survives the page being left.
        binding.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                handleScroll(
                    v, scrollX, scrollY, oldScrollX, oldScrollY
                )
            }
        )

        // Starts with focus on focusHolder instead of one of the form's text fields.
        binding.focusHolder.requestFocus()
        // Observers tied to viewLifecycleOwner receive the current values once the view starts,
        // which fills the form from any state the shared view model already holds.
        observeViewModel()

        return binding.root
    }

    /**
     * The binding is dropped with the view; anything that reads it after this point throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * onPause comes before onDestroyView, so the binding is still valid when the final scroll
     * position is read here.
     */
    override fun onPause() {
        super.onPause()
        activity?.supportFragmentManager?.setFragmentResult("show_commit_button_key", Bundle())
        saveScrollPosition(binding.scrollView.scrollY)
    }

    /**
     * The offset travels under key "y" in a "scroll_y_key" result on the activity's fragment
     * manager.
     */
    private fun saveScrollPosition(y: Int) {
        val bundle = bundleOf("y" to y)
        activity?.supportFragmentManager?.setFragmentResult("scroll_y_key", bundle)
    }

    // Validates the form and stores the lesson; action 1 updates, any other value inserts
    private suspend fun commitLesson(action: Int, closeActivity: Boolean) {
        // Collects string resource ids and runs every check, so all failing sections show their
        // labels at once, while the toast shows only the first id collected.
        val errors = ArrayList<Int>()
        // A null LiveData value counts as subject mode being off.
        val isSubjectEnabled = viewModel.subjectEnabled.value == true
        // The local copy allows smart casts and keeps this run stable if the repeatState observer
        // replaces the field during the suspension below.
        val timetable = timetable
        if (timetable == null) {
            errors.add(R.string.message_error)
        }
        if (timetable?.timeFormat == null) {
            errors.add(R.string.message_error)
        }
        val subject = viewModel.subject.value
        // In subject mode a chosen subject is required, and in title mode a non-blank title; both
        // failures use the same subject error label.
        if (isSubjectEnabled && subject == null) {
            binding.tvSubjectError.visibility = View.VISIBLE
            errors.add(R.string.error_fill_required_fields)
        }
        val title = binding.etTitle.text.toString()
        if (!isSubjectEnabled && title.isBlank()) {
            binding.tvSubjectError.visibility = View.VISIBLE
            errors.add(R.string.error_fill_required_fields)
        }

        // asFlow().first() suspends until the LiveData has a value, and a null list becomes empty.
        // For weekly timetables each rebuilt occurrence has a negative indexOfWeek raised to 0
        // (for example, -1 becomes 0), and the adjusted list is the one validated and saved.
        val occurrences = viewModel.occurrences.asFlow().first()?.map { occurrence ->
            val copy = LessonOccurrence(occurrence)
            if (timetable?.scheduling == Timetable.Scheduling.WEEKLY) {
                copy.indexOfWeek = copy.indexOfWeek.coerceAtLeast(0)
            }
            copy
        } ?: emptyList()

        // At least one occurrence is required, and every occurrence must pass isValidFor against
        // the current timetable.
        if (occurrences.isEmpty()) {
            binding.tvOccurrencesError.visibility = View.VISIBLE
            errors.add(R.string.error_fill_required_fields)
        }
        if (timetable != null && !occurrences.all { it.isValidFor(timetable) }) {
            binding.tvOccurrencesError.visibility = View.VISIBLE
            errors.add(R.string.error_fill_required_fields)
        }

        // Only the first occurrence is checked with findConflict. Missing start or end maps to the
        // fill-required message, out-of-bounds times map to message_error, and end before start
        // maps to the invalid-time message; a null result or any other issue adds nothing.
        val timeError = if (timetable != null) occurrences.firstOrNull()?.findConflict(timetable) else null
        when (timeError) {
            LessonOccurrence.ValidationIssue.START_MISSING, LessonOccurrence.ValidationIssue.END_MISSING -> {
                binding.tvTimeError.visibility = View.VISIBLE
                errors.add(R.string.error_fill_required_fields)
            }
            LessonOccurrence.ValidationIssue.START_OUT_OF_BOUNDS, LessonOccurrence.ValidationIssue.END_OUT_OF_BOUNDS -> {
                binding.tvTimeError.visibility = View.VISIBLE
                errors.add(R.string.message_error)
            }
            LessonOccurrence.ValidationIssue.END_BEFORE_START -> {
                binding.tvTimeError.visibility = View.VISIBLE
                errors.add(R.string.timetable_add_error_time_invalid)
            }
            else -> {}
        }

        if (errors.isNotEmpty()) {
            Toast.makeText(requireContext(), errors[0], Toast.LENGTH_SHORT).show()
            return
        }

        // The lesson takes its subject only in subject mode and its title only in title mode; room
        // and note come straight from the text fields.
        val id = UUID.randomUUID().toString()
        val lesson = Lesson(
            id,
            null,
            if (isSubjectEnabled) subject else null,
            if (isSubjectEnabled) null else title,
            viewModel.color.value,
            binding.etRoom.text.toString(),
            binding.etNote.text.toString(),
            occurrences,
            null,
            LocalDateTime.now()
        )

        // Both view model calls report through their Boolean result whether storing succeeded.
        val success = if (action != 1) {
            viewModel.insertLesson(lesson)
        } else {
            viewModel.updateLesson(lesson)
        }

        // On success, completion is signalled, a DialogFragment three parent levels up is
        // dismissed if one is there, and the activity finishes when requested; on failure a
        // general toast is shown and the form stays as it is.
        if (success) {
            onSaveCompleted()
            (parentFragment?.parentFragment?.parentFragment as? DialogFragment)?.dismiss()
            if (closeActivity) {
                activity?.finish()
            }
        } else {
            Toast.makeText(activity, R.string.general_diary_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Every observer here is bound to viewLifecycleOwner, so it stops with the view, and the
     * binding is valid inside each callback.
     */
    private fun observeViewModel() {
        viewModel.allSubjects.observe(viewLifecycleOwner) { subjectsList ->
            subjects = subjectsList.toList()
        }

        viewModel.allTeachers.observe(viewLifecycleOwner) { teachersList ->
            teachers = teachersList.toList()
        }

        // Each emission replaces the field's whole text.
        viewModel.title.observe(viewLifecycleOwner) { title ->
            binding.etTitle.setText(title)
        }

        viewModel.room.observe(viewLifecycleOwner) { room ->
            binding.etRoom.setText(room)
        }

        viewModel.note.observe(viewLifecycleOwner) { note ->
            binding.etNote.setText(note)
        }

        // A null state is ignored. Otherwise the state's timetable is cached, and the day button
        // is shown when repeating without a pattern, the date button otherwise. The week button
        // also needs a weekly timetable with more than one week; for example, repeating with no
        // pattern on a 2-week weekly timetable shows day and week and hides date.
        viewModel.repeatState.observe(viewLifecycleOwner) { repeatState ->
            if (repeatState == null) return@observe
            timetable = repeatState.timetable

            val isEnabled = repeatState.isRepeating
            val pattern = repeatState.pattern

            if (isEnabled && pattern == null) {
                binding.btnDay.visibility = View.VISIBLE
                binding.btnDate.visibility = GONE_VISIBILITY
            } else {
                binding.btnDay.visibility = GONE_VISIBILITY
                binding.btnDate.visibility = View.VISIBLE
            }

            binding.btnWeek.visibility =
                if (isEnabled && pattern == null && repeatState.timetable.scheduling == Timetable.Scheduling.WEEKLY &&
                    repeatState.timetable.numberOfWeeks > 1
                ) View.VISIBLE else GONE_VISIBILITY

            // Not repeating gives "never". A pattern's own label takes precedence; otherwise
            // weekly timetables format the week count into "every n weeks" through MessageFormat,
            // and shift timetables use numbered or lettered wording according to shiftSchedule.
            binding.tvRepeat.text = if (!isEnabled) {
                getString(R.string.label_never)
            } else {
                val patternDisplay = pattern?.getLabel(requireContext())
                if (patternDisplay != null) {
                    patternDisplay
                } else {
                    when (repeatState.timetable.scheduling) {
                        Timetable.Scheduling.WEEKLY -> {
                            MessageFormat.format(
                                getString(R.string.format_every_n_weeks), repeatState.timetable.numberOfWeeks
                            )
                        }
                        Timetable.Scheduling.SHIFT -> {
                            when (shiftSchedule) {
                                RotationSchedule.Mode.NUMBERED -> getString(R.string.timetable_repeat_on_numbered_day)
                                RotationSchedule.Mode.LETTERED -> getString(R.string.timetable_repeat_on_lettered_day)
                            }
                        }
                    }
                }
            }
        }

        // Toggles between subject mode and free-title mode. The subject card gets its click
        // listener only in subject mode, so tapping it in title mode does nothing, while the
        // long-click reset stays attached in both modes.
        viewModel.subjectEnabled.observe(viewLifecycleOwner) { hasSubject ->
            binding.switchSubject.isChecked = hasSubject
            binding.tvSubject.text = if (hasSubject) viewModel.subject.value?.name ?: "" else ""
            binding.etTitle.visibility = if (hasSubject) GONE_VISIBILITY else View.VISIBLE
            binding.subjectIndicator.visibility = if (hasSubject) View.VISIBLE else View.INVISIBLE
            binding.btnColor.visibility = if (hasSubject) GONE_VISIBILITY else View.VISIBLE
            binding.subjectDetails.visibility = if (hasSubject) View.VISIBLE else GONE_VISIBILITY
            binding.btSubject.setOnClickListener(if (hasSubject) onSubjectClickListener else null)
        }

        // A subject change is shown only while subject mode is on, and it clears the subject
        // error.
        viewModel.subject.observe(viewLifecycleOwner) { subject ->
            if (viewModel.subjectEnabled.value == true) {
                binding.tvSubject.text = subject?.name ?: ""
                binding.tvSubjectError.visibility = GONE_VISIBILITY
            }
        }

        // When the time yields no formatted text, the plain "start" and "end" labels are shown
        // instead.
        viewModel.startTime.observe(viewLifecycleOwner) { start ->
            binding.tvStartTime.text = start.format(requireContext(), locale)
                ?: getString(R.string.label_start)
        }

        viewModel.endTime.observe(viewLifecycleOwner) { end ->
            binding.tvEndTime.text = end.format(requireContext(), locale)
                ?: getString(R.string.label_end)
        }

        // Shift timetables show the rotation day for an indexOfDay of 0 or more, and the week
        // field always reads "not set". Weekly timetables show the date's weekday name with its
        // first letter titlecased (for example, "lundi" becomes "Lundi"). Any other case,
        // including a null state, shows "not set" for both.
        viewModel.occurrenceState.observe(viewLifecycleOwner) { state ->
            val ttimetable = state?.timetable
            val occurrence = state?.occurrence

            when (ttimetable?.scheduling) {
                Timetable.Scheduling.SHIFT -> {
                    binding.tvDay.text = (occurrence?.indexOfDay
                        ?.takeIf { it >= 0 }
                        ?.let { v ->
                            getString(
                                R.string.timetable_day_format,
                                TimetableFormatter.getShiftName(v, requireContext())
                            )
                        } ?: getString(R.string.timetable_time_not_set))

                    binding.tvWeek.text = getString(R.string.timetable_time_not_set)
                }
                Timetable.Scheduling.WEEKLY -> {
                    val rawDay = occurrence?.date
                        ?.let { date -> dayFormat.format(date).replaceFirstChar { it.titlecase(locale) } }
                    binding.tvDay.text = (rawDay ?: getString(R.string.timetable_time_not_set))

                    binding.tvWeek.text = (occurrence?.indexOfWeek
                        ?.takeIf { s -> s >= 0 }
                        ?.let { index ->
                            val customName = ttimetable!!.weekNamesByIndexOfWeek[index]
                            customName.takeUnless { s -> s.isNullOrBlank() } ?: TimetableFormatter.weekLabel(
                                requireContext(),
                                index,
                                ttimetable.numberOfWeeks
                            )
                        }
                        ?: getString(R.string.timetable_time_not_set))
                }
                else -> {
                    binding.tvDay.text = getString(R.string.timetable_time_not_set)
                    binding.tvWeek.text = getString(R.string.timetable_time_not_set)
                }
            }

            // The date line is filled the same way for every scheduling type.
            binding.tvDate.text = occurrence?.date?.let { date ->
                dateFormatMedium.format(
                    date
                )
            } ?: getString(R.string.timetable_time_not_set)
        }

        // Shows the occurrence count and a comma-separated list of distinct short day names. For
        // example, occurrences on Monday, Monday and Wednesday give "Mon, Wed" in English. In
        // shift timetables, occurrences with a negative day index are dropped by mapNotNull.
        viewModel.occurrencesState.observe(viewLifecycleOwner) { repeatList ->
            val timetable = repeatList.timetable
            val occurrences = repeatList.occurrences ?: emptyList()

            binding.tvOccurrencesCount.text = occurrences.size.toString()

            val shortDaysString = StringBuilder()
            occurrences.mapNotNull { occurrence ->
                when (timetable?.scheduling) {
                    Timetable.Scheduling.SHIFT -> {
                        occurrence.indexOfDay.takeIf { it >= 0 }?.let { dayIndex ->
                            getString(
                                R.string.timetable_day_format,
                                TimetableFormatter.getShiftName(dayIndex, requireContext())
                            )
                        }
                    }
                    else -> {
                        dayShortFormat.format(occurrence.date).replaceFirstChar { it.titlecase(locale) }
                    }
                }
            }.distinct().forEach { day ->
                if (shortDaysString.isNotEmpty()) shortDaysString.append(", ")
                shortDaysString.append(day)
            }

            binding.tvOccurrencesDays.text = shortDaysString.toString()
            binding.tvOccurrencesDays.visibility =
                if (shortDaysString.isEmpty()) GONE_VISIBILITY else View.VISIBLE

            // The single-occurrence editor is shown for zero or one occurrence; from two upward it
            // is replaced by the button that opens the list.
            binding.layoutSingleOccurrence.visibility =
                if (occurrences.size > 1) GONE_VISIBILITY else View.VISIBLE
            binding.btOccurrences.visibility = if (occurrences.size > 1) View.VISIBLE else GONE_VISIBILITY
        }

        // Names are joined with ", ". Each name is made of its non-null parts, so a teacher with
        // only a last name contributes just that part.
        viewModel.selectedTeachers.observe(viewLifecycleOwner) { teachersList ->
            val teachersString = StringBuilder()

            teachersList?.forEach { teacher ->
                if (teachersString.isNotEmpty()) teachersString.append(", ")
                teachersString.append(listOfNotNull(teacher.firstName, teacher.lastName).joinToString(" "))
            }

            binding.tvTeachers.text = teachersString.toString()
        }

        // A null color paints the swatch dark gray.
        viewModel.color.observe(viewLifecycleOwner) { color ->
            binding.vColor.background = ColorBackgroundDrawable(color ?: Color.DKGRAY)
        }
    }

    // Click Listeners
    private val onSubjectClickListener = View.OnClickListener { handleSubjectClick(it) }
    /**
     * Each listener is built once as a field; the subject listener above is the one the
     * subjectEnabled observer attaches and detaches, and the others are set in onCreateView.
     */
    private val onColorClickListener = View.OnClickListener { handleColorClick(it) }
    private val onDayClickListener = View.OnClickListener { handleDayClick(it) }
    private val onDateClickListener = View.OnClickListener { handleDateClick(it) }
    private val onWeekClickListener = View.OnClickListener { handleWeekPick(it) }
    private val onStartTimeClickListener = View.OnClickListener { handleStartTimeClick(it) }
    private val onEndTimeClickListener = View.OnClickListener { handleEndTimeClick(it) }

    /**
     * Offers the cached subject list with the current subject's id passed in, and hands the choice
     * to setSubject.
     */
    private fun handleSubjectClick(view: View) {
        SubjectPickerDialog.create(
            requireContext(),
            subjects,
            viewModel.subject.value?.id,
            getDialogBehavior(activity)
        ) { selectedSubject ->
            viewModel.setSubject(selectedSubject)
        }.show()
    }

    /**
     * Reads the timetable from the view model rather than the cached field, and does nothing when
     * it is null. The list has one entry per week index from 0 to numberOfWeeks - 1, so the tapped
     * position is the week index itself.
     */
    private fun handleWeekPick(view: View) {
        val ttimetable = viewModel.timetable.value ?: return
        val weeksCount = ttimetable.numberOfWeeks
        val rawWeeks = ArrayList<String>()

        for (index in 0 until weeksCount) {
            val customName = ttimetable.weekNamesByIndexOfWeek[index]
            val rawWeek = customName.takeUnless { s -> s.isNullOrBlank() } ?: TimetableFormatter.weekLabel(
                view.context,
                index,
                ttimetable.numberOfWeeks
            )
            rawWeeks.add(rawWeek)
        }

        val dialog = MaterialDialog(requireContext(), getDialogBehavior(activity))
        dialog.cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
        dialog.title(text = getString(R.string.timetable_dialog_title_pick_week))
        dialog.listItems(items = rawWeeks) { _, index, _ ->
            viewModel.setWeekIndex(index)
        }
        dialog.show()
    }

    /**
     * Shift timetables list one entry per rotation day and pass the tapped index on; with no
     * cached timetable or day count nothing opens. Every other case, including no timetable, lists
     * DayOfWeek.values() from Monday to Sunday, and the tapped position indexes straight back into
     * that array.
     */
    private fun handleDayClick(view: View) {
        when (timetable?.scheduling) {
            Timetable.Scheduling.SHIFT -> {
                val days = timetable?.shiftNumberOfDays ?: return
                val dialog = MaterialDialog(requireContext(), getDialogBehavior(activity))
                dialog.cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
                dialog.title(res = R.string.timetable_rotation_day)
                val rawDays = ArrayList<String>()
                for (index in 0 until days) {
                    val day = getString(
                        R.string.timetable_day_format, TimetableFormatter.getShiftName(index, dialog.context)
                    )
                    rawDays.add(day)
                }
                dialog.listItems(items = rawDays) { _, index, _ ->
                    viewModel.setShiftDay(index)
                }
                dialog.show()
            }
            else -> {
                val weekDays = DayOfWeek.values()
                val rawDays = weekDays.map { v ->
                    v.getDisplayName(TextStyle.FULL, locale).replaceFirstChar { it.titlecase(locale) }
                }
                val dialog = MaterialDialog(requireContext(), getDialogBehavior(activity))
                dialog.cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
                dialog.title(res = R.string.timetable_add_day_dialog_title)
                dialog.listItems(items = rawDays) { _, index, _ ->
                    viewModel.setDayOfWeek(weekDays[index])
                }
                dialog.show()
            }
        }
    }

    /**
     * The cached timetable's time format chooses between the period list and the clock picker;
     * with no timetable cached, the clock picker is used.
     */
    private fun handleStartTimeClick(view: View) {
        if (timetable?.timeFormat == Timetable.TimeFormat.PERIOD) {
            showPeriodPicker(
                R.string.timetable_add_start_dialog_hint
            ) { value -> viewModel.setStartPeriod(value) }
        } else {
            showTimePicker(
                viewModel.startMinutes.value
            ) { value -> viewModel.setStartTime(value) }
        }
    }

    private fun handleEndTimeClick(view: View) {
        if (timetable?.timeFormat == Timetable.TimeFormat.PERIOD) {
            showPeriodPicker(
                R.string.timetable_add_end_dialog_hint
            ) { value -> viewModel.setEndPeriod(value) }
        } else {
            showTimePicker(
                viewModel.endMinutes.value
            ) { value -> viewModel.setEndTime(value) }
        }
    }

    /**
     * The picker opens on the occurrence's date, or on today. MaterialDatePicker returns
     * UTC-midnight milliseconds, so the selection is read back at UTC to get the same calendar
     * day.
     */
    private fun handleDateClick(view: View) {
        val date = viewModel.occurrence.value?.date ?: LocalDate.now()
        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setSelection(date.toEpochMillis())
            .build()

        datePicker.addOnPositiveButtonClickListener { value ->
            viewModel.setDate(Instant.ofEpochMilli(value).atZone(ZoneOffset.UTC).toLocalDate())
        }
        datePicker.show(parentFragmentManager, "DatePickerFragment")
    }

    private fun handleColorClick(view: View) {
        showColorPicker(viewModel.color.value)
    }

    private fun handleTeachersClick(view: View) {
        showTeacherPicker()
    }

    /**
     * Returning true consumes the long click, so no normal click fires after it.
     */
    private fun handleSubjectLongClick(view: View): Boolean {
        viewModel.resetSubject()
        return true
    }

    /**
     * The subject error is cleared on every toggle, since the required field changes with the
     * mode.
     */
    private fun handleSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        viewModel.setSubjectEnabled(isChecked)
        binding.tvSubjectError.visibility = GONE_VISIBILITY
    }

    private fun handleScroll(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        saveScrollPosition(scrollY)
    }

    /**
     * Navigation failures, such as calling from a destination that lacks the action, are logged
     * instead of propagating.
     */
    private fun navigateToRepeat(view: View) {
        try {
            NavHostFragment.findNavController(this)
                .navigate(R.id.action_general_to_repeat)
        } catch (exception: Exception) {
            Log.e("LessonCommitFrag", "Could not navigate from general to repeat", exception)
        }
    }

    private fun navigateToOccurrence(view: View) {
        try {
            NavHostFragment.findNavController(this)
                .navigate(R.id.action_general_to_occurrence)
        } catch (exception: Exception) {
            Log.e("LessonCommitFrag", "Could not navigate from general to occurrence", exception)
        }
    }

    private fun navigateToOccurrenceList(view: View) {
        try {
            NavHostFragment.findNavController(this)
                .navigate(R.id.action_general_to_occurrence)
        } catch (exception: Exception) {
            Log.e("LessonCommitFrag", "Could not navigate from general to occurrence", exception)
        }
    }

    /**
     * Lists periods 1 to numberOfPeriods, and a count below 1 gives an empty list. The tapped
     * index is zero-based, so the third item reports period 3.
     */
    private fun showPeriodPicker(@StringRes title: Int, callback: (input: Int) -> Unit) {
        val timetable = timetable ?: return
        val max = timetable.numberOfPeriods
        val periods = IntRange(1, max).mapNotNull { v ->
            LessonTime(Timetable.TimeFormat.PERIOD, null, v)
                .format(requireContext(), locale)
        }

        val dialog = MaterialDialog(requireContext(), getDialogBehavior(activity))
        dialog.cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
        dialog.title(res = title)
        dialog.negativeButton(res = R.string.label_cancel)
        dialog.listItems(items = periods) { _, index, _ ->
            callback(index + 1)
        }
        dialog.show()
    }

    /**
     * The time is in minutes since midnight and is split into hours with floor(v / 60.0) and
     * minutes with v % 60; for example, 570 opens at 9:30. A null time opens at 00:00, and the
     * result goes back as hour × 60 + minute. The 24-hour flag falls back to 0 when there is no
     * context.
     */
    private fun showTimePicker(time: Long?, callback: (input: Long) -> Unit) {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        time?.let { v ->
            calendar.set(Calendar.HOUR_OF_DAY, floor(v / 60.0).toInt())
            calendar.set(Calendar.MINUTE, (v % 60).toInt())
        }

        val picker = MaterialTimePicker.Builder()
            .setTimeFormat(context?.is24HourFormatFlag() ?: 0)
            .setHour(calendar.get(Calendar.HOUR_OF_DAY))
            .setMinute(calendar.get(Calendar.MINUTE))
            .build()

        picker.addOnPositiveButtonClickListener { callback(picker.hour * 60L + picker.minute) }
        picker.show(parentFragmentManager, "TimePickerFragment")
    }

    /**
     * A BottomSheet behavior is replaced by a new BottomSheet instance for this dialog, and other
     * behaviors are passed as they are. The current selection, or an empty list, is preselected.
     */
    private fun showTeacherPicker() {
        val behavior = getDialogBehavior(activity)
        TeacherPickerDialog.createTeacherDialog(
            requireContext(),
            teachers,
            viewModel.selectedTeachers.value ?: ArrayList(),
            if (behavior is BottomSheet) BottomSheet() else behavior
        ) { selectedTeachers ->
            viewModel.setSelectedTeachers(selectedTeachers as List<Teacher>)
        }.show()
    }

    /**
     * Each emitted id goes to setSubjectId while the view lives. viewLifecycleOwner throws when no
     * view exists, so this must be called between onCreateView and onDestroyView.
     */
    fun observeSubject(subjectIds: LiveData<String>) {
        subjectIds.observe(viewLifecycleOwner) { subjectId ->
            viewModel.setSubjectId(subjectId)
        }
    }

    /**
     * Opens with no preset selection; the chosen UTC milliseconds go through a UTC calendar, so
     * the stored date is the day that was picked.
     */
    fun showStartDatePicker() {
        val datePicker = MaterialDatePicker.Builder.datePicker().build()

        datePicker.addOnPositiveButtonClickListener { selection ->
            val calendar = utcCalendar()
            calendar.timeInMillis = selection!!
            viewModel.setStartDate(calendar.toLocalDate())
        }

        datePicker.show(parentFragmentManager, null)
    }

    /**
     * Only indices inside the item list reach setRepeatType.
     */
    fun showRepeatTypeDialog(items: List<String>) {
        val count = items.size
        MaterialDialog(requireContext()).show {
            listItemsSingleChoice(items = items) { _, index, _ ->
                if (index in 0 until count) {
                    viewModel.setRepeatType(index)
                }
            }
        }
    }

    /**
     * items and days are parallel lists indexed together. TemporalAdjusters.next always moves
     * strictly forward, so choosing today's weekday gives the date seven days later.
     */
    fun showDayDialog(items: List<String>, days: Array<DayOfWeek>) {
        MaterialDialog(requireContext()).show {
            listItemsSingleChoice(items = items) { _, index, _ ->
                if (index in days.indices) {
                    // Next occurrence of the chosen weekday, starting from today
                    viewModel.setDate(LocalDate.now().with(TemporalAdjusters.next(days[index])))
                }
            }
        }
    }

    /**
     * With waitForPositiveButton = false the callback fires on tap, so the dialog is dismissed by
     * hand before the week choice is applied.
     */
    fun showRepeatWeeksDialog(items: List<String>) {
        val count = items.size
        val dialog = MaterialDialog(requireContext())
        dialog.listItemsSingleChoice(items = items, waitForPositiveButton = false) { _, index, _ ->
            if (index in 0 until count) {
                dialog.dismiss()
                viewModel.setRepeatWeeks(index)
            }
        }
        dialog.show()
    }

    /**
     * Both period dialogs hide errorText once a value is chosen.
     */
    fun showStartPeriodDialog(items: List<String>) {
        showPeriodDialog(items) { period ->
            viewModel.setStartPeriod(period)
            binding.errorText.visibility = View.GONE
        }
    }

    fun showEndPeriodDialog(items: List<String>) {
        showPeriodDialog(items) { period ->
            viewModel.setEndPeriod(period)
            binding.errorText.visibility = View.GONE
        }
    }

    /**
     * These use the builder's default picker with no preset time, and they also hide errorText
     * after a choice.
     */
    fun showStartTimePicker() {
        showTimePicker { time ->
            viewModel.setStartTime(time)
            binding.errorText.visibility = View.GONE
        }
    }

    fun showEndTimePicker() {
        showTimePicker { time ->
            viewModel.setEndTime(time)
            binding.errorText.visibility = View.GONE
        }
    }

    /**
     * Step 0 and step 1 are forwarded with the save flag to viewModel.commit; this path skips
     * commitLesson's form checks.
     */
    fun commitStepZero(save: Boolean) {
        lifecycleScope.launch { saveLesson(0, save) }
    }

    fun commitStepOne(save: Boolean) {
        lifecycleScope.launch { saveLesson(1, save) }
    }

    // Periods are shown zero-based but passed on one-based
    private fun showPeriodDialog(items: List<String>, onSelected: (Int) -> Unit) {
        // For example, the first item (index 0) reports period 1.
        val count = items.size
        val dialog = MaterialDialog(requireContext())
        dialog.listItemsSingleChoice(items = items, waitForPositiveButton = false) { _, index, _ ->
            if (index in 0 until count) {
                dialog.dismiss()
                onSelected(index + 1)
            }
        }
        dialog.show()
    }

    private fun showTimePicker(onSelected: (Long) -> Unit) {
        // Built with the builder's defaults, with no time format or initial time set.
        val timePicker = MaterialTimePicker.Builder().build()

        timePicker.addOnPositiveButtonClickListener {
            // The time is passed as minutes since midnight. For example, 9:30 gives 9 ×
            // 60 + 30 = 570.
            onSelected(
                TimeUnit.HOURS.toMinutes(timePicker.hour.toLong()) +
                    timePicker.minute.toLong()
            )
        }

        timePicker.show(parentFragmentManager, null)
    }

    /**
     * Suspends until viewModel.commit returns; the coroutine belongs to the fragment's
     * lifecycleScope.
     */
    private suspend fun saveLesson(step: Int, save: Boolean) {
        viewModel.commit(step, save)
    }
}
