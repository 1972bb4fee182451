/*
 * Lists a lesson's occurrences in a RecyclerView fed by a view model shared with the host
 * activity, and talks to that activity through fragment results on its fragment manager. Tapping
 * an item opens a bottom sheet for that occurrence, and the add action opens one in add mode. A
 * result under "add_occurrence_request_key" that carries an occurrence updates it in the view
 * model and dismisses the open sheet. The list refreshes only when lessons, timetable and
 * occurrences are all non-null. The scroll offset is reported while scrolling and on pause, and
 * pausing also signals the host to hide a commit button.
 */
package zalbevik.android.gradehelper.commit

import adapter.LessonOccurrenceAdapter
import viewmodel.LessonCustomRepeatViewModel
import viewmodel.LessonCustomRepeatViewModelFactory
import databinding.LessonOccurrenceCommitBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import util.ThemeUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import zalbevik.android.gradehelper.dialogs.OccurrenceBottomSheetFragment
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.utilities.MyApplication
import color.ColorRole

class LessonOccurrenceCommitFragment : Fragment() {

    private var _binding: LessonOccurrenceCommitBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView, and reading it outside that
     * window throws.
     */
    private val binding get() = _binding!!

    private lateinit var listAdapter: LessonOccurrenceAdapter
    /**
     * The view model is scoped to the activity, so it is shared with the activity's other
     * fragments. The factory runs only when the instance is first created.
     */
    private val viewModel by activityViewModels<LessonCustomRepeatViewModel> {
        LessonCustomRepeatViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).timetableRepository,
            (activity?.application as MyApplication).lessonOccurrenceRepository,
            (activity?.application as MyApplication).lessonRepository,
            (activity?.application as MyApplication).gradeRepository,
            (activity?.application as MyApplication).subjectRepository,
            (activity?.application as MyApplication).teacherRepository,
            (activity?.application as MyApplication).categoryRepository
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is built in onCreate, so it and its listeners survive view re-creation.
        // onCreateView only reattaches it.
        listAdapter = LessonOccurrenceAdapter(requireContext())
        listAdapter.setOnOccurrenceClickListener {
            val occurrence = OccurrenceBottomSheetFragment()
            occurrence.setOccurrence(it)
            // This is the same tag as the add path, so the result listener can find and dismiss
            // whichever sheet is open.
            occurrence.show(childFragmentManager, "LessonOccurrenceBottomSheetFragment")
        }
        listAdapter.setOnOccurrenceDeleteListener {
            viewModel.deleteOccurrence(it)
        }
        listAdapter.setOnAddClickListener {
            val occurrence = OccurrenceBottomSheetFragment()
            occurrence.setAddMode()
            occurrence.show(childFragmentManager, "LessonOccurrenceBottomSheetFragment")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LessonOccurrenceCommitBinding.inflate(inflater, container, false)

        binding.recyclerView.setBackgroundColor(getBackgroundColor())

        // The callback is bound to viewLifecycleOwner, so it is removed with the view.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            findNavController().navigateUp()
        }

        // These listeners sit on the activity's fragment manager, so only results set there reach
        // them. They are dropped when the view is destroyed.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "back_key",
            viewLifecycleOwner
        ) { _, _ ->
            findNavController().navigateUp()
        }

        activity?.supportFragmentManager?.setFragmentResultListener(
            "add_occurrence_request_key",
            viewLifecycleOwner
        ) { _, bundle ->
            val occurrence: LessonOccurrence? = bundle.get("occurrence") as? LessonOccurrence

            if (occurrence != null) {
                viewModel.updateOccurrence(occurrence.id, occurrence)
                val bottomSheetFragment: Fragment? =
                    childFragmentManager.findFragmentByTag("LessonOccurrenceBottomSheetFragment")
                (bottomSheetFragment as? BottomSheetDialogFragment)?.dismiss()
            }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = listAdapter

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Horizontal-only scrolls are skipped. dy is a delta, so the absolute offset is
                // read from the RecyclerView.
                if (dy != 0) saveScrollOffset(recyclerView.computeVerticalScrollOffset())
            }
        })

        observeOccurrences()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        activity?.supportFragmentManager?.setFragmentResult(
            "hide_commit_button_key",
            Bundle()
        )
        // binding is still set here because onPause runs before onDestroyView.
        saveScrollOffset(binding.recyclerView.computeVerticalScrollOffset())
    }

    @ColorInt
    private fun getBackgroundColor(): Int {
        // A dark theme picks SURFACE_0 and a light theme SURFACE_1. A null context counts as
        // light.
        val role = if ((context?.let{ ThemeUtils.isDarkTheme(it)} == true)) {
            ColorRole.SURFACE_0
        } else {
            ColorRole.SURFACE_1
        }

        return role.resolve(requireContext())
    }

    // Reports the list's scroll position to the host activity.
    private fun saveScrollOffset(offset: Int) {
        // For example, after scrolling 480 pixels down, the host receives y=480.
        val result = bundleOf("y" to offset)
        activity?.supportFragmentManager?.setFragmentResult("scroll_y_key", result)
    }

    private fun observeOccurrences() {
        viewModel.state.observe(viewLifecycleOwner) {
            val lessons = it.lessons
            val timetable = it.timetable
            val occurrences = it.occurrences

            // Partial state, such as occurrences arriving before the timetable, is skipped, and
            // the adapter keeps its old rows until all three are present.
            if (lessons != null && timetable != null && occurrences != null) {
                listAdapter.update(lessons, timetable, occurrences)
            }
        }
    }
}
