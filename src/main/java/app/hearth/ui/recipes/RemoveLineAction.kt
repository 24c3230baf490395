/*
 * Runs one of three captured no-argument actions chosen by classId: two remove an entry at a fixed
 * index from the model's lists, and the third returns a line number.
 */
package app.hearth.ui.recipes

import androidx.compose.ui.text.TextLayoutResult

// classId selects the captured action: remove an ingredient, remove a step, or look up a text line
class RemoveLineAction(val target: Any, val index: Int, val classId: Byte) : kotlin.jvm.functions.Function0<kotlin.Any> {
    override fun invoke(): Any {
        when (this.classId.toInt()) {
            0 -> {
                (this.target as RecipeEditorViewModel).ingredients.removeAt(this.index)
                // Unit is returned explicitly so every branch satisfies the Any return type.
                return Unit
            }
            1 -> {
                (this.target as RecipeEditorViewModel).steps.removeAt(this.index)
                return Unit
            }
            else -> {
                // Finds the line of the multi-paragraph layout that holds character offset index.
                return (this.target as TextLayoutResult).multiParagraph.getLineForOffset(this.index)
            }
        }
    }
}
