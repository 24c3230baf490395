/*
 * Renders one planned meal as a chip and a remove button. Both report to the same callback and are
 * told apart only by its Boolean flag.
 */
package app.hearth.ui.plan

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import app.hearth.data.PlanMeal

/** A planned meal: a chip with its vote count and a close button labelled for removal. */
@Composable
internal fun PlanMealSlot(
    meal: PlanMeal,
    onMealAction: (PlanMeal, Boolean) -> Unit,
) {
    // A chip tap passes false. The label stays "Vote" while the vote list is empty and otherwise
    // shows its size, so three votes read "3".
    AssistChip(
        onClick = { onMealAction(meal, false) },
        label = { Text(if (meal.votes.isEmpty()) "Vote" else "${meal.votes.size}") },
    )
    // This passes true to the same callback, so the flag alone decides between removal and the
    // chip action.
    IconButton(onClick = { onMealAction(meal, true) }) {
        Icon(Icons.Outlined.Close, "Remove ${meal.title}")
    }
}
