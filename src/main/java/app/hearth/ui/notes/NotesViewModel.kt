/*
 * Backs the notes list with the household's notes, pinned first.
 */
package app.hearth.ui.notes

import androidx.lifecycle.viewModelScope
import app.hearth.data.NotesRepository
import app.hearth.ui.common.HearthViewModel
import app.hearth.ui.common.Session
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

class NotesViewModel(repo: NotesRepository, session: Session) : HearthViewModel() {
    /** Null until the first load. */
    val notes = repo.notes(session.householdId).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
}
