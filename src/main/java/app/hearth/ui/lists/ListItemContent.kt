/*
 * Draws one part of a list line, chosen by kind code: 0 draws the name, 1 the quantity-and-recipe
 * caption, and any other code the remove icon. Each part reads only the item, and the name's
 * weight, colour and strike-through all switch on item.checked.
 */
package app.hearth.ui.lists

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import app.hearth.data.model.ListItem

class ListItemContent(
    private val item: ListItem,
    private val kind: Byte,
) {
    @Composable
    operator fun invoke() {
        when (kind.toInt()) {
            0 -> {
                // Primary line: the item name; ticked items read as struck-through/dim.
                Text(
                    item.name,
                    fontWeight = if (item.checked) null else FontWeight.SemiBold,
                    color = if (item.checked) MaterialTheme.colorScheme.onSurfaceVariant
                    else MaterialTheme.colorScheme.onSurface,
                    textDecoration = if (item.checked) TextDecoration.LineThrough else null,
                )
            }
            1 -> {
                // Secondary line: the quantity and, if it came from a recipe, which.
                val qtyAndSource = listOfNotNull(
                    item.quantity.takeIf(String::isNotBlank),
                    item.recipeTitle?.let { "for $it" },
                )
                // Empty parts are dropped. For example, quantity "2 kg" with recipe "Soup" gives
                // "2 kg, for Soup", a blank quantity gives just "for Soup", and with neither part
                // no Text is emitted at all.
                if (qtyAndSource.isNotEmpty()) {
                    Text(qtyAndSource.joinToString(", "))
                }
            }
            else -> {
                // The description includes the item name, so screen readers can tell apart the
                // remove icons of different lines.
                Icon(
                    Icons.Outlined.Close,
                    contentDescription = "Remove ${item.name}",
                )
            }
        }
    }
}
