/*
 * Auth screen view model that exposes a busy flag, false at start, and a server string computed
 * once at construction from the repository's stored settings.
 */
package app.hearth.ui.auth

import app.hearth.data.AuthRepository
import app.hearth.ui.common.HearthViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class AuthViewModel(val auth: AuthRepository) : HearthViewModel() {
    val busy = MutableStateFlow(false)

    // The Quick Connect id if one is stored, otherwise the server URL without its http:// prefix.
    val savedServer: String = auth.pb.store.let { s ->
        s.quickConnectId.ifBlank { s.serverUrl.removePrefix("http://") }
    }

    /** Whether the saved server lets new accounts be made; true until it says otherwise. */
    val signupEnabled = MutableStateFlow(true)

    init {
        if (savedServer.isNotBlank()) launchSafely { signupEnabled.value = auth.serverConfig().signupEnabled }
    }

    fun signIn(server: String, email: String, password: String) = busyWhile { auth.signIn(server, email, password) }

    fun create(server: String, name: String, email: String, password: String) = busyWhile { register(server, name, email, password) }

    private fun busyWhile(block: suspend () -> Unit) {
        busy.value = true
        launchSafely { try { block() } finally { busy.value = false } }
    }
}
