/*
 * Fetches the server config once, when the view model is created, and keeps its reader setting in
 * a state flow that stays null until the load finishes.
 */
package app.hearth.ui.recipes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.hearth.AppContainer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ScanViewModel(private val c: AppContainer) : ViewModel() {
    // The server's `scanWith` setting; null when scanning is disabled or the config can't be loaded
    private val reader = MutableStateFlow<String?>(null)

    init {
        // The load runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch {
            reader.value = runCatching { c.auth.serverConfig() }.getOrNull()
                ?.takeIf { it.scanEnabled }
                ?.scanWith
        }
    }
}
