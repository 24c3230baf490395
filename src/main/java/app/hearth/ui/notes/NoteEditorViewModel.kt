/*
 * Loads, saves and deletes one note of the household's note store, and keeps whether a new note is
 * shared with the household.
 */
package app.hearth.ui.notes

import app.hearth.AppContainer
import app.hearth.data.model.Note
import app.hearth.ui.common.HearthViewModel
import app.hearth.ui.common.Session
import kotlinx.coroutines.flow.MutableStateFlow

class NoteEditorViewModel(
    private val c: AppContainer,
    private val s: Session,
    var noteId: String?,
) : HearthViewModel() {
    /** Whether the note is shared with the household: the stored note's flag, or a new note's choice. */
    val shared = MutableStateFlow(false)

    /** The stored note and the households it is shared with; a blank note for a new one; null when it can't be read. */
    suspend fun editorNote(): Pair<Note, Set<String>>? = runCatching {
        val note = noteId?.let { c.notes.note(it) ?: return null } ?: Note("", "", "", s.uid, false, false, 0L)
        shared.value = note.shared
        note to (if (note.shared) setOf(s.householdId) else emptySet())
    }.onFailure { say(it.message ?: "Something went wrong") }.getOrNull()

    /** Records which households a new note goes to; only this household counts. */
    fun updateNoteSharing(noteId: String?, households: Set<String>, onFailure: () -> Unit) {
        shared.value = s.householdId in households
    }

    fun saveNote(
        noteId: String?, title: String, body: String, pinned: Boolean, markdown: String?, attachmentId: String?,
        shareWith: Set<String>?, onSaved: () -> Unit, onFailure: () -> Unit,
    ) = launchSafely {
        runCatching { save(title, body, shareWith?.contains(s.householdId) ?: shared.value, pinned, onSaved) }
            .onFailure { onFailure() }.getOrThrow()
    }

    fun deleteNote(id: String?, onDone: () -> Unit, onFailure: () -> Unit) = launchSafely {
        runCatching { id?.let { c.notes.delete(it) } }.onFailure { onFailure() }.getOrThrow()
        onDone()
    }


    suspend fun save(title: String, body: String, shared: Boolean, pinned: Boolean, onDone: () -> Unit) {
        // When both title and body are blank, nothing is stored, but onDone still runs.
        if (title.isBlank() && body.isBlank()) { onDone(); return }
        // The returned id replaces noteId, so the next save passes it.
        noteId = c.notes.save(s.householdId, s.uid, noteId, title, body, shared, pinned)
        onDone()
    }
}
