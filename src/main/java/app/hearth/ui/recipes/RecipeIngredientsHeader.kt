/*
 * Draws the Ingredients heading row, with a button that selects or clears every ingredient, as a
 * lazy-list item. The click action is a SelectAllIngredientsAction over the shared selection list.
 * RecipeSelectToggleLabel picks the button label from the same list, so the action and the label
 * stay in step as the selection changes.
 */
package app.hearth.ui.recipes

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.hearth.data.model.Recipe

@Composable
internal fun RecipeIngredientsHeader(
    recipe: Recipe,
    list: SnapshotStateList<Int>,
) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Ingredients", Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
            // Because it is keyed on recipe, the action object is rebuilt only when a different
            // recipe arrives.
            val onClick = remember(recipe) {
                SelectAllIngredientsAction(list, recipe)
            }
            TextButton(onClick, content = { RecipeSelectToggleLabel(list, recipe) })
        }
    }
