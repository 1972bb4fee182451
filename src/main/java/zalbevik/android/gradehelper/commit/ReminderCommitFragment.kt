package zalbevik.android.gradehelper.commit

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment
import app.daytime.DatePickerBottomSheet as DatePickerBottomSheetDialog
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.ReminderCommitBinding
import app.ui.extensions.setImageTint
import app.ui.extensions.capitalize
import java.time.LocalDate
import kotlinx.coroutines.launch
import app.livedata.combine.mergeTwoLiveData
import app.categorypicker.ReminderDateTimePickerDialogFragment as ReminderDialog
import app.planner.data.DateTimeConverter as DateUtils
import app.planner.BaseViewModel
import app.presentation.metadata.MetadataBottomSheetDialogFragment as EventDetailsDialog
import colorpicker.ColorPickerBottomSheetFragment
import app.planner.ReminderViewModel
import app.planner.SubjectEventViewModelFactory

/**
 * Form for creating or editing a single reminder. It reads date and color back from picker dialogs
 * through fragment results on the activity's fragment manager, mirrors the ViewModel's LiveData
 * and flows into the views, and saves through the ViewModel when the base class calls
 * runActionStep.
 */
class ReminderCommitFragment : BaseCommitFragment() {

    companion object

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, so callbacks that can fire after the view is gone use _binding?. instead.
     */
    private var _binding: ReminderCommitBinding? = null
    private val binding get() = _binding!!

