/*
 * Changes an integer state by one step, chosen by `classId`. Mode 0 decrements the current value,
 * but never below `minimum`. Mode 1 sets `minimum` minus one, floored at 1. Any other mode sets
 * `minimum` plus one, capped at 40. Modes other than 0 ignore the current value.
 */
package app.hearth.ui.recipes

import androidx.compose.runtime.MutableState

class CookModeStepChange(private val minimum: Int, private val state: MutableState<Int>, private val classId: Byte) : () -> Unit {
    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                val next = state.value - 1
                state.value = if (next >= minimum) next else minimum
            }
            1 -> {
                val next = minimum - 1
                state.value = if (next >= 1) next else 1
            }
            else -> {
                val next = minimum + 1
                state.value = if (next > 40) 40 else next
            }
        }
    }
}
