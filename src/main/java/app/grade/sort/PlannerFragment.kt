/*
 * Lists the grades of the activity-scoped GradeListViewModel. The planner repository's selected
 * planner id becomes a planner that is handed to the model, and the model's sorted grades go to
 * GradeAdapter. The value of getLoadingState serves as the selected term id, and the list from
 * getErrorState as the terms it is looked up in, for the selection card's label. Sort sheets
 * opened from the menu and the card share the same model, and the empty view follows the adapter's
 * count.
 */
package app.grade.sort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.switchMap
import androidx.recyclerview.widget.LinearLayoutManager
import app.grades.overview.GradeAdapter
import app.planner.GradeListViewModel
import app.planner.GradeViewModelFactory2
import app.ui.binding.GradesFragmentBinding
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Term
import zalbevik.android.gradehelper.utilities.MyApplication

/**
 * The GRADES screen: the grades of the selected planner and term in the chosen order, with the
 * selected term on the selection card.
 */
class PlannerFragment : Fragment() {

    /**
     * Orders offered for the list; the model is given defaultOrder, RECENT, when it has no sorting
     * yet.
     */
    enum class OrderBy {
        SUBJECT,
        RECENT,
        OLDER,
        HIGHER,
        LOWER;

        companion object {
            fun defaultOrder() = RECENT
        }
    }

    private var _binding: GradesFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!

    // Shared with the sort and term sheets, which use the activity's instance too
    private val viewModel: GradeListViewModel by activityViewModels {
        GradeViewModelFactory2(
            requireActivity().application,
            (requireActivity().application as MyApplication).gradeRepository,
            (requireActivity().application as MyApplication).termRepository
        )
    }

    private lateinit var gradeAdapter: GradeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's menu, with its sort action, isn't created.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.mark_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_sort -> {
                // Both sort sheets go into childFragmentManager: the menu opens
                // SortBottomSheetFragment2, the selection card opens SortBottomSheetFragment.
                SortBottomSheetFragment2().show(childFragmentManager, SortBottomSheetFragment2::class.simpleName)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = GradesFragmentBinding.inflate(inflater, container, false)
        gradeAdapter = GradeAdapter(requireContext(), null, false)
        // The adapter reports its item count here, and that count drives the empty view.
        gradeAdapter.onDataChanged = app.callbacks.CountListener { onCountChanged(it) }
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = gradeAdapter
        binding.selectionCard.setOnClickListener {
            SortBottomSheetFragment().show(childFragmentManager, SortBottomSheetFragment::class.simpleName)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order chosen earlier is kept: the view model is the activity's
        if (viewModel.getSortedGrades().value?.sorting == null) viewModel.selectSorting(OrderBy.defaultOrder())
        val plannerRepository = (requireActivity().application as MyApplication).plannerRepository
        // switchMap re-subscribes to the planner of each new selected id, so a planner change
        // reaches the model without recreating the screen.
        plannerRepository.selectedPlannerIdPref
            .switchMap { plannerRepository.getPlannerLiveData(it) }
            .observe(viewLifecycleOwner) { viewModel.selectPlanner(it) }
        // A null result clears the list.
        viewModel.getSortedGrades().observe(viewLifecycleOwner) { sorted ->
            gradeAdapter.submitGrades(sorted?.grades ?: emptyList())
        }
        // The label depends on both values, so a change to either redraws it.
        viewModel.getLoadingState().observe(viewLifecycleOwner) { showSelectedTerm() }
        viewModel.getErrorState().observe(viewLifecycleOwner) { showSelectedTerm() }
    }

    /** The term whose grades are shown; null while all terms are. */
    fun getSelectedTermId(): Long? = viewModel.getLoadingState().value

    private fun showSelectedTerm() {
        val termId = viewModel.getLoadingState().value
        // No match, including a null id, shows the all-terms label.
        val term: Term? = viewModel.getErrorState().value?.firstOrNull { it.id == termId }
        binding.selectionText.text = term?.getDisplayName(requireContext(), MyApplication.getLocale(requireContext()))
            ?: getString(R.string.label_all_terms)
    }

    private fun onCountChanged(count: Int) {
        // The empty view shows at a count of 0.
        binding.empty.root.visibility = if (count > 0) View.GONE else View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view isn't held while the fragment lives on.
        _binding = null
    }
}
