/*
 * Writes an edited text value into one slot of the model's ingredient list by storing a copy of
 * the captured ingredient with one field replaced.
 */
package app.hearth.ui.recipes

import app.hearth.data.model.Ingredient

// classId 0 edits the ingredient's first field, any other value its second
class IngredientFieldChange(
    val model: RecipeEditorViewModel,
    val index: Int,
    val ingredient: Ingredient,
    val classId: Byte
) : (String) -> Unit {
    /**
     * The index is captured when the object is built and must still be inside the list's bounds
     * when this runs.
     */
    override fun invoke(value: String) {
        when (this.classId.toInt()) {
            0 -> {
                this.model.ingredients[index] = ingredient.copy(name = value)
            }

            else -> {
                this.model.ingredients[index] = ingredient.copy(quantity = value)
            }
        }
    }
}
