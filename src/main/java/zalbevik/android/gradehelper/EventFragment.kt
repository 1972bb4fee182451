/*
 * Shows the details of one planner event, picked by an id, using a view model scoped to the host
 * activity. onCreate builds the picture adapter and passes the "event_id" argument to the view
 * model. onCreateView inflates the binding, wires the views and then starts observing. Each
 * selected event goes through bindItem into texts, icons and section visibility, while the
 * metadata flow fills a horizontal picture list whose item count shows or hides the pictures
 * section. Vertical scroll offsets are sent back to the activity as a fragment result.
 */
package zalbevik.android.gradehelper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.metadata.MetadataAdapter
import zalbevik.android.gradehelper.metadata.MetadataFiles
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.Metadata
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.FragmentEventBinding
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.launch
import app.metadata.listeners.MetadataCallbacks
import app.planner.EventPlannerViewModel
import app.planner.PlannerEventViewModelFactory
import util.getThemeAttribute as resolveThemeAttribute
import windowsize.WindowSizeClass
import windowsize.getWindowSizeClasses

class EventFragment : Fragment(), MetadataAdapter.Listener {
    private var _binding: FragmentEventBinding? = null
    /**
     * Non-null view of _binding that throws if read before onCreateView or after onDestroyView, so
     * anything touching views must run only while the view exists.
     */
    private val binding get() = _binding!!

    private lateinit var pictureAdapter: MetadataAdapter

