/*
 * Renders the fixed sections that sit above a shopping list's lines, choosing one of five layouts
 * by the kind code and reading its data out of an untyped state holder. Kind 0 is the quick-add
 * text field. Kind 1 places kind 4's suggestion chips in a wrapping row, and kind 2 places kind
 * 3's ran-out checklist inside a sticky note. Any other code draws the chips directly. Each kind
 * must be paired with a state of the matching type: String for 0, List<String> for 1 and 4, and
 * List<PantryItem> for 2 and 3. The casts are unchecked, so a mismatch fails only when the section
 * composes.
 */
package app.hearth.ui.lists

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import app.hearth.data.model.PantryItem
import app.hearth.ui.common.StickyNote

class ListDetailSectionContent(
    private val kind: Byte,
    private val state: State<*>,
    private val model: ListDetailViewModel,
) {
    @OptIn(ExperimentalLayoutApi::class)
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // The Byte is widened to Int so the codes compare against plain integer literals; every
        // code above 3 falls to the else branch, so 4 is simply the value kind 1 passes to reach
        // it.
        when (kind.toInt()) {
            0 -> {
                // Quick-add.
                val text = state as MutableState<String>
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The submit action is remembered against this same text state and model, so
                    // recompositions while typing reuse one ListDetailActions object; with code 0
                    // it acts only on non-blank text and clears the field afterwards.
                    val submit = remember(text, model) { ListDetailActions(0, text, model) }
                    // The keyboard's Done key runs the same submit as the button, and the field
                    // grows to at most three lines before it scrolls.
                    OutlinedTextField(
                        value = text.value,
                        onValueChange = { text.value = it },
                        modifier = Modifier.weight(1f),
                        placeholder = { Text("Add an item") },
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.Sentences,
                            imeAction = ImeAction.Done,
                        ),
                        keyboardActions = KeyboardActions(onDone = { submit() }),
                        singleLine = false,
                        maxLines = 3,
                    )
                    // Disabled while the text is blank, so "   " keeps it off; the action repeats
                    // the blank check, so the Done key cannot submit empty text either.
                    FilledIconButton(
                        onClick = submit,
                        enabled = text.value.isNotBlank(),
                    ) { Icon(Icons.Default.Add, null) }
                }
            }
            1 -> {
                // Quick-add suggestion chips.
                FlowRow(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Passing code 4 with the same List<String> state reuses the else branch, so
                    // each chip becomes a direct child of the FlowRow and wraps onto new lines.
                    ListDetailSectionContent(4, state, model)()
                }
            }
            2 -> {
                // Sticky note listing the pantry items that ran out at home.
                StickyNote(
                    MaterialTheme.colorScheme.tertiaryContainer,
                    Modifier.padding(horizontal = 18.dp, vertical = 8.dp),
                    -0.8f,
                ) {
                    // The note's body is kind 3, drawn from the same List<PantryItem> state.
                    ListDetailSectionContent(3, state, model)()
                }
            }
            3 -> {
                Text("Ran out at home", style = MaterialTheme.typography.titleLarge)
                Text(
                    "Tick when it's in the basket.",
                    style = MaterialTheme.typography.bodyMedium,
                )
                (state.value as List<PantryItem>).forEach { item ->
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clickable { model.onToggle(item) },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The box is always drawn unticked; the row click and the box both call
                        // onToggle with the same item, so either target does the same thing.
                        Checkbox(checked = false, onCheckedChange = { model.onToggle(item) })
                        Text(item.name, style = MaterialTheme.typography.bodyLarge)
                    }
                }
            }
            else -> {
                // Quick-add suggestions.
                (state.value as List<String>).forEach { label ->
                    SuggestionChip(
                        onClick = { model.onSuggestion(label) },
                        label = { Text(label) },
                    )
                }
            }
        }
    }
}
