/*
 * An action object that lowers one Boolean state and then raises another. Both kind branches make
 * the same two assignments, so every kind code gives the same result.
 */
package app.hearth.ui.lists

import androidx.compose.runtime.MutableState

class ListDetailToggles(
    private val flag: MutableState<Boolean>,
    private val visible: MutableState<Boolean>,
    private val kind: Byte,
) : () -> Unit {
    override fun invoke() {
        when (kind.toInt()) {
            0 -> {
                flag.value = false
                visible.value = true
            }
            else -> {
                flag.value = false
                visible.value = true
            }
        }
    }
}
