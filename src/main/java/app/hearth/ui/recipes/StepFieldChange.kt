/*
 * Takes one argument and either overwrites a step in the model at the captured index or splices
 * the captured elements into the list it is given.
 */
package app.hearth.ui.recipes

// classId 0 replaces a step's text; 1 inserts the captured elements into the given list
class StepFieldChange private constructor(val classId: Byte, val target: Any, val index: Int) : kotlin.jvm.functions.Function1<kotlin.Any?, kotlin.Any> {
    /**
     * The model goes into target; index must be a valid step position when this runs.
     */
    constructor(model: RecipeEditorViewModel, index: Int) : this(0, model, index)

    constructor(index: Int, elements: Collection<Any?>) : this(1, elements, index)

    override fun invoke(value: Any?): Any {
        when (this.classId.toInt()) {
            0 -> {
                (this.target as RecipeEditorViewModel).steps[this.index] = (value as String)
                return Unit
            }
            else -> {
                // Example: with index 1, elements [x, y] and list [a, b], the list becomes [a, x,
                // y, b] and true is returned.
                return (value as MutableList<Any?>).addAll(this.index, this.target as Collection<Any?>)
            }
        }
    }
}
