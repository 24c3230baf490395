/*
 * Cancel callback that resets the shared state before calling onCancel. Id 0 sets the state to
 * null; any other id sets it to false.
 */
package app.hearth.ui.recipes

import androidx.compose.runtime.MutableState

class RecipesScreenLambda35(val onCancel: Function0<Unit>, val state: MutableState<Any?>, val id: Byte) : Function0<Unit> {
    override fun invoke(): Unit {
        return when (id) {
            0.toByte() -> {
                state.value = null
                onCancel.invoke()
            }

            else -> {
                state.value = false
                onCancel.invoke()
            }
        }
    }
}
