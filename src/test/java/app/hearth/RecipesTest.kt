/*
 * Covers the recipes list and a recipe's screen, plus direct checks of quantity scaling and
 * step-timer extraction in Cooking. Most tests sign up with a household, save two recipes through
 * the app's recipe repository (a soup with a photo and a pancake recipe), and then drive the UI.
 * Outcomes are confirmed by reading records back through the records client. One test observes a
 * view model's flow without the screen, and another runs on a narrower screen so a dialog's text
 * field can settle.
 */
package app.hearth

import android.content.Intent
import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import app.hearth.data.Cooking
import app.hearth.data.model.Ingredient
import app.hearth.data.model.Recipe
import app.hearth.data.remote.str
import app.hearth.ui.common.Session
import app.hearth.ui.recipes.RecipesViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Recipes tab and a recipe's screen, on recipes the household made through the server. */
class RecipesTest : TestApp() {
    /**
     * A getter, so each use reads the container's client as it is after sign-up has set the
     * household and user ids.
     */
    private val pb get() = app.container.pb

    /** Saves a recipe through the records API as the signed-in user; returns its id. */
    private fun recipe(title: String, servings: String = "", ingredients: List<Pair<String, String>> = emptyList(), steps: List<String> = emptyList(), tags: List<String> = emptyList(), photo: ByteArray? = null) =
        runBlocking {
            // householdId and userId must already be set, so this works only after
            // signUpWithHousehold. The photo may be null.
            app.container.recipes.save(pb.householdId!!, pb.userId!!, Recipe(title = title, servings = servings,
                ingredients = ingredients.map { Ingredient(it.first, it.second) }, steps = steps, tags = tags), photo)
        }

