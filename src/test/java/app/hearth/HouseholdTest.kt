/*
 * Tests the household screen, opened from the Cats tab through its Household icon. Results are
 * checked on screen, in the server store, and in app state read by blocking on the first value of
 * the container's flows. The scenarios cover renaming the household, copying, sharing and
 * replacing the invite code, joining another household and leaving it, renaming yourself,
 * switching looks, hiding pets, and pairing a TV through a scan result taken from a system
 * property. The class-level config fixes a 320dp-wide screen for every test.
 */
package app.hearth

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import app.hearth.stub.s
import kotlinx.serialization.json.jsonObject

/** The household screen, opened from the Cats tab. Over 320dp wide, dialogs holding a text field never idle (robolectric#8460). */
@Config(qualifiers = "w320dp-h640dp-xhdpi")
class HouseholdTest : TestApp() {

    private fun openHousehold() {
        click("Cats")
        compose.onNodeWithContentDescription("Household").performClick()
        // "Invite code" marks the household screen as loaded.
        waitFor("Invite code")
    }

    private fun tap(text: String) {
        // Scrolls first because the buttons can sit below the visible area; onNodeWithText needs
        // exactly one match.
        compose.onNodeWithText(text).performScrollTo().performClick()
        compose.waitForIdle()
    }

    /** Types into the open dialog's one field. */
    private fun dialogType(value: String) = compose.onNode(hasSetTextAction()).performTextReplacement(value)

    /**
     * The first emission is the current household. householdId!! and first()!! throw if there is
     * no household or the flow emits null.
     */
    private fun code() = runBlocking { app.container.households.household(app.container.pb.householdId!!).first()!!.inviteCode }

    /**
     * primaryClip!! throws when nothing has been copied; only the first item's text is read.
     */
    private fun clipboard() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun aRenamedHouseholdShowsForEveryone() {
        signUpWithHousehold()
        joinAs("Bob", "bob@example.com")
        openHousehold()
        waitFor("Ann")
        click("Rename")
        // A single space is blank, so Save must be disabled.
        dialogType(" ")
        compose.onNode(hasText("Save")).assertIsNotEnabled()
        dialogType("Cottage")
        click("Save")
        waitFor("Cottage")
        screenshot("household")
        // single() also checks that renaming did not create a second household.
        assertEquals("Cottage", server.store.all("households").single().s("name"))
    }

    @Test
    fun theInviteCodeIsCopiedSharedAndReplaced() {
        signUpWithHousehold()
        openHousehold()
        val old = code()
        waitFor(old)
        tap("Copy")
        assertEquals(old, clipboard())
        tap("Share")
        // Share starts a chooser on the application context, which the shadow records.
        val chooser = shadowOf(app).nextStartedActivity
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent's text must
        // contain the code.
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains(old))
        tap("New code")
        waitFor("the old one no longer works", substring = true)
        // The server joins by the stored code, so the old one no longer works.
        val new = server.store.all("households").single().s("invite_code")
        // The regenerated code differs from the old one and is then shown on screen.
        assertNotEquals(old, new)
        waitFor(new)
    }

    @Test
    fun anotherHouseholdIsJoinedByCodeThenLeft() {
        signUpWithHousehold()
        val code = code()
        // Ann's code and household id are captured before signing out, to join and compare with
        // later.
        val home = app.container.pb.householdId
        signOut()
        signUp("Bob", "bob@example.com")
        type("Household name", "Flat")
        click("Create household")
        waitFor("Recipes")
        openHousehold()
        waitFor("Flat")
        tap("Join another")
        dialogType(code)
        click("Join")
        // Another household opens the app afresh on the Lists tab.
        waitForApp(5_000) { app.container.pb.householdId == home }
        waitFor("Recipes")
        openHousehold()
        waitFor("Ann")
        // The household now open is Ann's, named "Home".
        assertEquals("Home", runBlocking { app.container.households.household(app.container.pb.householdId!!).first()!!.name })
        tap("Leave household")
        click("Leave")
        // After leaving, Bob is back at the welcome screen.
        waitFor("Welcome, Bob")
    }

    @Test
    fun youRenameYourself() {
        signUpWithHousehold()
        openHousehold()
        waitFor("You are Ann")
        tap("Change your name")
        // An empty name also keeps Save disabled.
        dialogType("")
        compose.onNode(hasText("Save")).assertIsNotEnabled()
        dialogType("Annie")
        click("Save")
        // A new name is a new session, which opens the app afresh on the Lists tab.
        waitForApp(5_000) { app.container.pb.user.value?.name == "Annie" }
        waitFor("Recipes")
        openHousehold()
        waitFor("You are Annie")
    }

    @Test
    fun theLookChangesTheColoursAndThePetsCanHide() {
        signUpWithHousehold()
        openHousehold()
        val colours = mutableListOf<Int>()
        for (look in listOf("Ledger", "Strawberry milkshake", "Fridge door")) {
            tap(look)
            // The key is the first word in lower case: "Ledger" gives "ledger", "Strawberry
            // milkshake" gives "strawberry", "Fridge door" gives "fridge".
            val key = look.substringBefore(' ').lowercase()
            waitForApp(5_000) { app.container.pb.user.value?.theme == key }
            compose.waitForIdle()
            // Samples pixel (5,5) of each look's screenshot.
            colours += BitmapFactory.decodeFile(screenshot("look-$key").path).getPixel(5, 5)
        }
        // Three distinct colours show that each look paints that corner differently.
        assertEquals(3, colours.toSet().size)
        // Assumes the pets switch is the only toggleable node on screen.
        compose.onNode(isToggleable()).performScrollTo().performClick()
        waitForApp(5_000) { app.container.pb.user.value?.hidePets == true }
    }

    @Test
    fun aTvGetsADashboardKeyAndPairsByItsScannedCode() {
        signUpWithHousehold()
        openHousehold()
        tap("Connect")
        waitFor("Copy key")
        tap("Copy key")
        // The copied key equals the key of the single value in the server's "game" document.
        assertEquals(server.store.doc("game").values.single().jsonObject.s("key"), clipboard())
        // The code scanner stand-in answers with the code chosen here.
        System.setProperty("hearth.scan", "hearth://pair-tv?at=$address&code=TV123456")
        // Cleared in finally so later tests never read it.
        try { tap("Pair"); waitFor("The TV is connected to Home", substring = true) } finally { System.clearProperty("hearth.scan") }
    }
}