    /**
     * Scoped to the activity, so one instance is shared with whatever else in that activity asks
     * for it. The factory runs only when that instance is first created, and it casts the
     * application to MyApplication.
     */
    private val viewModel: EventPlannerViewModel by activityViewModels(factoryProducer = {
        val application = requireActivity().application
        val plannerRepository = (activity?.application as MyApplication).plannerRepository
        val eventRepository = (activity?.application as MyApplication).eventRepository
        PlannerEventViewModelFactory(application, plannerRepository, eventRepository)
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here because setupViews in onCreateView uses it. Reading the lateinit field
        // earlier would throw.
        pictureAdapter = MetadataAdapter(requireContext(), false, this)
        // Without the argument the view model keeps whatever event id it already had.
        arguments?.getString("event_id")?.let {
            viewModel.setEventId(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEventBinding.inflate(inflater, container, false)
        val root: View = binding.root

        // Surface background unless the window is at least expanded wide and medium tall
        val (widthInfo, heightInfo) = activity?.getWindowSizeClasses() ?: Pair(null, null)
        // For example, an EXPANDED width with a MEDIUM height keeps the layout's own background. A
        // COMPACT width, or a null activity that gives no size classes, gets the surface colour.
        val isLandscape =
            widthInfo != null && heightInfo != null && widthInfo >= WindowSizeClass.EXPANDED && heightInfo >= WindowSizeClass.MEDIUM
        if (!isLandscape)
            binding.scrollView.setBackgroundColor(SurfaceColors.SURFACE_0.getColor(requireContext()))

        // Views are wired before observing, so the adapter, its count callback and the layout
        // manager are in place before any data arrives.
        setupViews()
        observeData()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment holds no views after they are destroyed.
        _binding = null
    }

    override fun onAddClick() = MetadataCallbacks.onMetadataClosed(this)

    override fun onImportClick() = MetadataCallbacks.onMetadataOpened(this)

    override fun onItemClick(field: Metadata) = MetadataFiles.openImageAttachment(requireContext(), field)

    override fun onItemLongClick(field: Metadata) = MetadataCallbacks.applyMetadata(this, field)

    private fun setupViews() {
        // The adapter reports its item count here, and that count drives whether the pictures
        // section is shown.
        pictureAdapter.setCountCallback(::updateIndicatorVisibility)

        binding.pictureList.setHasFixedSize(true)
        binding.pictureList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.pictureList.adapter = pictureAdapter
        binding.scrollView.setOnScrollChangeListener(::onScrollChanged)
    }

    private fun observeData() {
        // Bound to the view lifecycle, so bindItem runs only while the binding exists.
        viewModel.selectedEvent.observe(viewLifecycleOwner) { bindItem(it) }

        // Collection starts each time the fragment reaches STARTED and is cancelled when it drops
        // below that state.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.metadataFlow.collect { pictureAdapter.submitMetadata(it) }
            }
        }
    }

    private fun updateIndicatorVisibility(count: Int) {
        binding.picturesLayout.isVisible = count > 0
    }

    private fun bindItem(event: CalendarEvent?) {
        val item = event
        // Only ClassEvent and Exam have a subject. ExamEvent supplies a colour directly and no
        // subject name.
        val subject = when (item) {
            is ClassEvent -> item.subject
            is Exam -> item.subject
            else -> null
        }

        val colorPrimary = requireContext().resolveThemeAttribute(R.attr.colorPrimary)
        var title: String? = null
        var subjectName: String? = null
        var subjectColor: Int? = null
        var notes: String? = null
        var isArchived = false
        var category: String? = null
        var date: LocalDate? = null
        var finishedOn: LocalDateTime? = null
        // Exam never sets finishedOn, so it always shows the due-date label. An Exam without a
        // category leaves category null, which hides the category section.
        when (item) {
            is ClassEvent -> {
                title = item.title
                subjectName = subject?.name
                subjectColor = subject?.color
                notes = item.note
                isArchived = item.isArchived
                date = item.date
                finishedOn = item.completedOn
                category = getString(R.string.label_homework_sing)
            }
            is Exam -> {
                title = item.title
                subjectName = subject?.name
                subjectColor = subject?.color
                notes = item.note
                isArchived = item.isArchived
                date = item.date
                category = item.category?.let { getString(it.titleRes) }
            }
            is ExamEvent -> {
                title = item.title
                subjectColor = item.color
                notes = item.note
                isArchived = item.isArchived
                date = item.date
                finishedOn = item.completedOn
                category = getString(R.string.label_event)
            }
            // A null event leaves every value at its default. Texts become empty, optional
            // sections are hidden, and the icon takes colorPrimary.
            null -> {}
        }

        // Dates use the LONG localized style in the locale returned by MyApplication.getLocale.
        val formatter: DateTimeFormatter =
            DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)
                .withLocale(MyApplication.getLocale(requireContext()))

        binding.titleText.text = title ?: ""
        binding.notesText.text = notes ?: ""
        binding.categoryText.text = category ?: ""
        binding.dateText.text = date?.format(formatter) ?: ""

        // A blank name is treated like a missing one and hides the subject text.
        if (subjectName.isNullOrBlank()) {
            binding.subjectText.text = ""
            binding.subjectText.isVisible = false
        } else {
            binding.subjectText.text = subjectName
            binding.subjectText.isVisible = true
        }

        // A completion time switches the label and icon from due date to finished.
        if (finishedOn != null) {
            binding.dateSubtitleText.setText(R.string.label_finished)
            binding.dateIcon.setImageResource(R.drawable.ic_check_grey600)
        } else {
            binding.dateSubtitleText.setText(R.string.label_due_date)
            binding.dateIcon.setImageResource(R.drawable.ic_calendar_blank_outline)
        }

        // Falls back to the theme's primary colour when the event gives no colour.
        binding.subjectIcon.setColorFilter(subjectColor ?: colorPrimary)
        binding.notesLayout.isVisible = !notes.isNullOrBlank()
        binding.categoryLayout.isVisible = !category.isNullOrBlank()
        binding.archivedLayout.isVisible = isArchived
    }

    // Passes the vertical scroll offset on to the host activity
    private fun onScrollChanged(
        v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int
    ) {
        // Only scrollY is sent, under "y". A listener registered for "scroll_y_key" on the
        // activity's fragment manager receives it, and nothing is sent when the fragment has no
        // activity.
        val data = bundleOf("y" to scrollY)
        activity?.supportFragmentManager?.setFragmentResult("scroll_y_key", data)
    }

    companion object
}
