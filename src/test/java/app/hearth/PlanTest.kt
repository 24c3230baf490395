/*
 * Exercises the meal-plan tab against the test server. Recipes and meals are created through the
 * app's records client before the screen opens, and the results are checked both on screen and in
 * the server's stored records. The expected dates come from the real clock with weeks starting on
 * Monday, so labels follow the current week. Because the plan is a scrolling list, the helpers
 * scroll a matching node into composition before it is tapped.
 */
package app.hearth

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.SemanticsMatcher
import app.hearth.stub.obj
import app.hearth.ui.plan.SHORT_DATE
import app.hearth.ui.plan.dayName as planDayName
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test

/** The Plan tab: the week, suggesting, picking, voting, hints and swaps, shopping the week, opening a recipe. */
class PlanTest : TestApp() {
    private val today = LocalDate.now()
    /**
     * previousOrSame keeps today if it is Monday. From a Wednesday it goes back two days, so
     * monday is the first day of the current week.
     */
    private val monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
    /**
     * Uses the screen's own day-name function, so expected labels match whatever format it
     * produces.
     */
    private fun dayName(date: LocalDate) = planDayName(date.toString())

    /** Makes a record as the signed-up user through the records API and returns its id. */
    private fun seed(collection: String, vararg fields: Pair<String, Any?>): String =
        runBlocking { app.container.pb.create(collection, obj(*fields)) }["id"]!!.jsonPrimitive.content

    /**
     * Three ingredients, one with an empty quantity. The shopping test expects all three names,
     * the blank-quantity one included.
     */
    private fun soup() = seed("recipes", "title" to "Lentil soup", "ingredients" to listOf(
        mapOf("quantity" to "200 g", "name" to "lentils"), mapOf("quantity" to "2", "name" to "carrot"), mapOf("quantity" to "", "name" to "spinach")))

    /**
     * A meal refers to a recipe by id. An empty recipe is a free-text meal.
     */
    private fun meal(day: LocalDate, title: String, recipe: String = "", picked: Boolean = false) =
        seed("meals", "day" to day.toString(), "title" to title, "recipe" to recipe, "picked" to picked)

    /** Scrolls the plan until a node matching [matcher] is composed. */
    private fun show(matcher: SemanticsMatcher) = compose.waitUntil(10_000) {
        // performScrollToNode throws while nothing matches yet, so runCatching turns each failure
        // into another poll until the 10 seconds run out.
        runCatching { compose.onNode(hasScrollToNodeAction()).performScrollToNode(matcher) }.isSuccess
    }

    private fun tap(description: String) {
        compose.onNodeWithContentDescription(description).performClick()
        // Lets recomposition after the tap settle before the next lookup.
        compose.waitForIdle()
    }

    private fun openPlan() {
        click("Plan")
        waitFor("Meal plan")
    }

    /**
     * Reads the server's stored meals directly, so assertions see what was actually saved.
     */
    private fun mealsNamed(title: String) = server.store.all("meals").filter { it["title"]!!.jsonPrimitive.content == title }

    @Test
    fun weekShowsItsMealsAndMovesByWeeks() {
        signUpWithHousehold()
        meal(today, "Lentil soup", soup())
        openPlan()
        show(hasText("Lentil soup"))
        waitFor("Everyday")
        screenshot("plan")
        show(hasContentDescription("Week after"))
        tap("Week after")
        // The following week has no meals, so the summary counts 0.
        waitFor("0 planned", substring = true)
        // The range header starts with next week's Monday in SHORT_DATE format.
        waitFor("${monday.plusWeeks(1).format(SHORT_DATE)} to", substring = true)
        click("This week")
        waitFor("1 planned", substring = true)
        tap("Week before")
        waitFor("0 planned", substring = true)
    }

