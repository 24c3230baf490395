/*
 * Routes an edited string to one of the model's text properties, with the property fixed by the
 * classId given at construction.
 */
package app.hearth.ui.recipes

// classId selects which recipe field receives the edited text
class RecipeFieldChange(val model: RecipeEditorViewModel, val classId: Byte) : (String) -> Unit {
    override fun invoke(value: String) {
        when (this.classId.toInt()) {
            0 -> {
                this.model.title = value
            }
            1 -> {
                this.model.description = value
            }
            2 -> {
                this.model.servings = value
            }
            else -> {
                // Any classId outside 0 to 2, including negative byte values, sets source.
                this.model.source = value
            }
        }
    }
}
