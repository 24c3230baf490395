/*
 * Reusable slot lambda whose [kind] byte picks the behavior: kinds 0 and default emit a button
 * with [content] as its click handler, while kind 1 measures one child and calls [content] for a
 * minimum height.
 */
package app.hearth.ui.cats

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.isUnspecified

/** Shared slot lambdas for the cats screen, chosen by [kind]: an icon button, a measure policy that enforces a minimum height taken from [content], or a text button. */
internal class CatsScreenButtonSlot(val content: () -> Any?, val kind: Byte) : (Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0.toByte() -> {
            val composer = p2 as Composer; val changed = p3 as Int
            // The body runs only when shouldExecute allows it for the masked change bits;
            // otherwise skipToGroupEnd keeps what the group emitted last time.
            if (composer.shouldExecute(changed and 1, changed and 0x11 != 0x10)) { IconButton(onClick = content as () -> Unit) { Icon(Icons.Default.MoreVert, contentDescription = "More") } } else composer.skipToGroupEnd()
            Unit
        }
        1.toByte() -> {
            val scope = p1 as MeasureScope; val measurable = p2 as Measurable; val constraints = p3 as Constraints
            // An unspecified height leaves the minimum height at 0.
            val boxMeasure = content() as Dp; val boxH = constraints.constrainHeight(if (boxMeasure.isUnspecified) 0 else scope.roundToPx(boxMeasure))
            // Example: content gives 48.dp at density 2, so 96 px; with maxHeight 80,
            // constrainHeight clamps that to 80, and the child is measured with minHeight 80.
            val boxPlaceable = measurable.measure(constraints.copy(minHeight = boxH))
            // The layout takes the child's own size, so it adds nothing beyond what the raised
            // minimum forces.
            scope.layout(boxPlaceable.width, boxPlaceable.height) { boxPlaceable.placeRelative(0, 0) }
        }
        else -> {
            val composer = p2 as Composer; val changed = p3 as Int
            if (composer.shouldExecute(changed and 1, changed and 0x11 != 0x10)) { TextButton(onClick = content as () -> Unit) { Text("Preview") } } else composer.skipToGroupEnd()
            Unit
        }
    }
}
