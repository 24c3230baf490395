/*
 * Draws the cook-mode screen from state the caller owns. `step` picks what is shown, and a
 * negative value shows the ingredient list instead of a step. `timers` holds absolute end times in
 * epoch milliseconds. `now` is only read here, so countdowns change only when something else
 * updates it. Back steps down through `CookModeStepChange` mode 0 and never goes below `first`.
 * Next adds one to `step`, and on the last step Done calls `onBack`.
 */
package app.hearth.ui.recipes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.hearth.data.Cooking
import app.hearth.data.model.Ingredient
import app.hearth.data.model.Recipe

class CookModeContent(
    private val onBack: () -> Unit,
    private val steps: ArrayList<String>,
    private val recipe: Recipe,
    private val step: MutableState<Int>,
    private val ingredients: ArrayList<Ingredient>,
    private val timers: SnapshotStateList<Long>,
    private val now: MutableLongState,
    private val first: Int,
) : (Composer, Int) -> Unit {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // The step is read once so the header, body and buttons all agree during this composition,
        // and reading it subscribes the screen to later changes.
        val stepNum = step.value
        Column(
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .safeDrawingPadding()
                .padding(20.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(
                        if (stepNum < 0) "You need" else "Step ${stepNum + 1} of ${steps.size}",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelLarge,
                    )
                    Text(
                        recipe.title,
                        style = MaterialTheme.typography.titleLarge,
                    )
                }
                IconButton(onClick = onBack) {
                    Icon(Icons.Outlined.Close, "Close", tint = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
            // `weight(1f)` gives this column all the height between the header and the button row,
            // and it scrolls when the content is longer than that.
            Column(
                Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(vertical = 24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                if (stepNum < 0) {
                    for (ingredient in ingredients) {
                        Text(
                            listOf(ingredient.quantity, ingredient.name).filter { it.isNotBlank() }.joinToString(" "),
                            fontSize = 22.sp,
                        )
                    }
                } else {
                    // An out-of-range index gives empty text instead of throwing, so no timer
                    // buttons appear either.
                    val text = steps.getOrElse(stepNum) { "" }
                    Text(text, fontSize = 28.sp, lineHeight = 38.sp)
                    // Durations mentioned in the step text become one-tap timers.
                    val found = Cooking.time.findAll(text)
                        .mapNotNull { it.groupValues.getOrNull(1)?.toIntOrNull() }
                        .toList()
                    // Only matches whose first group parses as an `Int` become buttons, so one
                    // button appears per number found.
                    if (found.isNotEmpty()) {
                        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            for (minutes in found) {
                                // The end time is the current time plus minutes times 60,000 as a
                                // `Long`; for example, 15 minutes adds 900,000 ms. Each tap
                                // appends another entry, so repeated taps start duplicate timers.
                                OutlinedButton(onClick = { timers.add(System.currentTimeMillis() + minutes * 60_000L) }) {
                                    Text("$minutes min")
                                }
                            }
                        }
                    }
                }
                if (timers.isNotEmpty()) {
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        for (end in timers) {
                            // Remaining milliseconds are floored to whole seconds and held at
                            // zero. Finished timers stay listed as 0:00. For example, 125,400 ms
                            // left gives 125 s, shown as "2:05".
                            val left = ((end - now.longValue) / 1000).coerceAtLeast(0)
                            Text("%d:%02d".format(left / 60, left % 60))
                        }
                    }
                }
            }
            Row(Modifier.fillMaxWidth()) {
                OutlinedButton(
                    onClick = remember(step, first) { CookModeStepChange(first, step, 0) },
                    enabled = stepNum > first,
                ) {
                    Text("Back", style = MaterialTheme.typography.bodyLarge)
                }
                Spacer(Modifier.weight(1f))
                // Next appears until the last index. With no steps, -1 is not below -1, so Done
                // shows at once.
                if (stepNum < steps.size - 1) {
                    // The lambda reads `step.value` when clicked, not the `stepNum` captured
                    // during composition.
                    Button(onClick = remember(step) { { step.value = step.value + 1 } }) {
                        Text("Next", style = MaterialTheme.typography.bodyLarge)
                    }
                } else {
                    Button(onClick = onBack) {
                        Text("Done!", style = MaterialTheme.typography.bodyLarge)
                    }
                }
            }
        }
    }
}
