/*
 * Renders the ingredient row for one list index. The at-home flag looks up the Names.key form of
 * the ingredient name in atHome, so the set must hold keys in that same form. Tapping anywhere on
 * the row toggles the index through ToggleIngredientAction, while the trailing checkbox sets it
 * explicitly; both act on the shared selection list.
 */
package app.hearth.ui.recipes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier

import app.hearth.data.model.Ingredient
import app.hearth.domain.Names

@Composable
internal fun IngredientItem(
    items: List<Ingredient>,
    atHome: Set<String>,
    selected: SnapshotStateList<Int>,
    factor: Double,
    index: Int,
) {
        val ingredient = items[index]
        val home = Names.key(ingredient.name) in atHome
        val onClick =
            remember(index) {
                ToggleIngredientAction(selected, index)
            }
        ListItem(
            modifier = Modifier.clickable(onClick = onClick),
            headlineContent = IngredientName(ingredient),
            supportingContent = { IngredientQuantityText(ingredient, factor, home) },
            trailingContent = { IngredientCheckbox(selected, index) },
        )
    }
