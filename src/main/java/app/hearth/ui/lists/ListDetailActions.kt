/*
 * A no-argument action object for the list screen whose behaviour depends on a kind code: code 0
 * works on a text state and any other code on a Boolean state. Both branches hand their work to
 * the view model's launchSafely with an offline shopping call.
 */
package app.hearth.ui.lists

import androidx.compose.runtime.MutableState
import app.hearth.data.addPastedLines
import app.hearth.data.removeListItems

class ListDetailActions(
    private val kind: Byte,
    private val state: MutableState<*>,
    private val model: ListDetailViewModel,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind.toInt()) {
            0 -> {
                val text = state as MutableState<String>
                // Blank input, such as an empty or all-space field, does nothing and leaves the
                // text in place.
                if (text.value.isNotBlank()) {
                    // The text is copied before the field is cleared, so the launched block still
                    // sees the entered title after the state resets to empty.
                    val title = text.value
                    model.launchSafely { addPastedLines(title, model) }
                    text.value = ""
                }
            }
            else -> {
                (state as MutableState<Boolean>).value = false
                // Snapshot the checked items before launching.
                val kept = model.items.value.filter { it.checked }
                model.launchSafely { removeListItems(kept, model) }
            }
        }
    }
}
