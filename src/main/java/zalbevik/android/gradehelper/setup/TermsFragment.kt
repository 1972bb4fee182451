/*
 * Shows a fixed set of two terms in a list that does not scroll itself, and lets the user move on
 * with the floating button. Edits stay in the adapter until the button press or state saving
 * copies them into the activity-scoped view model. On recreation, onCreate pushes the saved list
 * into the view model, and the observer from onCreateView copies the view model's terms back into
 * the adapter. The button press then posts an empty result under "terms_next_key" on the
 * activity's fragment manager.
 */
package zalbevik.android.gradehelper.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.calendar.TermsAdapter
import app.planner.SchedulePreferencesViewModel
import app.planner.SchedulePreferencesViewModelFactory
import app.ui.binding.TermsSetupBinding
import zalbevik.android.gradehelper.realm.Term

class TermsFragment : Fragment() {
    /**
     * The view model is scoped to the activity, so it survives configuration changes and is shared
     * with that activity's other fragments.
     */
    private val viewModel: SchedulePreferencesViewModel by activityViewModels {
        SchedulePreferencesViewModelFactory(requireActivity().application)
    }
    private var _binding: TermsSetupBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView, because _binding is null outside
     * that window and reading it throws.
     */
    private val binding get() = _binding!!
    private lateinit var adapter: TermsAdapter


    companion object {
        private const val TOTAL_TERMS = 2
        private const val TERMS_KEY = "terms"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = TermsAdapter(requireActivity(), parentFragmentManager, TermsAdapter.Mode.CONFIG)
        if (savedInstanceState == null) {
            // A fresh start builds two blank terms numbered 1 and 2 (0L and 1L, each plus one),
            // with every other field null.
            val list = (0L until TOTAL_TERMS).map { Term(1L + it, null, null, null, null) }
            adapter.setItems(list)
        } else {
            // The saved terms go back into the view model, which is new after the process was killed.
            savedInstanceState.getParcelableArrayList<Term>(TERMS_KEY)?.let { viewModel.setTerms(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = TermsSetupBinding.inflate(inflater, container, false)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically() = false
        }
        binding.fab.setOnClickListener {
            viewModel.setTerms(adapter.getItems().map { Term(it) })
            activity?.supportFragmentManager?.setFragmentResult("terms_next_key", Bundle())
        }
        val rootView = binding.root
        // The base paddings and margins are captured once, so each inset pass adds to them and not
        // to the last result: a top padding of 16 and a 24 px status bar give 40 on every pass.
        val scrollPaddingTop = binding.scrollView.paddingTop
        val scrollPaddingBottom = binding.scrollView.paddingBottom
        val fabMarginLeft = (binding.fab.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        val fabMarginRight = (binding.fab.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
        val fabMarginBottom = (binding.fab.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            // The left and right padding take only the cutout, which drops the base side padding,
            // while top and bottom add the system bars to the base padding.
            binding.scrollView.setPadding(
                cutout.left,
                scrollPaddingTop + systemBars.top,
                cutout.right,
                scrollPaddingBottom + systemBars.bottom
            )
            (binding.fab.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                fabMarginLeft + cutout.left,
                0,
                fabMarginRight + cutout.right,
                fabMarginBottom + systemBars.bottom
            )
            // Assigning the same params again requests a layout, so the changed margins take
            // effect.
            binding.fab.layoutParams = binding.fab.layoutParams
            insets
        }
        observeViewModel()

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copies the adapter's edits into the activity-scoped view model and the saved state so
        // they survive recreation, also of the process, and are pushed back by the observer.
        viewModel.setTerms(adapter.getItems())
        outState.putParcelableArrayList(TERMS_KEY, ArrayList(adapter.getItems()))
    }

    private fun observeViewModel() {
        // The observer is tied to the view lifecycle, and each emission replaces the adapter's
        // whole list.
        viewModel.terms.observe(viewLifecycleOwner) { terms ->
            adapter.setItems(terms!!)
        }
    }
}
