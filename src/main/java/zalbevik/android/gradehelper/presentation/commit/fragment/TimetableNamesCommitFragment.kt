/*
 * Shows one editable row per week of a rotating timetable and writes the names into a
 * TimetableViewModel scoped to the activity. The week count and the stored name map are merged
 * into a list of strings for the adapter. Each edit copies the map, sets one index and stores it
 * back, and the result flows through the merged LiveData into submit, which ignores a list equal
 * to the one shown. A fragment result under a fixed key navigates up. The binding exists only
 * between onCreateView and onDestroyView.
 */
package zalbevik.android.gradehelper.presentation.commit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.commit.callbacks.TimetableNamesBundleResultAdapter
import app.commit.callbacks.TimetableNamesHolderClickAdapter
import app.commit.callbacks.TimetableNamesIntegerMapAdapter
import app.commit.callbacks.TimetableNamesSupplier
import app.holiday.TimetableTimeFormat as TimetableUtils
import app.livedata.combine.mergeTwoLiveData
import app.planner.TimetableViewModel
import app.planner.TimetableViewModelFactory
import app.ui.binding.FragmentTimetableNamesCommitBinding
import app.ui.binding.TimetableWeekNameBinding
import app.ui.extensions.showKeyboardFor
import zalbevik.android.gradehelper.utilities.MyApplication

/**
 * Names the weeks of a rotating timetable (reached from the timetable form's week-names row). The
 * names go to the view model shared with the form, which stores them when the form is saved.
 */
class TimetableNamesCommitFragment : Fragment() {

    /**
     * activityViewModels returns the activity's instance, so other fragments of the same activity
     * see the same week names. The factory comes from TimetableNamesSupplier through an unchecked
     * cast.
     */
    @Suppress("UNCHECKED_CAST")
    private val viewModel: TimetableViewModel by activityViewModels(
        factoryProducer = TimetableNamesSupplier(this) as () -> ViewModelProvider.Factory
    )

    private var _binding: FragmentTimetableNamesCommitBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTimetableNamesCommitBinding.inflate(inflater, container, false)

        // The current map, or an empty one, is copied before the change so the stored map is not
        // modified in place. For example, {0:"A"} with week 1 set to "B" becomes {0:"A", 1:"B"}.
        val adapter = NamesAdapter { index, name ->
            val names = (viewModel.getWeekNames().value ?: emptyMap()).toMutableMap()
            names[index] = name
            viewModel.setWeekNames(names)
        }
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter

        // One row a week of the rotation, holding the name stored for that week.
        mergeTwoLiveData(viewModel.numberOfWeeks, viewModel.getWeekNames(), TimetableNamesIntegerMapAdapter()::invoke)
            .observe(viewLifecycleOwner) { names -> adapter.submit(names as List<String>) }

        // Closing the form from this page leads back to the timetable form.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "action_flow_start_dismiss_user_confirmation",
            viewLifecycleOwner,
            TimetableNamesBundleResultAdapter(this)
        )

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped to stop holding destroyed
        // views.
        _binding = null
    }

    class NamesAdapter(private val onNameChanged: (Int, String) -> Unit) : RecyclerView.Adapter<NamesAdapter.NameHolder>() {

        private var names: List<String> = emptyList()

        /** Rows are rebound only when the names differ, so typing does not reset the field. */
        fun submit(list: List<String>) {
            if (list != names) {
                names = list
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int = names.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NameHolder {
            // Listeners are attached once per holder and read the position at event time, because
            // a recycled holder later shows other rows.
            val holder = NameHolder(TimetableWeekNameBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            holder.binding.btnWeek.setOnClickListener(TimetableNamesHolderClickAdapter(holder))
            // Setting empty text fires the text watcher below, which stores "" for that week.
            holder.binding.btnClear.setOnClickListener { holder.binding.etWeek.setText("") }
            holder.binding.etWeek.doAfterTextChanged { text ->
                val index = holder.bindingAdapterPosition
                // NO_POSITION means the holder is not bound to a row. The equality check skips the
                // echo of setText in onBindViewHolder, which would otherwise send an unchanged
                // name back.
                if (index != RecyclerView.NO_POSITION && text.toString() != names[index]) {
                    // names is updated before the callback, so the list that comes back through
                    // the view model already equals it. submit then skips the rebind that would
                    // reset the field being typed in.
                    names = names.toMutableList().also { it[index] = text.toString() }
                    onNameChanged(index, text.toString())
                }
            }
            return holder
        }

        override fun onBindViewHolder(holder: NameHolder, position: Int) {
            holder.binding.txtWeek.text = TimetableUtils.weekLabel(holder.itemView.context, position, names.size)
            // This setText fires the watcher, but the text equals names[position], so no change is
            // reported.
            holder.binding.etWeek.setText(names[position])
        }

        class NameHolder(val binding: TimetableWeekNameBinding) : RecyclerView.ViewHolder(binding.root) {
            companion object {
                /** A tap on the row puts the cursor in its name field. */
                @JvmStatic
                fun onRowClick(holder: NameHolder, view: View) {
                    holder.binding.etWeek.showKeyboardFor()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun provideState(fragment: TimetableNamesCommitFragment): ViewModelProvider.Factory {
            return TimetableViewModelFactory(
                fragment.requireActivity().application,
                (fragment.activity?.application as MyApplication).plannerRepository,
                (fragment.activity?.application as MyApplication).timetableRepository,
                (fragment.activity?.application as MyApplication).collaborativeTimetableRepository,
                (fragment.activity?.application as MyApplication).holidayRepository
            )
        }

        @JvmStatic
        fun onFragmentResult(fragment: TimetableNamesCommitFragment, requestKey: String, result: Bundle) {
            fragment.findNavController().navigateUp()
        }

        /** The name of each week below count; a week without a stored name has an empty one. */
        @JvmStatic
        fun combineCountWithMap(count: Int?, map: Map<*, *>?): List<String> {
            // Keys are looked up as Int, and non-String values count as missing. Count 3 with
            // {0:"A", 2:5} gives ["A", "", ""], and a null count gives an empty list.
            return (0 until (count ?: 0)).map { index -> map?.get(index) as? String ?: "" }
        }
    }
}
