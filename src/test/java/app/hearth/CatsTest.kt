/*
 * The tests drive the Cats tab through the TestApp harness. Each test signs up with a household
 * and often grants paws directly on the stub server through earn. It then opens the tab and waits
 * for on-screen text. Some tests also read the game state through app.container.game to confirm
 * what the UI changed. The private helpers wrap the scroll-and-wait steps the long Cats list
 * needs.
 */
package app.hearth

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import app.hearth.data.remote.ApiException
import app.hearth.stub.s
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The Cats tab: paws, petting, the shop and wardrobe, renaming, quests and the room strip. */
class CatsTest : TestApp() {

    /** Work done elsewhere in the app, as the server records it, earning [paws]. */
    private fun earn(paws: Int) = server.game.award(server.store.all("users").first(), "cooked", "Soup", 15, paws)!!

    /**
     * "Bongo Haku" is the text the tests wait for to know that the tab has loaded.
     */
    private fun openCats() {
        click("Cats")
        waitFor("Bongo Haku")
    }

    /** Scrolls the Cats list until [text] shows, waiting for it to arrive. */
    private fun seeInList(text: String) = compose.waitUntil(10_000) {
        // performScrollToNode throws while no node matches. runCatching turns that into false, so
        // waitUntil keeps retrying for up to 10 seconds.
        runCatching { compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text, substring = true)) }.isSuccess
    }

    /**
     * The node is scrolled into view before the click, and the helper then waits for the UI to go
     * idle.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick().also { compose.waitForIdle() }

    /**
     * The chip's text must match exactly, and the node must also be in the selected state.
     */
    private fun waitForSelected(chip: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(chip) and isSelected()).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun catsTabShowsThePawsAndBothCats() {
        signUpWithHousehold()
        earn(12)
        openCats()
        // The 12 paws granted by earn appear as the balance "🐾 12".
        waitFor("🐾 12")
        waitFor("Cuddle Milo")
        screenshot("cats")
    }

    @Test
    fun pettingACatShowsInTheFeed() {
        signUpWithHousehold()
        openCats()
        tap("Bongo Haku")
        waitFor("bong bong. acceptable.")
        seeInList("Ann bongoed Haku")
    }

    @Test
    fun buyingWithPawsLowersTheBalanceAndWearingShowsOnTheCat() {
        signUpWithHousehold()
        earn(20)
        openCats()
        // With 20 paws, buying the 15-paw item leaves 5. The 8-paw item then shows "Need 3 🐾 more"
        // and is disabled.
        tap("Buy · 15 🐾")
        waitFor("Need 3 🐾 more")
        compose.onNodeWithText("Need 3 🐾 more").assertIsNotEnabled()
        compose.onNode(hasText("Haku") and isSelectable()).performScrollTo().performClick()
        waitFor("Haku is wearing the bow tie")
        waitForSelected("Haku")
        // The bought bow tie appears as outfit "bowtie" in Haku's wardrobe entry.
        assertEquals("bowtie", runBlocking { app.container.game.game().first()!! }.wardrobe!!.getValue("haku").outfit)
        screenshot("cats-wearing")
    }

    @Test
    fun aCatIsRenamed() {
        signUpWithHousehold()
        openCats()
        compose.onNodeWithContentDescription("Rename Haku").performClick()
        type("Name", "Sir Haku")
        click("Save")
        waitFor("Sir Haku")
    }

    @Test
    fun questsAchievementsAndLastWeeksRecapShow() {
        signUpWithHousehold()
        val lastWeek = server.game.award(server.store.all("users").first(), "picked", "Soup", 15, 1)!!
        // The award's created time is moved back 7 days, so it belongs to last week's recap. In
        // the timestamp text, the "T" between date and time is replaced by a space.
        server.patch("activity", lastWeek.s("id"), mapOf("created" to Instant.now().minus(7, ChronoUnit.DAYS).toString().replace('T', ' ')))
        openCats()
        seeInList("Plan the week")
        seeInList("0 of 5")
        seeInList("Cat friend")
        seeInList("Pick a dinner on the plan. Ann")
        // The recap counts the backdated award's 15 points and 1 paw.
        seeInList("15 points, 1 paws earned between you")
    }

    @Test
    fun theShopRefusesWhatThePawsDoNotCoverAndTakesOffWhatIsWorn() {
        signUpWithHousehold()
        earn(8)
        openCats()
        // With 8 paws, the 15-paw bow tie shows "Need 7 🐾 more".
        compose.onNodeWithText("Need 7 🐾 more").performScrollTo().assertIsNotEnabled()
        // The refusal is checked at the API too, by calling buy directly, and it must fail with
        // "Not enough paws.".
        val refused = assertThrows(ApiException::class.java) { runBlocking { app.container.game.buy("bowtie") } }
        assertEquals("Not enough paws.", refused.message)
        tap("Buy · 8 🐾")
        // Spending all 8 paws on the toy leaves 0, so the bow tie now needs the full 15.
        waitFor("Need 15 🐾 more")
        compose.onNode(hasText("Milo") and isSelectable()).performScrollTo().performClick()
        waitFor("Milo has a new favourite")
        waitForSelected("Milo")
        // The snackbar lies over the chip, so the chip is pressed through its click action.
        compose.onNode(hasText("Milo") and isSelectable()).performSemanticsAction(SemanticsActions.OnClick)
        // Pressing the selected Milo chip again must leave Milo's toy empty in the wardrobe.
        waitForApp { runBlocking { app.container.game.game().first()!! }.wardrobe!!.getValue("milo").toy.isEmpty() }
    }

    @Test
    fun theRoomStripReactsToATap() {
        signUpWithHousehold()
        // The tab is never opened here: the Milo room strip image is reached directly after
        // signing up.
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Milo")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Milo").performClick()
        // Any one of the four reaction lines counts as the cat reacting to the tap.
        compose.waitUntil(5_000) {
            listOf("purrrrr!", "again! again!", "mrrp ♥", "*headbutt*").any { compose.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
