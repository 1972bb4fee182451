package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.PlannerRepository
import app.attendance.TermRepository

internal class PlannerTermViewModelFactory(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val termRepository: TermRepository
) : ViewModelProvider.Factory {
    /**
     * Returns a new PlannerViewModel2 on each call, built from the three dependencies passed to
     * this factory.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a superclass of PlannerViewModel2; the unchecked cast
        // holds because that instance is a T.
        if (modelClass.isAssignableFrom(PlannerViewModel2::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PlannerViewModel2(
                application,
                plannerRepository,
                termRepository
            ) as T
        }
        // Any other class is rejected, so each ViewModel type needs its own factory.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
