/*
 * Drives a scan: scan sets state to Working and passes the URI and completion callback to
 * uriToSharedContent on the view model scope. Meanwhile, the init block waits on state through
 * takeValid and stores parseRecipe's result in reader.
 */
package app.hearth.ui.recipes

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.hearth.AppContainer
import app.hearth.ui.common.HearthViewModel
import app.hearth.ui.common.Session
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ScanViewModel(private val c: AppContainer, session: Session) : HearthViewModel() {
    val state = MutableStateFlow<ScanState>(ScanState.Idle)
    val reader = MutableStateFlow<String?>(null)

    init {
        viewModelScope.launch {
            state.takeValid { reader.value = parseRecipe(); Unit }
        }
    }

    fun scan(uri: Uri?, onDone: () -> Unit) {
        state.value = ScanState.Working
        viewModelScope.launch {
            uriToSharedContent(uri, onDone)
        }
    }
}