    @Test
    fun suggestPickVoteAndRemoveAMeal() {
        signUpWithHousehold()
        soup()
        openPlan()
        show(hasContentDescription("Suggest a meal for ${dayName(today)}"))
        tap("Suggest a meal for ${dayName(today)}")
        type("Meal", "Pancakes")
        click("Add")
        show(hasText("Pancakes"))
        click("Pick")
        waitFor("+1 paw points for the cats")
        waitFor("Picked")
        // The message sits over the bottom of the list until it goes.
        messageGone("+1 paw points for the cats")
        click("Vote")
        // After voting, the Vote button's label becomes the vote count.
        waitFor("1")
        // A second tap takes the vote back.
        click("1")
        waitFor("Vote")
        tap("Remove Pancakes")
        // The condition reads no screen, so waitForApp keeps the main thread working until the
        // server no longer holds the meal.
        waitForApp { mealsNamed("Pancakes").isEmpty() }
        // A recipe is suggested from its chip, on the day whose form is open.
        tap("Suggest a meal for ${dayName(today)}")
        // hasClickAction singles out the recipe chip from plain text with the same title.
        show(hasText("Lentil soup") and hasClickAction())
        compose.onNode(hasText("Lentil soup") and hasClickAction()).performClick()
        show(hasText("Everyday"))
        // The meal made from the chip lands on today, the day whose form was open.
        assertEquals(today.toString(), mealsNamed("Lentil soup").single()["day"]!!.jsonPrimitive.content)
    }

    @Test
    fun treatsGetAHintAndASwapReplacesTheMeal() {
        signUpWithHousehold()
        soup()
        val pizza = seed("recipes", "title" to "Bacon pizza", "ingredients" to listOf(
            mapOf("quantity" to "4", "name" to "bacon"), mapOf("quantity" to "", "name" to "cheese"), mapOf("quantity" to "", "name" to "cream")))
        meal(monday, "Bacon pizza", pizza)
        meal(monday.plusDays(1), "Bacon pizza", pizza)
        openPlan()
        // The summary counts both pizza meals as treats, although no health was set on the recipe
        // here.
        waitFor("2 planned: 0 everyday, 0 now and then, 2 treat, 0 unrated")
        show(hasText("Swap it in"))
        waitFor("2 treat dinners this week. One could be an everyday one.")
        // The swap replaces Monday's pizza with the soup and leaves Tuesday's in place, as the two
        // assertions below check.
        click("Swap it in")
        waitFor("Lentil soup is on for Monday", substring = true)
        waitFor("2 planned: 1 everyday, 0 now and then, 1 treat, 0 unrated")
        assertEquals(listOf(monday.plusDays(1).toString()), mealsNamed("Bacon pizza").map { it["day"]!!.jsonPrimitive.content })
        assertEquals(monday.toString(), mealsNamed("Lentil soup").single()["day"]!!.jsonPrimitive.content)
    }

    @Test
    fun ideasFillAnOpenDay() {
        signUpWithHousehold()
        soup()
        openPlan()
        show(hasText("Add to ${dayName(today)}"))
        // The only recipe, the soup, is offered for the open day and added to today.
        click("Add to ${dayName(today)}")
        waitForApp { mealsNamed("Lentil soup").isNotEmpty() }
        assertEquals(today.toString(), mealsNamed("Lentil soup").single()["day"]!!.jsonPrimitive.content)
    }

    @Test
    fun shoppingTheWeekPutsTheIngredientsOnTheChosenList() {
        signUpWithHousehold()
        // The list is owned by the one signed-up user, whose id is read from the server's users.
        val list = seed("lists", "owner" to server.store.all("users").single()["id"]!!.jsonPrimitive.content, "name" to "Groceries", "shared" to true)
        // Only the picked meal with a recipe contributes. Toast has neither, so the message
        // reports 1 meal.
        meal(today, "Lentil soup", soup(), picked = true)
        meal(today, "Toast")
        openPlan()
        show(hasText("Shop for the week"))
        click("Shop for the week")
        click("Groceries")
        waitFor("Added the ingredients of 1 meal to Groceries")
        val items = server.store.all("items").filter { it["list"]!!.jsonPrimitive.content == list }
        // Compared as a set, so neither order nor duplicates matter.
        assertEquals(setOf("lentils", "carrot", "spinach"), items.map { it["name"]!!.jsonPrimitive.content }.toSet())
    }

    @Test
    fun aMealsTitleOpensItsRecipe() {
        signUpWithHousehold()
        meal(today, "Lentil soup", soup())
        openPlan()
        show(hasText("Lentil soup"))
        click("Lentil soup")
        // Passes once the plan screen has left composition, which shows that the title navigated
        // away. The recipe screen's content is not checked.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Meal plan")).fetchSemanticsNodes().isEmpty() }
    }
}
