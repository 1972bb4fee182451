/*
 * Shows the detail screen for one timetable entity. On creation it reads an optional "entity_id"
 * argument and asks the activity-scoped TimetableViewModel to load that timetable, then inflates
 * the view binding. The binding exists only between onCreateView and onDestroyView.
 */
package app.commit.callbacks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.planner.TimetableViewModel
import app.planner.TimetableViewModelFactory
import app.ui.binding.TimetableNavigationCommitBinding
import zalbevik.android.gradehelper.utilities.MyApplication

class EntityDetailFragment : Fragment() {
    /**
     * The view model is shared with the host activity and its other fragments, so a timetable
     * loaded here stays visible to them; the factory is only used if no instance exists yet.
     */
    private val viewModel by activityViewModels<TimetableViewModel> {
        createFactory(this)
    }

    // View Binding
    private var _binding: TimetableNavigationCommitBinding? = null
    /**
     * Non-null accessor, valid only between onCreateView and onDestroyView; calling it outside
     * that window throws.
     */
    private val binding get() = _binding!!

    companion object {
        private fun createFactory(
            fragment: EntityDetailFragment
        ): ViewModelProvider.Factory {
            // Each repository comes from casting the application to MyApplication, so any other
            // application class makes the cast throw.
            return TimetableViewModelFactory(
                fragment.requireActivity().application,
                ((fragment.activity?.application) as MyApplication).plannerRepository,
                ((fragment.activity?.application) as MyApplication).timetableRepository,
                ((fragment.activity?.application) as MyApplication).collaborativeTimetableRepository,
                ((fragment.activity?.application) as MyApplication).holidayRepository
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The load runs only when the key is present and holds a non-null string; otherwise the
        // view model keeps whatever it already held.
        if (arguments?.containsKey("entity_id") == true) {
            arguments?.getString("entity_id", null)?.let {
                viewModel.loadTimetable(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TimetableNavigationCommitBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view hierarchy be freed while the fragment instance lives
        // on.
        _binding = null
    }
}
