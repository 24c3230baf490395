/*
 * Drives the pantry screen through its UI against the test server, each test starting from a new
 * account with a household. A helper opens the pantry by handing the activity an intent, another
 * types an item into the jot box and presses one of its buttons, and the tests check section order
 * by comparing the top edges of on-screen nodes. The first test also signs in a second member to
 * check who a flag is credited to, and the second moves an item between run-out and in-stock and
 * then deletes it.
 */
package app.hearth

import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertTrue
import org.junit.Test

/** The pantry: what needs buying and what is in stock. */
class PantryTest : TestApp() {
    /** Opens the pantry the way the widget's app.hearth.OPEN extra does. */
    private fun openPantry() {
        // onNewIntent runs on the UI thread, where the activity handles its intents, and the
        // staples heading shows that the pantry opened.
        compose.runOnUiThread { compose.activity.onNewIntent(Intent().putExtra("app.hearth.OPEN", "pantry")) }
        waitFor("Staples at home")
    }

    /**
     * Presses the first node with the button's text, which is the jot box's own button, since
     * per-row chips with the same text come after it. It then waits for the new row to appear.
     */
    private fun jot(name: String, button: String) {
        type("Jot anything runs out", name)
        compose.onAllNodesWithText(button)[0].performClick()
        waitFor(name)
    }

    /**
     * A smaller top means higher on screen. onNodeWithText fails if the text matches more than one
     * node, so each name must be unique on screen.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    private fun gone(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    @Test
    fun jottedItemsRunOutOrJoinTheStaplesAndTheHouseholdSeesWhoFlagged() {
        signUpWithHousehold()
        openPantry()
        // This substring matches the empty-state line of the run-out section.
        waitFor("Nothing has run out", substring = true)
        // An empty jot does nothing.
        compose.onAllNodesWithText("Ran out")[0].performClick()
        compose.onNodeWithText("Nothing in stock yet.").assertExists()
        jot("Rice", "Ran out")
        jot("Eggs", "Ran out")
        jot("Flour", "Add")
        jot("Salt", "Add")
        screenshot("pantry")
        // The newest run-out jot comes first, so Eggs is above Rice, then the In stock heading,
        // then the stocked items below it.
        assertTrue(top("Eggs") < top("Rice") && top("Rice") < top("In stock") && top("In stock") < top("Flour"))
        assertTrue(top("In stock") < top("Salt"))
        // Only the two run-out jots carry a flag line, so exactly two nodes name the flagger.
        assertTrue(compose.onAllNodesWithText("Flagged by you", substring = true).fetchSemanticsNodes().size == 2)
        // Bob joins Ann's household, and to him the same flags name Ann instead of "you".
        joinAs("Bob", "bob@example.com")
        openPantry()
        waitFor("Flagged by Ann", substring = true)
    }

    @Test
    fun stockRunsOutIsRestockedAndForgotten() {
        signUpWithHousehold()
        openPantry()
        jot("Flour", "Add")
        jot("Salt", "Add")
        // The jot box's button comes first, then one chip per in-stock row.
        compose.onAllNodesWithText("Ran out")[1].performClick()
        waitFor("Flagged by you", substring = true)
        compose.onAllNodesWithText("Ran out")[1].performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Flagged by you", substring = true).fetchSemanticsNodes().size == 2 }
        // Both items now sit above the In stock heading.
        assertTrue(top("Flour") < top("In stock") && top("Salt") < top("In stock"))
        // Got it on the first run-out row, Flour, restocks it, which leaves a single flag.
        compose.onAllNodesWithText("Got it")[0].performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Flagged by you", substring = true).fetchSemanticsNodes().size == 1 }
        assertTrue(top("Salt") < top("In stock") && top("In stock") < top("Flour"))
        // Forget removes the row entirely, unlike Got it, which only moves it.
        compose.onNodeWithContentDescription("Forget Flour").performClick()
        gone("Flour")
        compose.onNodeWithText("Salt").assertExists()
    }
}
