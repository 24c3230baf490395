/*
 * Turns the auth repository's user stream into one session state for the whole app, and starts
 * restoring any saved sign-in when the view model is created. A null user gives SignedOut, a user
 * without a household gives NeedsHousehold, and a user with one gives Ready. Sharing starts
 * eagerly, so the state follows the user stream from construction onward.
 */
package app.hearth.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.hearth.AppContainer
import app.hearth.data.AuthRepository
import app.hearth.data.remote.AuthUser
import app.hearth.ui.common.Session
import app.hearth.ui.household.HouseholdSetupViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Being signed in is not the same as having a household. */
sealed interface SessionState {
    data object SignedOut : SessionState
    /** Signed in, but without a household yet. */
    data class NeedsHousehold(val userId: String, val displayName: String) : SessionState
    data class Ready(val session: Session) : SessionState
}

/**
 * App-wide session, derived from AuthRepository's user stream.
 */
class SessionViewModel(
    container: AppContainer,
) : ViewModel() {
    val auth: AuthRepository = container.auth
    /** The household setup step's own model, for a user without a household. */
    val household = HouseholdSetupViewModel(container.households, container.auth)

    val online: StateFlow<Boolean> = auth.online
    /** Raw user stream, for screens that need the signed-in user. */
    val user: StateFlow<AuthUser?> = auth.user

    /** Starts as SignedOut until the user stream emits. */
    val state: StateFlow<SessionState> = auth.user
        .map {
            when {
                it == null -> SessionState.SignedOut
                // Checking household first means Ready is only built with a non-null householdId;
                // in both branches a blank name falls back to email, so a name of " " shows the
                // email instead.
                it.household == null -> SessionState.NeedsHousehold(
                    userId = it.id,
                    displayName = it.name.ifBlank { it.email },
                )
                else -> SessionState.Ready(
                    Session(
                        uid = it.id,
                        displayName = it.name.ifBlank { it.email },
                        householdId = it.household,
                    ),
                )
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, SessionState.SignedOut)

    init {
        // Restore runs in viewModelScope, and state reads SignedOut until the user stream emits a
        // non-null user.
        viewModelScope.launch {
            auth.restore()
        }
    }
}
