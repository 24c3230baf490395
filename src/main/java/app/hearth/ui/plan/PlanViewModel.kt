/*
 * Holds the Plan tab's state for one Session. The selected week's Monday in from drives a plan
 * flow that re-subscribes on each change, while recipes, household and lists stay keyed to the
 * session's household. Every flow is shared through stateIn with WhileSubscribed, so upstream runs
 * only while observed. The actions wrap service calls in launchSafely.
 */
package app.hearth.ui.plan

import androidx.lifecycle.viewModelScope
import app.hearth.AppContainer
import app.hearth.data.Alternative
import app.hearth.data.PlanMeal
import app.hearth.data.model.Recipe
import app.hearth.data.model.ShoppingList
import app.hearth.ui.common.HearthViewModel
import app.hearth.ui.common.Session
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

/** Plan-tab state: the week being shown plus the meals/votes/recipes in it. */
class PlanViewModel(
    val c: AppContainer,
    val s: Session,
    today: () -> LocalDate,
) : HearthViewModel() {
    /** The Monday of "this week" — the From of the very first week the app opens on. */
    val thisWeek: LocalDate = today().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))

    /** The Monday the view is currently showing. */
    val from = MutableStateFlow(thisWeek)

    // Re-subscribes to the plan of whichever week is selected.
    val plan = from
        .flatMapLatest { c.plan.plan(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    /**
     * Starts empty, so the UI sees no recipes rather than null before the first emission.
     */
    val recipes = c.recipes.recipes(s.householdId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())
    val household = c.households.household(s.householdId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    /**
     * Unlike recipes and household, lists is also keyed by the user's uid.
     */
    val lists = c.shopping.lists(s.householdId, s.uid)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /** Marks a meal as picked or not and announces whatever was earned by it. */
    fun pick(meal: PlanMeal, picked: Boolean) = launchSafely { c.plan.pick(meal.id, picked).earned.let { if (it.isNotEmpty()) say(it) } }

    /**
     * Passes the whole meal, plus household and user, rather than only its id.
     */
    fun vote(meal: PlanMeal) = launchSafely { c.plan.toggleVote(s.householdId, s.uid, meal) }

    /**
     * Goes straight to pb with the "meals" collection name and the meal's id.
     */
    fun delete(meal: PlanMeal) = launchSafely { c.plan.pb.delete("meals", meal.id) }

    fun showThisWeek() { from.value = thisWeek }

    /** Puts the ingredients of the shown week's recipe meals on [list]. */
    fun shop(list: ShoppingList) = launchSafely {
        val meals = c.plan.shop(from.value.toString(), list.id)
        say(if (meals == 0) "No recipes to shop for this week" else "Added the ingredients of $meals ${if (meals == 1) "meal" else "meals"} to ${list.name}")
    }

    /** Puts [recipe], titled [title], on the day [slot] as its picked meal. */
    suspend fun replaceMeal(slot: String, recipe: Recipe?, title: String) = swapRecipe(Alternative(recipe?.id ?: "", title, ""), null, slot)
}

internal suspend fun PlanViewModel.suggestRecipe(day: String, recipe: Recipe?, title: String) {
    c.plan.suggest(s.householdId, s.uid, day, recipe?.title ?: title, recipe?.id)
}

internal suspend fun PlanViewModel.swapRecipe(alternative: Alternative, instead: String?, day: String) {
    // A day is passed only when instead is null.
    val result = c.plan.swap(alternative.recipe, instead, if (instead == null) day else null)
    // The earned text is appended after a period only when it is non-empty.
    say("${alternative.title} is on for ${dayName(day)}" + if (result.earned.isNotEmpty()) ". ${result.earned}" else "")
}
