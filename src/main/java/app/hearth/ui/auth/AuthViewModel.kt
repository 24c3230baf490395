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
}