    /** A 1200 x 800 tomato-red photo. */
    private fun jpeg() = ByteArrayOutputStream().also {
        // Compressed as a JPEG at quality 80, which gives the soup a real image to load on its
        // screen.
        Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFFD9402B.toInt()) }.compress(Bitmap.CompressFormat.JPEG, 80, it)
    }.toByteArray()

    private fun soupAndPancakes() {
        // The soup serves 2 and has a mixed-fraction onion, tags and a photo. The pancakes serve 4
        // and have no photo. These values feed the search, pantry, scaling and sharing checks.
        recipe("Tomato soup", "2", listOf("200 g" to "tomatoes", "1 ½" to "onion"), listOf("Chop the onion.", "Simmer for 10 minutes."), listOf("soup", "quick"), jpeg())
        recipe("Pancakes", "4", listOf("2" to "eggs", "200 g" to "flour", "300 ml" to "milk"), listOf("Whisk.", "Fry."), listOf("breakfast"))
    }

    private fun openTab() {
        click("Recipes")
        waitFor("Tomato soup")
    }

    private fun openRecipe(title: String) {
        click(title)
        // Cook appears only on a recipe's screen, so it shows the screen opened.
        waitFor("Cook")
    }

    /**
     * Assumes the search box is the screen's only text field.
     */
    private fun search(text: String) = compose.onNode(hasSetTextAction()).performTextReplacement(text)

    /**
     * The recipe screen is one scrollable container, and this brings a row into composition.
     */
    private fun scrollTo(text: String) = compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))

    /**
     * Checks once without waiting, so callers wrap it in waitUntil when the list has yet to
     * update.
     */
    private fun gone(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()

    @Test
    fun searchFindsByTitleAndTagAndTagChipsFilter() {
        signUpWithHousehold()
        soupAndPancakes()
        openTab()
        screenshot("recipes")
        search("soup")
        // Search matches titles, so Pancakes disappears.
        compose.waitUntil(10_000) { gone("Pancakes") }
        // Search matches tags too: breakfast is only on Pancakes, so the soup goes.
        search("breakfast")
        waitFor("Pancakes")
        assertTrue(gone("Tomato soup"))
        search("lasagne")
        waitFor("Nothing matches that. Maybe it's time to invent it?")
        compose.onNodeWithContentDescription("Clear search").performClick()
        waitFor("Pancakes")
        // The first "quick" node is the chip in the filter row, and selecting it narrows the list
        // to the soup.
        compose.onAllNodesWithText("quick")[0].performClick()
        compose.waitUntil(10_000) { gone("Pancakes") }
        waitFor("Tomato soup")
        // A tag as another client stored it: its chip on a card filters as the row's "quick" does.
        runBlocking {
            pb.create("recipes", buildJsonObject {
                put("household", pb.householdId); put("created_by", pb.userId); put("title", "Toast")
                // The tag is stored with a hash and a capital letter, written straight through the
                // records API instead of the app's saving.
                putJsonArray("tags") { add("#Quick") }
            })
        }
        waitFor("Toast")
        compose.onAllNodesWithText("quick")[0].performClick()
        search("toast")
        click("#Quick")
        compose.onNodeWithContentDescription("Clear search").performClick()
        waitFor("Tomato soup")
        // With the search cleared, only the chip filter remains and it still hides Pancakes, so
        // the card's "#Quick" chip set the same filter as the row's "quick".
        assertTrue(gone("Pancakes"))
    }

    @Test
    fun aHouseholdWithRecipesIsNotCalledEmptyWhileTheyLoad() {
        signUpWithHousehold()
        soupAndPancakes()
        // Built directly with a session from the signed-in ids, so its flow can be watched without
        // the screen.
        val vm = RecipesViewModel(app.container, Session(pb.userId!!, "Ann", pb.householdId!!))
        val seen = mutableListOf<Boolean?>()
        // Collects in the view model's own scope, recording every emission.
        val watching = vm.viewModelScope.launch { vm.hasRecipes.collect { seen += it } }
        waitForApp { seen.lastOrNull() == true }
        watching.cancel()
        // The flow must start at null while loading and then go straight to true, never emitting
        // false on the way.
        assertEquals(listOf(null, true), seen)
    }

    @Test
    fun useUpIdeasFromWhatIsAtHomeAndShopTheRest() {
        signUpWithHousehold()
        soupAndPancakes()
        // A staple of eggs makes eggs selectable as an ingredient at home.
        runBlocking { app.container.pantry.addStaple("eggs") }
        openTab()
        compose.onNodeWithContentDescription("Use up what's at home").performClick()
        waitFor("eggs")
        click("eggs")
        click("Find")
        // Pancakes need eggs, flour and milk. With eggs at home, the other two are missing.
        waitFor("Uses eggs. Also needs flour, milk")
        click("Add what's missing to shopping")
        waitFor("Added 2 to Shopping")
        val items = runBlocking { pb.list("items") }.map { it.str("name") }
        // The server holds exactly these two items, so only the missing ingredients were added.
        assertEquals(setOf("flour", "milk"), items.toSet())
    }

    @Test
    fun recipeScalesServingsAndMarksWhatIsAtHome() {
        signUpWithHousehold()
        soupAndPancakes()
        // With onion at home, its row carries the at-home note.
        runBlocking { app.container.pantry.addStaple("onion") }
        openTab()
        openRecipe("Tomato soup")
        // The photo loads asynchronously, and waiting for it keeps the screenshot from catching it
        // blank.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Photo of Tomato soup").fetchSemanticsNodes().isNotEmpty() }
        screenshot("recipe")
        // Each + adds one serving, so two taps take base 2 to 4 and double the quantities: 200 g
        // becomes 400 g and 1 ½ becomes 3.
        compose.onNodeWithText("+").performClick()
        compose.onNodeWithText("+").performClick()
        scrollTo("onion")
        waitFor("400 g")
        waitFor("3, you have this at home")
        // Reset returns to the base servings and so restores the original quantities.
        scrollTo("Reset (base 2)")
        click("Reset (base 2)")
        scrollTo("onion")
        waitFor("1 ½, you have this at home")
        waitFor("200 g")
        // Scrolling throws if the last step is not in the list, so this checks the steps are
        // there.
        scrollTo("Simmer for 10 minutes.")
    }

    // A text field in a dialog never idles under Robolectric wider than 320dp (robolectric#8460).
    @Test
    @Config(qualifiers = "w320dp-h640dp-xhdpi")
    fun tickedIngredientsLandOnANewOrExistingList() {
        signUpWithHousehold()
        soupAndPancakes()
        // Created shared before the screen opens. Its id is used to pick out Weekly's items.
        val weekly = runBlocking { app.container.shopping.createList(pb.householdId!!, pb.userId!!, "Weekly", true) }
        openTab()
        openRecipe("Pancakes")
        // Tapping an ingredient ticks it, and the add button counts the ticked ones.
        click("flour")
        click("milk")
        click("Add 2 to a list")
        click("Weekly")
        waitFor("Added 2 ingredients to Weekly")
        // Select all ticks all three, including the two already sent to Weekly.
        click("Select all")
        click("Add 3 to a list")
        type("List name", "Party")
        click("New list")
        // The second message may be queued behind the first: an idle clock would run its time on
        // screen out unseen, so the app's clock goes a frame at a time while its main thread works.
        compose.mainClock.autoAdvance = false
        messageGone("Added 2 ingredients to Weekly")
        // Each poll moves the clock one frame, so the queued message's time on screen passes only
        // as frames are drawn.
        compose.waitUntil(10_000) { compose.mainClock.advanceTimeByFrame(); compose.onAllNodesWithText("Added 3 ingredients to Party").fetchSemanticsNodes().isNotEmpty() }
        // Turned back on so any later waiting runs on the normal clock.
        compose.mainClock.autoAdvance = true
        val items = runBlocking { pb.list("items") }
        assertEquals(listOf("flour", "milk"), items.filter { it.str("list") == weekly }.map { it.str("name") }.sorted())
        // Two items on Weekly plus three on Party.
        assertEquals(5, items.size)
    }

    @Test
    fun healthIsRatedByHand() {
        signUpWithHousehold()
        soupAndPancakes()
        val soup = runBlocking { pb.list("recipes") }.first { it.str("title") == "Tomato soup" }.str("id")
        runBlocking {
            // Seeds a meal for today that refers to the soup by its id.
            pb.create("meals", buildJsonObject {
                put("household", pb.householdId); put("added_by", pb.userId); put("day", java.time.LocalDate.now().toString())
                put("title", "Soup"); put("recipe", soup)
            })
        }
        openTab()
        openRecipe("Tomato soup")
        scrollTo("treat")
        click("treat")
        // The rating line names who set it.
        waitFor("Health: treat (set by you)")
        // The rating is stored in the recipe record's health field.
        assertEquals("treat", runBlocking { pb.getOne("recipes", soup) }!!.str("health"))
    }

    @Test
    fun recipeIsSharedAsTextAndDeletedAfterAConfirm() {
        signUpWithHousehold()
        soupAndPancakes()
        openTab()
        openRecipe("Tomato soup")
        compose.onNodeWithContentDescription("Share recipe").performClick()
        // Robolectric records started activities, and the next one is the chooser wrapping the
        // share intent.
        val chooser = shadowOf(app).nextStartedActivity
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // Ingredients are bulleted, steps numbered and tags end the text as hashtags. The full
        // text doubles as the failure message.
        assertTrue(text, text.contains("• 1 ½ onion") && text.contains("2. Simmer for 10 minutes.") && text.endsWith("#soup #quick"))
        compose.onNodeWithContentDescription("Delete recipe").performClick()
        // Cancel keeps the recipe, so only the second attempt deletes it.
        click("Cancel")
        compose.onNodeWithContentDescription("Delete recipe").performClick()
        click("Delete")
        waitFor("Pancakes")
        compose.waitUntil(10_000) { gone("Tomato soup") }
        // The record is gone from the server, not only from the screen.
        assertNull(runBlocking { pb.list("recipes") }.firstOrNull { it.str("title") == "Tomato soup" })
    }

    @Test
    fun cookModeRunsAStepTimerAndCookedCountsOnceADay() {
        signUpWithHousehold()
        soupAndPancakes()
        openTab()
        openRecipe("Tomato soup")
        click("Cook")
        waitFor("You need")
        click("Next")
        waitFor("Step 1 of 2")
        click("Next")
        // Step 2 mentions 10 minutes, so the screen offers a timer for it.
        click("Start 10 min timer")
        // Matches any countdown from 9:59 to 9:50, which shows the timer has started running.
        waitFor("10 min: 9:5", substring = true)
        screenshot("cook")
        click("Done!")
        click("We cooked it")
        // The number of points follows the +, so a substring match skips it.
        waitFor("Cooked! +", substring = true)
        // The message sits over the button until it goes.
        messageGone("Cooked! +", substring = true)
        click("We cooked it")
        // A second "We cooked it" on the same day earns nothing more.
        waitFor("Already counted today. Enjoy it!")
    }

    @Test
    fun quantitiesScaleWholeMixedAndUnicodeFractions() {
        // Mixed and Unicode fractions are read as numbers: 1 ½ × 2 = 3.
        assertEquals("3 cups", Cooking.scaleQuantity("1 ½ cups", 2.0))
        // ½ × 3 = 1½, written with no space before the fraction.
        assertEquals("1½ tsp", Cooking.scaleQuantity("1/2 tsp", 3.0))
        // 2 1/2 × 1.5 = 3.75, shown as 3¾.
        assertEquals("3¾", Cooking.scaleQuantity("2 1/2", 1.5))
        assertEquals("300 g", Cooking.scaleQuantity("200 g", 1.5))
        // With no simple fraction to use, the result stays decimal: 1 × 0.7 = 0.7.
        assertEquals("0.7 l", Cooking.scaleQuantity("1 l", 0.7))
        // Text with no number passes through unchanged.
        assertEquals("a pinch", Cooking.scaleQuantity("a pinch", 2.0))
        // Timers are found in order of appearance with their length in seconds: 10 minutes is 600
        // and 5 min is 300.
        assertEquals(listOf(Cooking.StepTimer("10 min", 600), Cooking.StepTimer("5 min", 300)), Cooking.timers("Bake 10 minutes, rest 5 min."))
    }
}
