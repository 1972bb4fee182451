package app.ui.term

import app.fragment.viewmodel.createViewModelLazy
import app.planner.GradesViewModelFactory
import app.planner.TimetableViewModel4
import zj.BaseQuadeRelBottomSheetFragment
import zalbevik.android.gradehelper.utilities.MyApplication

class AppViewModelFragment : BaseQuadeRelBottomSheetFragment() {

    // Shared with the hosting activity: store and extras come from requireActivity()
    private val model: TimetableViewModel4 by createViewModelLazy(
        TimetableViewModel4::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
    ) {
        // Runs only when the activity's store does not yet hold this ViewModel. The application
        // must be a MyApplication, or the casts throw.
        val application = requireActivity().application
        val subjectRepository = (activity?.application as MyApplication).subjectRepository
        val gradeRepository = (activity?.application as MyApplication).gradeRepository
        val termRepository = (activity?.application as MyApplication).termRepository
        val timetableRepository = (activity?.application as MyApplication).timetableRepository
        val lessonRepository = (activity?.application as MyApplication).lessonRepository
        val holidayRepository = (activity?.application as MyApplication).holidayRepository

        // Because the store is the activity's, the instance built here is shared with the
        // activity.
        GradesViewModelFactory(
            application,
            subjectRepository,
            gradeRepository,
            termRepository,
            timetableRepository,
            lessonRepository,
            holidayRepository,
        )
    }

    override val viewModel get() = model
}
