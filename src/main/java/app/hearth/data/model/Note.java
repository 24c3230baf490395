/*
 * Immutable note record carrying text, owner id, shared and pinned flags and an update time, built
 * from server JSON by RecordsKt.toNote; equals, hashCode and toString cover all seven fields.
 */
package app.hearth.data.model;

import java.util.Objects;

public final class Note {
    public final String body;
    public final String id;
    public final String ownerId;
    public final boolean pinned;
    public final boolean shared;
    public final String title;
    /**
     * Epoch milliseconds of the last update; 0 when the record's time was blank or failed to parse
     * in RecordsKt.time.
     */
    public final long updatedAt;

    public Note(String id, String title, String body, String ownerId, boolean shared, boolean pinned, long updatedAt) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.ownerId = ownerId;
        this.shared = shared;
        this.pinned = pinned;
        this.updatedAt = updatedAt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Note) {
                Note note = (Note) obj;
                // updatedAt takes part in equality, so two snapshots of the same note id compare
                // unequal once either copy has a newer time; the string fields must be non-null
                // here.
                if (this.id.equals(note.id) && this.title.equals(note.title) && this.body.equals(note.body) && this.ownerId.equals(note.ownerId) && this.shared == note.shared && this.pinned == note.pinned && this.updatedAt == note.updatedAt) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same seven fields as equals, so notes that are equal there get equal hashes.
        return Objects.hash(this.id, this.title, this.body, this.ownerId, this.shared, this.pinned, this.updatedAt);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Note(id=").append(this.id).append(", title=").append(this.title).append(", body=");
        builder.append(this.body).append(", ownerId=").append(this.ownerId).append(", shared=");
        builder.append(this.shared);
        builder.append(", pinned=");
        builder.append(this.pinned);
        builder.append(", updatedAt=");
        builder.append(this.updatedAt);
        builder.append(")");
        return builder.toString();
    }
}
