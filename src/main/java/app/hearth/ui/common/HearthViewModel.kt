/*
 * Gives ViewModels one shared slot for a user-visible message plus an optional Undo action.
 * Subclasses post text through say, and launchSafely runs coroutine work whose failures land in
 * that same slot instead of crashing.
 */
package app.hearth.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.hearth.AppContainer
import app.hearth.HearthApp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Base class for app ViewModels with a transient message channel and a common "catch, surface,
 * never crash" wrapper. `say(msg)` clears any pending Undo (a new message replaces the old one).
 */
abstract class HearthViewModel : ViewModel() {
    /**
     * Holds only the latest message: a StateFlow keeps a single value, so a second say before
     * collection overwrites the first, and setting an equal string emits nothing new.
     */
    internal val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    /** Optional one-shot action the current message can offer (e.g. Undo). Replaced by every [say]. */
    var undo: (() -> Unit)? = null

    fun say(msg: String) {
        undo = null
        _message.value = msg
    }

    /** Run [block] on the viewModelScope, converting any failure into a user-visible message. */
    fun launchSafely(block: suspend () -> Unit) = viewModelScope.launch {
        // A throwable with a null message falls back to the generic text.
        runCatching { block() }.onFailure { say(it.message ?: "Something went wrong") }
    }
}

/** The view model of this screen, made from the app's container the first time. */
@Composable
inline fun <reified VM : ViewModel> hearthViewModel(crossinline create: (AppContainer) -> VM): VM {
    val app = LocalContext.current.applicationContext as HearthApp
    return viewModel { create(app.container) }
}
