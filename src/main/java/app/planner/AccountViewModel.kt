package app.planner

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.attendance.AuthRepository
import com.google.firebase.auth.FirebaseUser

/**
 * The signed-in user for the settings pages (null when signed out). Not in the restored sources;
 * written from its callers.
 */
class AccountViewModel(authRepository: AuthRepository) : ViewModel() {
    /**
     * asLiveData collects userFlow only while observed, so there may be no value before the first
     * observer arrives.
     */
    val user: LiveData<FirebaseUser?> = authRepository.userFlow.asLiveData()
}
