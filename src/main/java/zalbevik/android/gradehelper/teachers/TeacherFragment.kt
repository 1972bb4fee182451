/*
 * Shows the teacher currently selected in an activity-scoped view model: the name goes in a
 * collapsing toolbar, the fields in a list, favorite state on the floating button, and a profile
 * image. onCreate builds the list adapter. onCreateView then inflates the binding, wires the
 * handlers in bindUi and starts observing selectedTeacher. Each emission runs updateUi, which
 * redraws every view from that one Teacher. When the host is not TeacherActivity, the toolbar
 * carries its own edit and delete menu.
 */
package zalbevik.android.gradehelper.teachers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.utilities.FontUtils
import zalbevik.android.gradehelper.utilities.MyApplication
import app.planner.PlannerTeacherViewModelFactory
import app.planner.TeacherPlannerViewModel
import java.io.File
import kotlinx.coroutines.launch
import app.ui.dialog.showFromFragment
import teacher.TeacherImageStorage
import teacher.TeacherListAdapter
import app.ui.binding.FragmentTeacherBinding
import app.ui.extensions.showToast

class TeacherFragment : Fragment() {
    private var _binding: FragmentTeacherBinding? = null
    /**
     * Throws if read while _binding is null, so every view access must happen after inflation in
     * onCreateView.
     */
    private val binding get() = _binding!!

    /**
     * The factory lambda runs only when the activity-scoped model is first created, and it
     * requires the application object to be MyApplication.
     */
    private val viewModel: TeacherPlannerViewModel by activityViewModels {
        PlannerTeacherViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).plannerRepository,
            (activity?.application as MyApplication).teacherRepository
        )
    }

    private lateinit var listAdapter: TeacherListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter lives at fragment scope rather than view scope; bindUi attaches it to each
        // newly inflated recycler.
        listAdapter = TeacherListAdapter(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTeacherBinding.inflate(layoutInflater)
        val view = binding.root

        // Both calls read binding, so they must follow the assignment of _binding above.
        bindUi()
        observeTeacher()

        return view
    }


    private fun bindUi() {
        (activity as? TeacherActivity)?.let { activity ->
            activity.setSupportActionBar(binding.toolbar)
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // Outside TeacherActivity the toolbar carries its own menu
        if (activity !is TeacherActivity) {
            binding.toolbar.inflateMenu(R.menu.menu_teacher)
            binding.toolbar.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.action_edit -> {
                        // The id is null when no teacher is selected.
                        val bundle = bundleOf(
                            "entity_type" to 7,
                            "entity_id" to viewModel.selectedTeacher.value?.id
                        )
                        showFromFragment(bundle)
                        true
                    }
                    R.id.action_delete -> {
                        // Deletion runs in the fragment's lifecycleScope, so it is cancelled if
                        // the fragment is destroyed first.
                        lifecycleScope.launch {
                            viewModel.deleteSelectedTeacher()
                        }
                        true
                    }
                    else -> super.onOptionsItemSelected(item)
                }
            }
        }

        binding.fab.setOnClickListener {
            lifecycleScope.launch {
                // Returns the updated teacher, or null on failure. For example, a result with
                // isFavorite true shows the "set as favorite" toast, and null shows the generic
                // error.
                val teacher = viewModel.toggleSelectedTeacher()
                if (teacher != null) {
                    if (teacher.isFavorite)
                        showToast(R.string.teacher_activity_set_as_favorite)
                    else
                        showToast(R.string.teacher_activity_removed_from_favorites)
                } else {
                    showToast(R.string.message_error)
                }
            }
        }

        binding.recycler.isNestedScrollingEnabled = false
        // Vertical scrolling is disabled and nested scrolling is off, so the list never scrolls on
        // its own.
        binding.recycler.layoutManager = object : LinearLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        binding.recycler.adapter = listAdapter

        binding.collapsingToolbar.setCollapsedTitleTypeface(
            FontUtils.getMediumTypeface(requireContext()))
        binding.collapsingToolbar.setExpandedTitleTypeface(
            FontUtils.getMediumTypeface(requireContext()))
    }

    private fun observeTeacher() {
        viewModel.selectedTeacher.observe(
            viewLifecycleOwner,
            ::updateUi
        )
    }

    private fun updateUi(teacher: Teacher?) {
        // With a null teacher the list becomes empty, the title becomes blank, and the star falls
        // back to the outline icon below.
        listAdapter.submitList(teacher?.fields ?: arrayListOf())
        binding.collapsingToolbar.title = teacher?.fullName ?: ""
        binding.fab.setImageResource(
            if (teacher?.isFavorite == true)
                R.drawable.ic_star_white
            else
                R.drawable.ic_star_outline_white
        )

        // Stays null when there is no teacher or no filename. Glide is still given the null, so
        // the previous image is not left in place.
        val imageFile = teacher?.imageFilename?.let { filename ->
            val imageDir = TeacherImageStorage.getTeacherImageDir(requireContext())
            File(imageDir, filename)
        }
        Glide.with(binding.profileImage)
            .load(imageFile)
            .into(binding.profileImage)
    }
}
