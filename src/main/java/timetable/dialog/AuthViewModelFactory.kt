/*
 * Builds InvitationViewModel instances for the lifecycle framework from the application and the
 * two repositories the factory holds. Both create overloads go through one private helper, so the
 * CreationExtras passed to the newer overload are ignored.
 */
package timetable.dialog

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.attendance.AuthRepository
import app.attendance.CollaborativeTimetableRepository

class AuthViewModelFactory(
    private val application: Application,
    private val authRepository: AuthRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository
) : ViewModelProvider.AndroidViewModelFactory(application) {
    private fun <T : ViewModel> createViewModel(modelClass: Class<T>): T {
        // The check passes when the requested class is InvitationViewModel or one of its
        // supertypes. Any other request throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(InvitationViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return InvitationViewModel(
                application,
                authRepository,
                collaborativeTimetableRepository
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return createViewModel(modelClass)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return createViewModel(modelClass)
    }
}