    /**
     * Fragment-scoped ViewModel built by SubjectEventViewModelFactory from repositories held by
     * the MyApplication instance; the delegate is lazy, so the factory runs on first access, and
     * the casts throw if the application is not MyApplication.
     */
    private val viewModel: ReminderViewModel by viewModels {
        val application = requireActivity().application
        val repo = (activity?.application as MyApplication).eventRepository
        val timetableRepo = (activity?.application as MyApplication).timetableRepository
        val subjectRepo = (activity?.application as MyApplication).subjectRepository
        SubjectEventViewModelFactory(application, (activity?.application as MyApplication).plannerRepository, subjectRepo, repo)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ReminderCommitBinding.inflate(inflater, container, false)
        val root = binding.root

        // Listening on the activity's fragment manager means the color picker must publish
        // "color_key" there; passing viewLifecycleOwner drops the listener once the view is
        // destroyed.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "color_key",
            viewLifecycleOwner
        ) { _, bundle ->
            viewModel.setColor(bundle.getInt("color"))
        }
        // The date arrives as a string; when parseDate returns null, because the value is missing
        // or unreadable, the ViewModel keeps its previous date.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "DatePickerBottomSheetDialog_result",
            viewLifecycleOwner
        ) { _, bundle ->
            val date = DateUtils.parseDate(bundle.getString("date"))
            if (date != null) {
                viewModel.setDate(date)
            }
        }

        bindUi()
        setupObservers()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views while the fragment itself may live on, for example on the back stack.
        _binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Two entry modes: an "entity_id" argument edits an existing reminder, otherwise a new one
        // is created, optionally prefilled from "datetime".
        if (arguments?.containsKey("entity_id") == true) {
            val eventId = arguments?.getString("entity_id", null)
            if (eventId != null) {
                // Load the event only if it is not the one already loaded
                if (viewModel.getEvent()?.id != eventId) {
                    // Loads the reminder into this ViewModel and marks the same id as selected in
                    // the planner ViewModel from the base class.
                    viewModel.loadReminder(eventId)
                    plannerViewModel.selectEvent(eventId)
                }
            }
        } else {
            // A new reminder has no id yet, so any previous selection is cleared.
            plannerViewModel.selectEvent(null)
            val datetime = arguments?.getString("datetime")
            if (datetime != null) {
                if (arguments?.containsKey("datetime") == true) {
                    try {
                        // LocalDate.parse only accepts the ISO year-month-day form; anything else
                        // throws, and the catch leaves the date unset so the user must pick one.
                        viewModel.setDate(LocalDate.parse(datetime))
                    } catch (e: Exception) {
                        //Date not valid, don't set it
                    }
                }
            }
        }
    }

    /**
     * Hands the base class the ViewModel and views it works with; focusView and recyclerView read
     * _binding, so they are null while no view exists.
     */
    override val baseViewModel get() = viewModel
    override val focusView: View? get() = _binding?.focusView
    override val recyclerView: RecyclerView? get() = _binding?.pictureList

    /**
     * Validates, then saves. Title and date are both required. Every missing field shows its own
     * error icon, but only the first warning is toasted. For example, a blank title with no date
     * adds two warnings, shows both icons, toasts once and returns without saving.
     */
    override suspend fun runActionStep(mode: Int, finishActivity: Boolean) {
        //Check user input
        val name: String = binding.etTitle.text.toString()
        val notes: String = binding.btnNote.text.toString()
        val warnings = mutableListOf<Int>()

        if (name.isBlank())
            warnings.add(R.string.required_input_missing).also {
                binding.ivTitleError.visibility = View.VISIBLE
            }
        if (viewModel.getDate().value == null)
            warnings.add(R.string.required_input_missing).also {
                binding.ivDateError.visibility = View.VISIBLE
            }
        if (warnings.isNotEmpty()) {
            Toast.makeText(requireContext(), warnings[0], Toast.LENGTH_SHORT).show()
            return
        }

        //Save in viewModel
        val success: Boolean
        // Mode 1 updates the loaded reminder; any other value adds a new one.
        if (mode != 1) {
            // Both save paths pass an empty list as the second argument.
            success = viewModel.saveNewReminder(name, emptyList())
        } else {
            success = viewModel.updateReminder(name, emptyList())
        }
        //Closing the activity
        if (success) {
            // On success the system UI is reset first, then the hosting DialogFragment is
            // dismissed; when the parent is not a DialogFragment the cast yields null and nothing
            // is dismissed.
            initSystemUi()
            val parentDialog = parentFragment as? DialogFragment
            parentDialog?.dismiss()
            if (finishActivity)
                activity?.finish()
        } else {
            Toast.makeText(
                activity,
                R.string.action_result_operation_error_message,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Sets starting visibilities and installs all click and text listeners; the remove button and
     * reminder subtitle stay hidden until the reminder observer decides otherwise.
     */
    private fun bindUi() {
        //Hide error data
        binding.ivDateError.visibility = View.GONE
        binding.ivTitleError.visibility = View.GONE

        binding.btnRemindRemove.visibility = View.GONE

        binding.txtRemindSubtitle.visibility = View.GONE

        //Set up pictures recycler view
        binding.pictureList.apply {
            setHasFixedSize(true)
            // Horizontal strip of attached pictures, using the adapter supplied by the base class.
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = imageMetadataAdapter
        }

        //Set up suggestions recycler view
        binding.rvSteps.apply {
            adapter = stepsAdapter
            itemAnimator = null
            // The steps list never scrolls itself, so the enclosing scroll view handles all
            // vertical scrolling; the null item animator turns off item change animations.
            layoutManager = object : LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }

        //Attachments button
        binding.btnAttachments.setOnClickListener { showAttachments() }

        //Completed button
        binding.btnCompletedOn.setOnClickListener { viewModel.toggleCompleted() }

        //Date picker button
        binding.btnDate.setOnClickListener { showDatePicker() }

        //Color picker button
        binding.btColor.setOnClickListener { showColorPicker(viewModel.getColor().value) }

        //Suggestion button
        binding.btnRemindRemove.setOnClickListener { viewModel.setReminders(null) }

        //Reminder picker button
        binding.btnRemind.setOnClickListener { showSubscriptionSheet() }

        // Set up title field
        binding.etTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Editing the title clears its error icon and pushes the text to the ViewModel; the
            // title observer only writes back into a blank field, so this does not loop.
            override fun afterTextChanged(string: Editable?) {
                _binding?.ivTitleError?.visibility = View.GONE
                string?.toString()?.let {
                    viewModel.setTitle(it)
                }
            }
        })
        binding.btnNote.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // The note observer only calls setText when the text differs, so the round trip
            // setNote, observer, setText stops after one pass.
            override fun afterTextChanged(string: Editable?) {
                string?.toString()?.let {
                    viewModel.setNote(it)
                }
            }
        })

        // Divider hidden by default
        binding.elevation.visibility = View.GONE

        // Show the divider only while the content is scrolled
        binding.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                if (scrollY > 0 && _binding?.elevation?.visibility != View.VISIBLE) {
                    // The visibility checks skip redundant updates on every scroll event:
                    // scrolling to 40 px shows the divider once, and returning to 0 hides it once.
                    _binding?.elevation?.visibility = View.VISIBLE
                } else if (scrollY == 0 && _binding?.elevation?.visibility != View.GONE) {
                    _binding?.elevation?.visibility = View.GONE
                }
            })
    }

    private fun showAttachments() {
        // The event id is null for a reminder that has not been saved yet, and the dialog receives
        // that null under "event_id".
        EventDetailsDialog().apply { arguments = bundleOf("event_id" to viewModel.getEvent()?.id) }
            .show(parentFragmentManager, EventDetailsDialog::class.simpleName)
    }

    private fun showColorPicker(color: Int?) {
        // The color is null when none is set yet; the chosen color comes back through the
        // "color_key" listener.
        ColorPickerBottomSheetFragment.newInstance(color).show(parentFragmentManager, ColorPickerBottomSheetFragment::class.simpleName)
    }

    private fun showReminderDialog() {
        val dialog = ReminderDialog()
        val id = viewModel.getEvent()?.id

        val bundle = Bundle()
        bundle.putString("event_id", id)
        dialog.arguments = bundle
        dialog.show(
            parentFragmentManager,
            ReminderDialog::class.simpleName
        )
    }

    private fun showDatePicker() {
        // The picker is preloaded with the current date, if any; its choice returns through the
        // "DatePickerBottomSheetDialog_result" listener registered in onCreateView.
        val dialog = DatePickerBottomSheetDialog().apply {
            viewModel.getDate().value?.let { saveDate(it) }
            saveTitle(this@ReminderCommitFragment.getString(R.string.datepicker_dialog_select_title))
        }
        dialog.show(parentFragmentManager, "DatePickerBottomSheetDialog")
    }

    private fun setupObservers() {
        viewModel.getTitle().observe(viewLifecycleOwner) {
            // Only fills an empty field, so a loaded title appears once and never overwrites what
            // the user is typing.
            if (binding.etTitle.text.toString().isBlank())
                binding.etTitle.setText(it)
        }
        viewModel.getColor().observe(viewLifecycleOwner) {
            // The color is applied only when the swatch background is a GradientDrawable; other
            // backgrounds are left unchanged.
            val bg = binding.vColor.background
            if (bg is GradientDrawable) {
                bg.setColor(it)
            }
        }

        // A new date also clears the date error. The year is shown only when it differs from the
        // current year, so a date in the current year uses dateNoYearFormat.
        viewModel.getDate().observe(viewLifecycleOwner) {
            binding.ivDateError.visibility = View.GONE
            binding.ivDate.setColorFilter(getPrimaryTextColor())
            val formatter =
                if (it!!.year != LocalDate.now().year) {
                    dateFormat
                } else {
                    dateNoYearFormat
                }
            binding.txtDate.text = formatter.format(it).capitalize()
        }

        viewModel.getNote().observe(viewLifecycleOwner) {
            if (binding.btnNote.text.toString() != it)
                binding.btnNote.setText(it)
        }

        //Suggestion observer
        mergeTwoLiveData(viewModel.reminderState, viewModel.reminders) { confirmed, suggestions ->
            Pair(confirmed, suggestions)
        }.observe(viewLifecycleOwner) {
            val confirmedState = it.first
            val suggestions = it.second
            // DISABLED clears the reminder row, PREMIUM shows the first suggestion, and every
            // other state shows the default reminder time with the premium subtitle.
            when (confirmedState) {
                BaseViewModel.ReminderState.DISABLED -> {
                    // Hide suggestion button
                    binding.btnRemindRemove.visibility = View.GONE

                    // Reminder icon color and suggestion text
                    binding.ivRemind.setImageTint(getSecondaryTextColor())
                    binding.txtRemind.text = ""
                    binding.txtRemindSubtitle.text = ""
                    binding.txtRemindSubtitle.visibility = View.GONE
                }

                BaseViewModel.ReminderState.PREMIUM -> {
                    // Only the first suggestion is shown. A null or empty list gives a null time
                    // and date, which greys the icon, blanks the text and hides both the subtitle
                    // and the remove button.
                    val suggestionTime = suggestions?.firstOrNull()?.time
                    val suggestionDate = suggestions?.firstOrNull()?.date

                    // Reminder icon color and suggestion text
                    binding.ivRemind.setImageTint(
                        if (suggestionDate != null) {
                            getPrimaryTextColor()
                        } else {
                            getSecondaryTextColor()
                        }
                    )
                    binding.txtRemind.text =
                        if (suggestionTime != null)
                            getString(R.string.app_commit_confirmed_at, timeFormat.format(suggestionTime))
                        else
                            ""
                    binding.txtRemindSubtitle.apply {
                        if (suggestionDate != null) {
                            visibility = View.VISIBLE
                            // Same year rule as the date row: the year is omitted only when the
                            // date falls in the current year.
                            val formatter = if (suggestionDate.year == LocalDate.now().year) {
                                dateNoYearFormat
                            } else {
                                dateFormat
                            }
                            text = formatter.format(
                                suggestionDate
                            ).capitalize()
                        } else {
                            visibility = View.GONE
                        }
                    }

                    // Show the suggestion button only with a suggested date
                    if (suggestionDate == null) {
                        binding.btnRemindRemove.visibility = View.GONE
                    } else {
                        binding.btnRemindRemove.visibility = View.VISIBLE
                    }
                }

                else -> {
                    // Hide suggestion button
                    binding.btnRemindRemove.visibility = View.GONE

                    // Reminder icon color and suggestion text
                    binding.ivRemind.setImageTint(getPrimaryTextColor())
                    binding.txtRemind.text = getString(
                        R.string.app_commit_confirmed_at,
                        viewModel.getDefaultReminderTime()
                    )
                    binding.txtRemindSubtitle.apply {
                        setText(R.string.app_reminder_suggestion_premium_small)
                        visibility = View.VISIBLE
                    }
                }
            }
        }

        //Reminder date/time observer
        viewModel.reminders.observe(viewLifecycleOwner) {
            // Swaps between the alarm and add-alarm icons, and between primary and secondary tint,
            // depending on whether any reminders are set.
            binding.ivRemind.setImageResource(
                if (it != null)
                    R.drawable.baseline_alarm_24
                else
                    R.drawable.baseline_alarm_add_24
            )

            binding.ivRemind.setColorFilter(
                if (it != null)
                    getPrimaryColor()
                else
                    getSecondaryTextColor()
            )
        }

        // repeatOnLifecycle starts both collectors when the fragment reaches STARTED, cancels them
        // when it stops, and starts them again on the next start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect {
                        // The commit button is hidden only while editing with no unsaved changes.
                        // For example, isEditing true and hasChanges false gives
                        // "hide_commit_button_key", while a new reminder always gets "show". The
                        // key is sent as an empty fragment result on the activity's fragment
                        // manager.
                        val key = if (it.isEditing && !it.hasChanges)
                            "hide_commit_button_key"
                        else
                            "show_commit_button_key"
                        activity?.supportFragmentManager?.setFragmentResult(key, Bundle())
                    }
                }

                launch {
                    viewModel.steps.collect {
                        // Each emission replaces the whole step list in the adapter.
                        stepsAdapter.setSteps(it)
                    }
                }
            }
        }
    }
}
