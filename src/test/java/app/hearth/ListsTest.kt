/*
 * Exercises the Lists tab and a list's screen: creating lists, adding pasted lines, ticking, undo,
 * frequent chips, editing items, sorting, renaming, making a list private, deleting, ran-out
 * pantry items, the offline queue and the home-screen widget. Server checks sort items by their
 * "created" value and mark ticked ones with "✓", so a single list comparison covers order and
 * checked state. The offline test stops the server and starts a new one on the same port and data
 * dir, and the widget test renders the Glance widget into plain views to read and click it.
 */
package app.hearth

import androidx.compose.ui.test.hasImeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import app.hearth.stub.HearthStubServer
import app.hearth.stub.s
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.test.hasContentDescription
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.test.hasAnySibling
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.glance.ExperimentalGlanceApi
import androidx.glance.appwidget.compose as composeWidget
import app.hearth.widget.ShoppingWidget
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * The Lists tab and a list's own screen, against the stand-in server. 320dp wide: wider, a text
 * field in a dialog never lets Robolectric go idle (robolectric/robolectric#8460).
 */
@Config(qualifiers = "w320dp-h640dp-xhdpi")
class ListsTest : TestApp() {

    /** The names on the server's copy of the list, oldest first. */
    private fun serverItems() = server.store.all("items").sortedBy { it.s("created") }.map { it.s("name") + (if (it.s("checked") == "true") "✓" else "") }

    /**
     * The form's one toggle starts as shared, as the stored shared values in the first test
     * confirm, so it is clicked only for a private list.
     */
    private fun newList(name: String = "Groceries", shared: Boolean = true) {
        click("New list")
        type("List name", name)
        if (!shared) compose.onNode(isToggleable()).performClick()
        click("Create")
        waitFor("Add an item")
    }

    private fun add(text: String) {
        type("Add an item", text)
        // Submits through the single text field with a Done IME action, not a button.
        compose.onNode(hasSetTextAction() and hasImeAction(ImeAction.Done)).performImeAction()
    }

    private fun tick(name: String) {
        // Each row's tick icon is labelled "Tick <name>".
        clickIcon("Tick $name")
    }

    private fun clickIcon(description: String) {
        compose.onNodeWithContentDescription(description).performClick()
        compose.waitForIdle()
    }

    private fun waitGone(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    @Test
    fun createdListOpensAndShowsOnTheListsTab() {
        signUpWithHousehold()
        waitFor("No lists yet")
        newList("Groceries")
        waitFor("Nothing to buy yet.")
        clickIcon("Back")
        waitFor("Groceries")
        newList("Secret", shared = false)
        clickIcon("Back")
        // Each list card states its sharing, private or shared.
        waitFor("Only you")
        waitFor("Shared with the household")
        screenshot("lists")
        assertEquals(setOf("Groceries" to "true", "Secret" to "false"), server.store.all("lists").map { it.s("name") to it.s("shared") }.toSet())
    }

    @Test
    fun pastedLinesAddEachItemAndBlankLinesNothing() {
        signUpWithHousehold()
        newList()
        // Two items result: blank and whitespace-only lines are skipped, and "2 kg" is split off
        // as the quantity, so only "potatoes" is stored as a name.
        add("2 kg potatoes\n\n  \nmilk")
        waitFor("potatoes")
        waitFor("milk")
        waitFor("2 kg")
        // Whitespace-only input adds nothing, as the final server check confirms.
        add("   ")
        screenshot("list")
        assertEquals(listOf("potatoes", "milk"), serverItems())
    }

    @Test
    fun tickingMovesAnItemToTheCartAndBack() {
        signUpWithHousehold()
        newList()
        add("milk\nbread")
        waitFor("bread")
        tick("milk")
        waitFor("In the cart")
        // The server write follows the tap asynchronously, so this polls instead of asserting at
        // once.
        waitForApp { serverItems() == listOf("milk✓", "bread") }
        tick("milk")
        waitGone("In the cart")
        waitForApp { serverItems() == listOf("milk", "bread") }
    }

    @Test
    fun removedAndClearedItemsComeBackWithUndo() {
        signUpWithHousehold()
        newList()
        add("2 kg potatoes\nmilk\nbread")
        waitFor("bread")
        clickIcon("Remove potatoes")
        waitFor("Removed potatoes")
        click("Undo")
        // Undo brings potatoes back with its quantity.
        waitFor("2 kg")
        tick("milk")
        tick("bread")
        waitFor("Clear ticked")
        click("Clear ticked")
        // The confirm counts only the ticked items: milk and bread make 2.
        waitFor("Clear 2 ticked items?")
        click("Clear")
        waitFor("Cleared 2 items")
        waitForApp { serverItems() == listOf("potatoes") }
        click("Undo")
        // Compared as a set, because restored items need not come back in their old order.
        waitForApp { serverItems().toSet() == setOf("potatoes", "milk✓", "bread✓") }
        waitFor("In the cart")
    }

    @Test
    fun aFrequentItemComesBackFromItsChip() {
        signUpWithHousehold()
        newList()
        add("milk\nbread")
        waitFor("bread")
        clickIcon("Remove milk")
        // Waits for milk's row to go, after which "milk" appears only as a chip.
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Tick milk")).fetchSemanticsNodes().isEmpty() }
        waitFor("milk")
        click("milk")
        // The re-added milk is newest, so it sorts after bread.
        waitForApp { serverItems() == listOf("bread", "milk") }
    }

    @Test
    fun anItemsNameAndQuantityAreEdited() {
        signUpWithHousehold()
        newList()
        add("bread\nmilk")
        waitFor("milk")
        click("bread")
        type("Item", "rye bread")
        type("Quantity", "2 loaves")
        click("Save")
        waitFor("rye bread")
        waitFor("2 loaves")
        // milk never had a quantity, so it is stored empty.
        assertEquals(listOf("rye bread" to "2 loaves", "milk" to ""), server.store.all("items").sortedBy { it.s("created") }.map { it.s("name") to it.s("quantity") })
    }

    /**
     * The node's y in the root; onNode needs exactly one match.
     */
    private fun top(text: String) = compose.onNode(hasText(text)).fetchSemanticsNode().positionInRoot.y

    @Test
    fun linesGroupByAisleAndSortByName() {
        signUpWithHousehold()
        newList()
        add("milk\nsoap bars\napples\nbread\nsomething odd")
        waitFor("something odd")
        clickIcon("Sort and widget")
        click("By aisle")
        waitFor("Produce")
        val headers = listOf("Produce", "Bakery", "Dairy", "Household", "Other").map { top(it) }
        // Ascending header positions prove the aisle order Produce, Bakery, Dairy, Household,
        // Other.
        assertEquals(headers.sorted(), headers)
        // apples sits between its Produce header and the next header.
        assert(top("Produce") < top("apples") && top("apples") < top("Bakery"))
        clickIcon("Sort and widget")
        click("A to Z")
        // Headers disappear in A to Z mode.
        waitGone("Produce")
        val names = listOf("apples", "bread", "milk", "soap bars", "something odd").map { top(it) }
        assertEquals(names.sorted(), names)
    }

    @Test
    fun aListIsRenamedMadePrivateAndDeleted() {
        signUpWithHousehold()
        newList("Groceries")
        add("milk")
        waitFor("milk")
        clickIcon("At the shop")
        waitFor("Told the household you're at the shop")
        // The shop notice is stored as an "at_shop" activity record.
        assert(server.store.all("activity").any { it.s("kind") == "at_shop" })
        clickIcon("Edit list")
        type("List name", "Weekly shop")
        // Targets the switch beside "Shared with the household", which turns sharing off.
        compose.onNode(isToggleable() and hasAnySibling(hasText("Shared with the household"))).performClick()
        click("Save")
        waitFor("Weekly shop")
        // Once the list is private, the At the shop icon is gone.
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("At the shop")).fetchSemanticsNodes().isEmpty() }
        clickIcon("Sort and widget")
        click("Delete list")
        waitFor("Delete \"Weekly shop\" and everything on it?")
        click("Delete")
        waitFor("No lists yet")
        // Deleting the list also removes its items on the server.
        waitForApp { server.store.all("lists").isEmpty() && server.store.all("items").isEmpty() }
    }

    @Test
    fun ranOutAtHomeIsTickedOffWhenBought() {
        signUpWithHousehold()
        // Flags two items through the pantry repository directly, blocking the test thread until
        // both calls finish.
        runBlocking { app.container.pantry.flagRanOut("eggs"); app.container.pantry.flagRanOut("coffee") }
        waitFor("eggs", substring = true)
        newList()
        waitFor("Ran out at home")
        click("eggs")
        // Clicking eggs in "Ran out at home" clears its out-of-stock flag, leaving only coffee.
        waitForApp { server.store.all("pantry").filter { it.s("out_of_stock") == "true" }.map { it.s("name") } == listOf("coffee") }
        waitGone("eggs")
        waitFor("coffee")
    }

    @Test
    fun changesMadeWithoutTheServerWaitAndAreSentWhenItAnswers() {
        signUpWithHousehold()
        newList()
        add("bread")
        waitFor("bread")
        // Kept so the new server can come back at the same address.
        val port = server.port
        server.stop()
        add("milk")
        waitFor("milk")
        tick("bread")
        // Two queued changes, adding milk and ticking bread, each show "Not sent yet".
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Not sent yet")).fetchSemanticsNodes().size == 2 }
        assertEquals(2, app.container.offline.pending.value.size)
        // Same port and data dir, so bread from before the stop is still stored.
        server = HearthStubServer(port, server.dataDir).also { it.start() }
        // Realtime reconnects after 5 s of real time, which waitUntil's clock doesn't wait for.
        for (second in 1..30) if (serverItems() != listOf("bread✓", "milk")) { Thread.sleep(1000); compose.waitForIdle() }
        assertEquals(listOf("bread✓", "milk"), serverItems())
        waitGone("Not sent yet")
        assertEquals(0, app.container.offline.pending.value.size)
    }

    @OptIn(ExperimentalGlanceApi::class)
    private fun widgetViews(): List<View> {
        // Composes the widget for the app and applies the result into a FrameLayout, giving real
        // views to inspect.
        val root = runBlocking { ShoppingWidget().composeWidget(app) }.apply(app, FrameLayout(app))
        // Flattens the tree depth-first, the root included.
        fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        return all(root)
    }

    private fun widgetTexts() = widgetViews().filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun theWidgetShowsTheChosenListAndOpensIt() {
        signUpWithHousehold()
        newList()
        add("milk\nbread")
        waitFor("bread")
        clickIcon("Sort and widget")
        // Chooses this list for the widget.
        click("Show on widget")
        assert(widgetTexts().containsAll(listOf("milk", "bread")))
        tick("milk")
        // Ticked items leave the widget while unticked ones stay.
        waitForApp { "milk" !in widgetTexts() && "bread" in widgetTexts() }
        clickIcon("Back")
        waitFor("New list")
        // The first view with a click listener opens the list.
        widgetViews().first { it.hasOnClickListeners() }.performClick()
        val open = shadowOf(app).nextStartedActivity
        // Delivers the recorded intent to the running activity on the UI thread, as a launch from
        // the widget would.
        compose.runOnUiThread { compose.activity.onNewIntent(open) }
        waitFor("Add an item")
        waitFor("bread")
    }
}
