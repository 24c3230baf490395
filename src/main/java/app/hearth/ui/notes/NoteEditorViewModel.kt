/*
 * Saves a note's title, body and flags to the household's note store, then calls onDone.
 */
package app.hearth.ui.notes

import app.hearth.AppContainer
import app.hearth.ui.common.HearthViewModel
import app.hearth.ui.common.Session

class NoteEditorViewModel(
    private val c: AppContainer,
    private val s: Session,
    private var noteId: String?,
) : HearthViewModel() {

    suspend fun save(title: String, body: String, shared: Boolean, pinned: Boolean, onDone: () -> Unit) {
        // When both title and body are blank, nothing is stored, but onDone still runs.
        if (title.isBlank() && body.isBlank()) { onDone(); return }
        // The returned id replaces noteId, so the next save passes it.
        noteId = c.notes.save(s.householdId, s.uid, noteId, title, body, shared, pinned)
        onDone()
    }
}
