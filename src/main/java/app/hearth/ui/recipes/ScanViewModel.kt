/*
 * Drives a scan: scan sets state to Working, reads the photo through RecipeScanner, stages the
 * result as the scan draft the editor takes, and calls onDone; a failed read sets Failed with its
 * message. Meanwhile, the init block loads which reader the server offers into reader.
 */
package app.hearth.ui.recipes

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.hearth.AppContainer
import app.hearth.ui.common.HearthViewModel
import app.hearth.ui.common.Session
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

sealed interface ScanState {
    data object Idle : ScanState
    data object Working : ScanState
    data class Failed(val message: String) : ScanState
}

class ScanViewModel(private val c: AppContainer, session: Session) : HearthViewModel() {
    val state = MutableStateFlow<ScanState>(ScanState.Idle)
    // The server's `scanWith` setting; null when scanning is disabled or the config can't be loaded
    val reader = MutableStateFlow<String?>(null)

    init {
        viewModelScope.launch {
            reader.value = runCatching { c.auth.serverConfig() }.getOrNull()
                ?.takeIf { it.scanEnabled }
                ?.scanWith
        }
    }

    /** A null uri (the camera or picker was cancelled) leaves things as they were. */
    fun scan(uri: Uri?, onDone: () -> Unit) {
        if (uri == null) return
        state.value = ScanState.Working
        viewModelScope.launch {
            try {
                c.scanDraft.value = c.scanner.scan(uri)
                state.value = ScanState.Idle
                onDone()
            } catch (e: Exception) {
                state.value = ScanState.Failed(e.message ?: "Couldn't read that photo")
            }
        }
    }
}
