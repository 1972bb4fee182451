/*
 * Fetches an invitation by id and exposes its details and error code as state flows, then forwards
 * accept or decline for the last requested id. Each signed-in user change retries the load until
 * an invitation arrives.
 */
package timetable.dialog

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.attendance.AuthRepository
import app.attendance.CollaborativeTimetableRepository
import errors.ErrorCode as InvitationError
import invitation.Invitation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class InvitationViewModel(
    application: Application,
    private val authRepository: AuthRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository
) : AndroidViewModel(application) {

    private var inviteId: String? = null

    private val _inviteTitle = MutableStateFlow<Invitation?>(null)
    private val _inviteMessage = MutableStateFlow<InvitationError?>(null)
    val inviteTitle: StateFlow<Invitation?> = _inviteTitle
    val inviteMessage: StateFlow<InvitationError?> = _inviteMessage

    init {
        viewModelScope.launch {
            authRepository.userFlow.collect {
                // A user emission retries only when no invitation is loaded and an id was
                // requested.
                val handledDynamicLink = _inviteTitle.value != null
                val id = inviteId
                if (!handledDynamicLink && id != null) {
                    loadInvitation(id)
                }
            }
        }
    }

    fun loadInvitation(invitationId: String) = viewModelScope.launch {
        // Stored before fetching, so retries and accept or decline work even if this fetch fails.
        inviteId = invitationId
        val invitationResult =
            collaborativeTimetableRepository.fetchInvitation(invitationId)
        // Each result overwrites both flows, so values from an earlier fetch do not linger.
        _inviteTitle.value = invitationResult.invitation
        _inviteMessage.value = invitationResult.errorCode
    }

    suspend fun acceptInvitation(): InvitationError? {
        val id = inviteId
        // Without a requested id, ERROR_UNKNOWN is returned and the repository is not called.
        return if (id == null) {
            InvitationError.ERROR_UNKNOWN
        } else {
            collaborativeTimetableRepository.acceptInvitation(id)
        }
    }

    suspend fun declineInvitation(): InvitationError? {
        val id = inviteId
        return if (id == null) {
            InvitationError.ERROR_UNKNOWN
        } else {
            collaborativeTimetableRepository.declineInvitation(id)
        }
    }
}
