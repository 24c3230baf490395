/*
 * Reads and writes household notes through the PocketBase client. save builds one JSON payload and
 * then either creates a record or updates one after checking who owns it, while the read methods
 * turn raw records into Note with toNote.
 */
package app.hearth.data

import app.hearth.data.model.Note
import app.hearth.data.remote.PocketBase
import app.hearth.data.remote.str
import app.hearth.data.remote.toNote
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class NotesRepository(private val pb: PocketBase) {
    /** Create a note, or update an existing one. The owner-only `shared` field is only
     *  written on update when the caller owns the note. Returns the id. */
    suspend fun save(
        household: String,
        caller: String,
        noteId: String?,
        title: String,
        body: String,
        shared: Boolean,
        pinned: Boolean,
    ): String? {
        val base = buildJsonObject {
            put("title", title.trim())
            put("body", body)
            put("pinned", pinned)
            // Household, owner and shared are written only on create, so an update never moves a
            // note to another household or owner.
            if (noteId == null) {
                put("household", household)
                put("owner", caller)
                put("shared", shared)
            }
        }
        return if (noteId == null) {
            pb.create("notes", base).str("id")
        } else {
            // The stored owner decides the check; if existing is null, shared is left out of the
            // update.
            val existing = pb.getOne("notes", noteId)
            val data = if (existing?.str("owner") == caller) {
                // Example: caller "u1" updating a note owned by "u1" sends title, body, pinned and
                // shared, but any other caller's update omits shared.
                JsonObject(base + mapOf("shared" to JsonPrimitive(shared)))
            } else base
            pb.update("notes", noteId, data)
            noteId
        }
    }

    suspend fun note(id: String): Note? = pb.getOne("notes", id)?.toNote()

    /** The household's notes, pinned first, then most recently updated. */
    suspend fun notesForHousehold(household: String): List<Note> =
        pb.list("notes", "household = ${PocketBase.quote(household)}", sort = "-pinned,-updated")
            .map { it.toNote() }

    /** [notesForHousehold], reloaded whenever a note changes. */
    fun notes(household: String): Flow<List<Note>> = pb.observe("notes") { notesForHousehold(household) }

    suspend fun delete(id: String) = pb.delete("notes", id)
}
