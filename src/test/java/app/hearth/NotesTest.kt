/*
 * Tests the Notes tab and its editor: pinned notes listed first, editing, a delete that needs
 * confirming, and a private note hidden from a second member. The write helper fills the editor,
 * flips switches by index, saves, and waits for the editor to close and the note to show. Order
 * checks compare the top edges of nodes in the root.
 */
package app.hearth

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertTrue
import org.junit.Test

/** The Notes tab and its editor. */
class NotesTest : TestApp() {
    private fun tap(description: String) {
        compose.onNodeWithContentDescription(description).performClick()
        compose.waitForIdle()
    }

    /** Writes a note from the list; [toggles] are the editor's switches to flip (0 pin, 1 share). */
    private fun write(title: String, body: String, vararg toggles: Int) {
        tap("New note")
        type("Title", title)
        type("Note", body)
        toggles.forEach { compose.onAllNodes(isToggleable())[it].performClick() }
        tap("Save")
        // "Title" vanishing means the editor has closed.
        gone("Title")
        // An untitled note is listed by its body.
        waitFor(title.ifBlank { body })
    }

    private fun gone(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    /**
     * Top edge in the root; needs exactly one node with the text.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun notesAreWrittenEditedAndListedPinnedFirst() {
        signUpWithHousehold()
        click("Notes")
        waitFor("No notes yet")
        // Leaving a blank note stores nothing.
        tap("New note")
        tap("Back")
        waitFor("No notes yet")
        // Toggle 0 pins the note.
        write("Door code", "1234", 0)
        write("", "Buy stamps")
        write("Plumber", "Thursday at 9")
        // The pinned note is above the unpinned one.
        assertTrue(top("Door code") < top("Plumber"))
        screenshot("notes")
        click("Plumber")
        waitFor("Thursday at 9")
        type("Note", "Friday at 10")
        screenshot("note-editor")
        tap("Save")
        gone("Title")
        waitFor("Friday at 10")
        // After the edit, Door code, Plumber and Buy stamps appear in that order.
        assertTrue(top("Door code") < top("Plumber") && top("Plumber") < top("Buy stamps"))
    }

    @Test
    fun aNoteIsDeletedOnlyAfterTheConfirm() {
        signUpWithHousehold()
        click("Notes")
        write("Old list", "eggs")
        write("Keep", "this one")
        click("Old list")
        waitFor("eggs")
        tap("Delete")
        // Cancel keeps the note; only the second Delete confirms.
        click("Cancel")
        tap("Delete")
        click("Delete")
        gone("Old list")
        waitFor("Keep")
        compose.onNodeWithText("Old list").assertDoesNotExist()
    }

    @Test
    fun aPrivateNoteStaysWithItsOwner() {
        signUpWithHousehold()
        click("Notes")
        write("Holiday", "Lisbon in May")
        tap("New note")
        // Index 1 is the share switch; assertIsOff confirms it flipped to off.
        compose.onAllNodes(isToggleable())[1].performClick()
        compose.onAllNodes(isToggleable())[1].assertIsOff()
        type("Title", "Surprise party")
        tap("Save")
        gone("Title")
        waitFor("Surprise party")
        joinAs("Bob", "bob@example.com")
        click("Notes")
        waitFor("Holiday")
        // Bob sees the shared note but not the private one.
        compose.onNodeWithText("Surprise party").assertDoesNotExist()
    }
}
