package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.PlannerRepository
import app.attendance.TermRepository

class PlannerViewModelFactory2(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val termRepository: TermRepository,
) : ViewModelProvider.Factory {
    /**
     * Only PlannerViewModel4 can be built; any other class throws IllegalArgumentException. The
     * unchecked cast holds because the assignability check passed first.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PlannerViewModel4::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PlannerViewModel4(
                application = application,
                plannerRepository = plannerRepository,
                termRepository = termRepository
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
