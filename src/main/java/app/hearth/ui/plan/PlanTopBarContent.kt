/*
 * Supplies the plan screen's top bar content and the handler for picking an alternative meal. Both
 * share one view model and one recipe state. The handler reads the recipe list when it is invoked,
 * not when it is built, so it matches against the latest loaded recipes. The replacement then runs
 * through launchSafely.
 */
package app.hearth.ui.plan

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import app.hearth.data.Alternative
import app.hearth.data.model.Recipe

/**
 * Applies a picked alternative to [slot]; its recipe is looked up by id in the loaded
 * list and is null when none matches.
 */
internal fun onAlternativePicked(
    model: PlanViewModel,
    recipes: MutableState<List<Recipe>>,
): (String, Alternative) -> Unit = { slot, alternative ->
    val recipe = recipes.value.firstOrNull { it.id == alternative.recipe }
    model.launchSafely { model.replaceMeal(slot, recipe, alternative.title) }
}

/**
 * The opt-in is needed because TopAppBar is experimental in Material3. The returned lambda is
 * composed wherever the caller places it.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal fun planTopBar(
    model: PlanViewModel,
    recipes: MutableState<List<Recipe>>,
): @Composable () -> Unit = {
    TopAppBar(
        title = { PlanTitle() },
        actions = { PlanActions(model, recipes) },
    )
}
