/*
 * Implements a no-argument callback that writes one fixed value into a shared MutableState. The
 * classId, fixed at construction, picks which write happens, and many ids share the same write.
 */
package app.hearth.ui.plan

import androidx.compose.runtime.MutableState

private class PlanScreenStateAction(
    private val state: MutableState<Any?>,
    private val classId: Byte,
) : () -> Unit {
    override fun invoke() {
        // Any id outside 0 to 18 falls to else and clears the state to null, like 5, 10 and 18.
        when (classId.toInt()) {
            0 -> state.value = false
            1 -> state.value = true
            2 -> state.value = true
            3 -> state.value = false
            4 -> state.value = true
            5 -> state.value = null
            6 -> state.value = false
            7 -> {
                // The cast throws unless the state holds a non-null Number. The result is stored
                // as an Int, so 2.7 becomes 3.
                val value = state.value as Number
                state.value = value.toInt() + 1
            }
            8 -> state.value = true
            9 -> state.value = true
            10 -> state.value = null
            11 -> state.value = true
            12 -> state.value = true
            13 -> state.value = false
            14 -> state.value = false
            15 -> state.value = false
            16 -> state.value = false
            17 -> state.value = "link"
            18 -> state.value = null
            else -> state.value = null
        }
    }
}
