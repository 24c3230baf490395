/*
 * Grows one of the model's lists by a blank entry at its end, so positions held by entries already
 * in the list do not shift.
 */
package app.hearth.ui.recipes

import app.hearth.data.model.Ingredient

// classId 0 appends an empty ingredient, any other value an empty step
class AddLineAction(val model: RecipeEditorViewModel, val classId: Byte) : () -> Unit {
    override fun invoke() {
        when (this.classId.toInt()) {
            0 -> {
                this.model.ingredients.add(Ingredient(name = "", quantity = ""))
            }
            else -> {
                this.model.steps.add("")
            }
        }
    }
}
