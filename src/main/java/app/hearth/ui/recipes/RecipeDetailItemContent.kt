/*
 * Renders the recipe header card as one lazy-list item: the title, an optional description and
 * source, a servings control, tag chips, a health row, and the steps and cooked buttons. invoke
 * reads the recipe and the current servings value. It changes things only by writing to the
 * MutableState holders it was given, so the owner of servingsState, healthState and
 * cookingState recomposes it when they change. Data actions go to RecipeDetailViewModel:
 * rating goes through rate and marking as cooked goes through markCooked.
 */
package app.hearth.ui.recipes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.hearth.data.Health
import app.hearth.data.model.Recipe

/**
 * RecipeDetailContent calls it inside LazyListScope.item. currentServings comes in separately from
 * servingsState and is the value this composition displays.
 */
@Composable
internal fun RecipeDetailItemContent(
    recipe: Recipe,
    baseServings: Int,
    servingsState: MutableState<Int>,
    currentServings: Int,
    healthState: State<Health?>,
    model: RecipeDetailViewModel,
    cookingState: MutableState<Boolean>,
) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Recipe meta: title, description, source, servings, tags.
            Text(recipe.title, style = MaterialTheme.typography.headlineMedium)
            if (recipe.description.isNotBlank()) {
                Text(recipe.description, style = MaterialTheme.typography.bodyLarge)
            }
            if (recipe.source.isNotBlank()) {
                Text(
                    "From ${recipe.source}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // A positive baseServings selects the numeric stepper. Otherwise the free-text
            // servings string is shown when it is not blank, and nothing is shown when both are
            // empty.
            if (baseServings > 0) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "Serves",
                        style = MaterialTheme.typography.labelLarge,
                        color = MaterialTheme.colorScheme.secondary,
                    )
                    // Both handlers work from the value captured at composition, not from
                    // servingsState, so each tap moves one step from the number on screen.
                    // Decrease never goes below 1: from 3 it sets 2, and from 1 it stays at 1
                    // because maxOf(1, 0) is 1. Increase has no upper limit.
                    IconButton(
                        onClick = { servingsState.value = maxOf(1, currentServings - 1) },
                    ) { DecreaseIcon() }
                    Text(
                        "$currentServings",
                        modifier = Modifier,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    IconButton(
                        onClick = { servingsState.value = currentServings + 1 },
                    ) { IncreaseIcon() }
                    // The reset button appears only after the count has moved away from
                    // baseServings, and it restores that value.
                    if (currentServings != baseServings) {
                        TextButton(onClick = { servingsState.value = baseServings }) {
                            Text("Reset (base $baseServings)")
                        }
                    }
                }
            } else if (recipe.servings.isNotBlank()) {
                Text(
                    "Serves ${recipe.servings}",
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.secondary,
                )
            }
            if (recipe.tags.isNotEmpty()) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The chips have an empty click handler, so tags are for display only.
                    recipe.tags.forEach { tag ->
                        AssistChip(onClick = {}, label = { Text(tag) })
                    }
                }
            }
            // Health readout with rating, shown only when there is a value.
            healthState.value?.let { health ->
                HealthRow(health, onRate = model::rate)
            }

            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // The steps button shows only when some step has text.
                if (recipe.steps.any { it.isNotBlank() }) {
                    // Each tap flips cookingState, which whoever owns that state reads to
                    // show or hide the steps.
                    Button(
                        onClick = { cookingState.value = !cookingState.value },
                        modifier = Modifier,
                    ) { ButtonLabel() }
                }

                // Marking the recipe as cooked calls the view model's markCooked directly, with no
                // confirmation.
                OutlinedButton(onClick = { model.launchSafely { model.markCooked() } }, modifier = Modifier) {
                    OutlinedButtonLabel()
                }
            }
        }
    }
