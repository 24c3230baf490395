/*
 * Labels the select toggle by comparing how many indices are selected with how many ingredients
 * exist. With 4 ingredients and 4 selected it reads Select none; any other count reads Select all.
 */
package app.hearth.ui.recipes

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList

import app.hearth.data.model.Recipe

@Composable
internal fun RowScope.RecipeSelectToggleLabel(
    list: SnapshotStateList<Int>,
    recipe: Recipe,
) {
    Text(
        if (list.size == recipe.ingredients.size) "Select none" else "Select all",
    )
}
