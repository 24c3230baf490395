/*
 * Builds a fresh `MutableState` holding `initial` each time it is invoked, so every caller gets
 * its own independent step state.
 */
package app.hearth.ui.recipes

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class CookModeStepStateFactory(
    private val initial: Int,
) : () -> MutableState<Int> {
    override fun invoke(): MutableState<Int> = mutableStateOf(initial)
}
