/*
 * Click callback that calls toggleTag with its tag on its view model.
 */
package app.hearth.ui.recipes

class RecipesScreenTagToggle(val vm: RecipesViewModel, val tag: String, val id: Byte) : Function0<Unit> {
    override fun invoke(): Unit {
        when (id) {
            0.toByte() -> vm.toggleTag(tag)
            else -> vm.toggleTag(tag)
        }
    }
}
