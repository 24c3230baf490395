/*
 * Click callback that calls toggleFilter with its tag on its view model.
 */
package app.hearth.ui.recipes

class RecipesScreenTagToggle(val vm: RecipesViewModel, val tag: String, val id: Byte) : Function0<Unit> {
    override fun invoke(): Unit {
        when (id) {
            0.toByte() -> vm.toggleFilter(tag)
            else -> vm.toggleFilter(tag)
        }
    }
}
