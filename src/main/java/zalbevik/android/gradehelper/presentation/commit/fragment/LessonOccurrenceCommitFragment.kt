/*
 * Shows lesson occurrences from LessonEditViewModel in a timetable list and opens
 * LessonOccurrenceBottomSheetFragment to inspect or add them. onCreate builds the TimetableAdapter
 * and its click callbacks. onCreateView wires the binding, back handling, activity-level
 * fragment-result listeners and inset padding, then starts observing. An occurrence returned under
 * "add_occurrence_request_key" is upserted through the view model, and the list is refilled
 * whenever occurrences, timetable and holidays are all present. Scroll offsets are published to
 * the activity under "scroll_y_key" while scrolling and on pause.
 */
package zalbevik.android.gradehelper.presentation.commit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.TimetableAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.LessonOccurrenceCommitBinding
import app.ui.extensions.isDarkMode
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight
import app.categorypicker.LessonOccurrenceBottomSheetFragment
import com.google.android.material.elevation.SurfaceColors as SurfaceColor
import app.planner.LessonEditViewModel
import app.planner.ViewModelFactory
import app.planner.OccurrenceEntry

class LessonOccurrenceCommitFragment : Fragment()  {

    private var _binding: LessonOccurrenceCommitBinding? = null
    /**
     * Scoped to the activity, so fragments of the same activity asking for this type get the same
     * instance; the factory is used only when it is first created. The casts throw if the
     * application is not MyApplication.
     */
    private val viewModel: LessonEditViewModel by activityViewModels {
        ViewModelFactory(
            requireActivity().application,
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
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private lateinit var listAdapter: TimetableAdapter
    /**
     * Dark mode uses SURFACE_0 and light mode uses SURFACE_1.
     */
    private val backgroundColor: Int
        get() = if (context?.isDarkMode() == true) SurfaceColor.SURFACE_0.getColor(requireContext()) else SurfaceColor.SURFACE_1.getColor(requireContext())

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once per fragment instance rather than per view, so the same adapter is reattached
        // if the view is recreated.
        listAdapter = TimetableAdapter(requireContext()).apply {
            // The sheet's tag matches the lookup used to dismiss it after an add result arrives.
            lessonClickListener = { occurrence: LessonOccurrence ->
                val bottomSheet = LessonOccurrenceBottomSheetFragment()
                bottomSheet.bindOccurrence(occurrence)
                bottomSheet.show(this@LessonOccurrenceCommitFragment.childFragmentManager, "LessonOccurrenceBottomSheetFragment")
            }
            lessonLongClickListener = { occurrence: LessonOccurrence ->
                viewModel.onOccurrenceLongClicked(occurrence)
            }
            // A header click opens the same sheet, but calls reloadLessons instead of binding an
            // occurrence.
            headerClickListener = {
                val bottomSheet = LessonOccurrenceBottomSheetFragment()
                bottomSheet.reloadLessons()
                bottomSheet.show(this@LessonOccurrenceCommitFragment.childFragmentManager, "LessonOccurrenceBottomSheetFragment")
            }
        }
    }

    /**
     * Initialize the component's layout, observe view model state and handle layout shift due to window insets changes
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View {
        _binding = LessonOccurrenceCommitBinding.inflate(inflater, container, false)
        val view = binding.root
        binding.recycler.setBackgroundColor(backgroundColor)
        // Back presses navigate up, and the callback is removed when the view's lifecycle ends.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            findNavController().navigateUp()
        }
        // Registered on the activity's fragment manager and tied to the view lifecycle. Any result
        // sent under this key closes the screen.
        activity?.supportFragmentManager?.setFragmentResultListener("action_flow_start_dismiss_user_confirmation", viewLifecycleOwner) { _, _ ->
            findNavController().navigateUp()
        }
        // If the bundle has no LessonOccurrence under "occurrence", nothing happens. Otherwise the
        // occurrence is upserted by its id and any open sheet is dismissed.
        activity?.supportFragmentManager?.setFragmentResultListener("add_occurrence_request_key", viewLifecycleOwner) { _, data ->
            val occurrence = data.get("occurrence") as? LessonOccurrence
            if (occurrence != null) {
                viewModel.upsertOccurrence(occurrence.id, occurrence)
                (childFragmentManager.findFragmentByTag("LessonOccurrenceBottomSheetFragment") as? BottomSheetDialogFragment)?.dismiss()
            }
        }
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = listAdapter
        binding.recycler.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A zero dy, as in layout passes that report onScrolled(0, 0), publishes nothing.
                if (dy != 0) storeScrollPosition(yPos = recyclerView.computeVerticalScrollOffset())
            }
        })

        // The base paddings are captured once, so insets are added to the original values instead
        // of piling up. For example, a base bottom of 16 plus a 48 bar gives 64 on every dispatch,
        // not 112 on the second.
        val recyclerLeftPadding = binding.recycler.paddingLeft
        val recyclerRightPadding = binding.recycler.paddingRight
        val recyclerBottomPadding = binding.recycler.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.recycler) { recycler, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            val leftInset = insets.getInsets(WindowInsetsCompat.Type.displayCutout()).left
            val rightInset = insets.getInsets(WindowInsetsCompat.Type.displayCutout()).right
            recycler.setPaddingLeft(recyclerLeftPadding + leftInset)
            recycler.setPaddingRight(recyclerRightPadding + rightInset)
            recycler.setPaddingBottom(recyclerBottomPadding + bottomInset)
            // Returns the insets unchanged instead of consuming them.
            insets
        }
        observeState()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps the destroyed view hierarchy from being held by the fragment.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Sends an empty bundle to signal listeners. The final offset is also stored here because
        // the scroll listener reports only actual movement.
        activity?.supportFragmentManager?.setFragmentResult("hide_commit_button_key", Bundle())
        storeScrollPosition(yPos = binding.recycler.computeVerticalScrollOffset())
    }

    /**
     * Start looking for state changes and bind them to the corresponding layout components
     */
    private fun observeState() {
        // The adapter updates only when all three parts are non-null, so a partial state leaves
        // the previous list shown. Each occurrence is wrapped as OccurrenceEntry(it, true).
        viewModel.teacherUiTimetableHolidays.observe(viewLifecycleOwner) { state ->
            val occurrences = state.occurrences
            val timetable = state.timetable
            val holidays = state.holidays
            if (occurrences != null && timetable != null && holidays != null) {
                listAdapter.submitLessons(occurrences.map { OccurrenceEntry(it, true) }, timetable, holidays)
            }
        }
    }

    /**
     * Publish the current scroll position to the activity's fragment result listeners
     *
     * @param yPos RecyclerView Y coordinate of scroll position
     */
    private fun storeScrollPosition(yPos: Int) {
        // The offset is sent under the key "y", which listeners read.
        val bundle = bundleOf("y" to yPos)
        activity?.supportFragmentManager?.setFragmentResult("scroll_y_key", bundle)
    }
}
