/*
 * Builds the line shown under an ingredient: the quantity scaled by factor, plus a note when the
 * item is at home, joined by a comma. A blank scaled quantity is dropped, and if neither part
 * remains nothing is drawn.
 */
package app.hearth.ui.recipes

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import app.hearth.data.Cooking
import app.hearth.data.model.Ingredient

@Composable
internal fun IngredientQuantityText(
    ingredient: Ingredient,
    factor: Double,
    home: Boolean,
) {
        val q = Cooking.scaleQuantity(ingredient.quantity, factor)
        val supporting =
            listOf<String?>(
                q.takeIf { it.isNotBlank() },
                ("you have this at home").takeIf { home },
            ).filterNotNull()
        if (supporting.isNotEmpty()) Text(supporting.joinToString(", "))
    }
