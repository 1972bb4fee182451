package zalbevik.android.gradehelper.commit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import zalbevik.android.gradehelper.databinding.FragmentLessonGeneralCommitBinding
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import util.fromCalendar
import util.newCalendar
import viewmodel.LessonCommitViewModel

class LessonGeneralCommitFragment : Fragment() {

    private var _binding: FragmentLessonGeneralCommitBinding? = null
    /**
     * Valid only after onCreateView has set _binding; reading it earlier throws a
     * NullPointerException.
     */
    private val binding
        get() = _binding!!

    /**
     * Scoped to the activity, so every fragment hosted there shares this one view model.
     */
    private val viewModel: LessonCommitViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLessonGeneralCommitBinding.inflate(inflater, container, false)

        return binding.root
    }

    fun observeSubject(subjectIds: LiveData<String>) {
        // Uses viewLifecycleOwner, so this may only be called once the view exists, and
        // observation stops when the view is destroyed.
        subjectIds.observe(viewLifecycleOwner) { subjectId ->
            viewModel.setSubjectId(subjectId)
        }
    }

    fun showStartDatePicker() {
        val datePicker = MaterialDatePicker.Builder.datePicker().build()

        datePicker.addOnPositiveButtonClickListener { selection ->
            val calendar = newCalendar()
            // The selection is taken to be non-null; a null value throws here.
            calendar.timeInMillis = selection!!
            viewModel.setStartDate(fromCalendar(calendar))
        }

        datePicker.show(parentFragmentManager, null)
    }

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

    fun showDayDialog(items: List<String>, days: Array<DayOfWeek>) {
        MaterialDialog(requireContext()).show {
            // TemporalAdjusters.next never returns today: choosing today's weekday gives the date
            // seven days ahead.
            listItemsSingleChoice(items = items) { _, index, _ ->
                if (index in days.indices) {
                    // Next occurrence of the chosen weekday, starting from today
                    viewModel.setDate(LocalDate.now().with(TemporalAdjusters.next(days[index])))
                }
            }
        }
    }

    fun showRepeatWeeksDialog(items: List<String>) {
        val count = items.size
        val dialog = MaterialDialog(requireContext())
        // Without waiting for a positive button, the callback runs on tap, so the dialog is
        // dismissed by hand.
        dialog.listItemsSingleChoice(items = items, waitForPositiveButton = false) { _, index, _ ->
            if (index in 0 until count) {
                dialog.dismiss()
                viewModel.setRepeatWeeks(index)
            }
        }
        dialog.show()
    }

    fun showStartPeriodDialog(items: List<String>) {
        showPeriodDialog(items) { period ->
            viewModel.setStartPeriod(period)
            // A new valid choice clears any error shown from an earlier save attempt.
            binding.errorText.visibility = View.GONE
        }
    }

    fun showEndPeriodDialog(items: List<String>) {
        showPeriodDialog(items) { period ->
            viewModel.setEndPeriod(period)
            binding.errorText.visibility = View.GONE
        }
    }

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

    fun commitStepZero(save: Boolean) {
        // Runs in lifecycleScope, so the commit is cancelled if the fragment is destroyed first.
        lifecycleScope.launch { saveLesson(0, save) }
    }

    fun commitStepOne(save: Boolean) {
        lifecycleScope.launch { saveLesson(1, save) }
    }

    // Periods are shown zero-based but passed on one-based
    private fun showPeriodDialog(items: List<String>, onSelected: (Int) -> Unit) {
        val count = items.size
        val dialog = MaterialDialog(requireContext())
        // Fires on tap with no confirm button, so the dialog is dismissed by hand. For example,
        // tapping index 0 passes period 1.
        dialog.listItemsSingleChoice(items = items, waitForPositiveButton = false) { _, index, _ ->
            if (index in 0 until count) {
                dialog.dismiss()
                onSelected(index + 1)
            }
        }
        dialog.show()
    }

    private fun showTimePicker(onSelected: (Long) -> Unit) {
        val timePicker = MaterialTimePicker.Builder().build()

        timePicker.addOnPositiveButtonClickListener {
            // The time is passed as milliseconds since midnight. For example, 9:30 gives 9 ×
            // 3,600,000 + 30 × 60,000 = 34,200,000.
            onSelected(
                TimeUnit.HOURS.toMillis(timePicker.hour.toLong()) +
                    TimeUnit.MINUTES.toMillis(timePicker.minute.toLong())
            )
        }

        timePicker.show(parentFragmentManager, null)
    }

    private suspend fun saveLesson(step: Int, save: Boolean) {
        viewModel.commit(step, save)
    }
}
