/*
 * Cook mode: covers the recipe screen with what is needed (scaled), then one step at a time in
 * large type. Each duration a step names ("simmer 20 minutes") offers a timer; running timers
 * count down as chips, turn done at zero, and a tap clears one. The screen stays on meanwhile.
 */
package app.hearth.ui.recipes

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material.icons.outlined.Timer as TimerIcon
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.hearth.data.Cooking
import app.hearth.data.model.Recipe
import kotlinx.coroutines.delay

/**
 * Shows one recipe for cooking, paging with Back and Next through an optional ingredients page and
 * then each non-blank step. The current page lives in step, where -1 is the ingredients page,
 * whose quantities are scaled by factor through Cooking.scaleQuantity. Tapping a duration chip
 * adds a Timer to timers; a coroutine keyed on the timer count refreshes now every second and
 * marks expired timers done, and the countdown chips redraw from now.
 */
@Composable
fun CookMode(recipe: Recipe, factor: Double, onClose: () -> Unit) {
    // Blank steps are dropped, so page numbers and the "of N" count refer to this filtered list,
    // not to recipe.steps.
    val steps = recipe.steps.filter { it.isNotBlank() }
    // -1 is the "You need" page, shown first when there are ingredients.
    val first = if (recipe.ingredients.isEmpty()) 0 else -1
    // Remembered without a key, so the page survives recomposition but starts again at first each
    // time cook mode opens.
    val step = remember { mutableStateOf(first) }
    val timers = remember { mutableStateListOf<Timer>() }
    // Time of the last tick; every countdown chip reads it, so they all redraw together.
    val now = remember { mutableLongStateOf(System.currentTimeMillis()) }
    val view = LocalView.current
    // Holds the display awake; onDispose clears the flag when cook mode leaves composition or the
    // view changes.
    DisposableEffect(view) {
        view.keepScreenOn = true
        onDispose { view.keepScreenOn = false }
    }
    // Ticks once a second while any timer runs.
    LaunchedEffect(timers.size) {
        // Keyed on the list size, so adding or clearing a timer restarts the loop, and the loop
        // ends once none is running.
        while (timers.any { !it.done }) {
            now.longValue = System.currentTimeMillis()
            // A timer is done once its end is reached, e.g. endsAt 50000 and a tick at 50400 marks
            // it done on that tick.
            timers.forEach { if (!it.done && it.endsAt <= now.longValue) it.done = true }
            delay(1000)
        }
    }
    BackHandler(onBack = onClose)
    val stepNum = step.value
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).safeDrawingPadding().padding(20.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(
                    if (stepNum < 0) "You need" else "Step ${stepNum + 1} of ${steps.size}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelLarge,
                )
                Text(recipe.title, style = MaterialTheme.typography.titleLarge)
            }
            IconButton(onClick = onClose) { Icon(Icons.Outlined.Close, "Stop cooking", tint = MaterialTheme.colorScheme.onSurfaceVariant) }
        }
        Column(
            Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).padding(vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            if (stepNum < 0) {
                recipe.ingredients.forEach { ingredient ->
                    Text(listOf(Cooking.scaleQuantity(ingredient.quantity, factor), ingredient.name).filter { it.isNotBlank() }.joinToString(" "), fontSize = 22.sp)
                }
            } else {
                // getOrElse yields empty text when there are no steps, e.g. a recipe with neither
                // ingredients nor steps opens on page 0 with nothing shown.
                val text = steps.getOrElse(stepNum) { "" }
                Text(text, fontSize = 28.sp, lineHeight = 38.sp)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each tap on a chip adds another timer, so tapping twice runs two.
                    Cooking.timers(text).forEach { t ->
                        AssistChip(
                            onClick = { timers.add(Timer(t.label, System.currentTimeMillis() + t.seconds * 1000L)) },
                            label = { Text("Start ${t.label} timer") },
                            leadingIcon = { Icon(Icons.Outlined.TimerIcon, null) },
                        )
                    }
                }
            }
            if (timers.isNotEmpty()) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    timers.forEach { t ->
                        val left = ((t.endsAt - now.longValue) / 1000).coerceAtLeast(0)
                        // A tap removes the timer, running or done, which changes timers.size and
                        // restarts the ticking loop.
                        AssistChip(
                            onClick = { timers.remove(t) },
                            label = { Text(if (t.done) "${t.label}: done!" else "${t.label}: %d:%02d".format(left / 60, left % 60)) },
                            colors = AssistChipDefaults.assistChipColors(
                                containerColor = if (t.done) MaterialTheme.colorScheme.tertiaryContainer else MaterialTheme.colorScheme.surfaceContainerHigh,
                            ),
                        )
                    }
                }
            }
        }
        Row(Modifier.fillMaxWidth()) {
            // Back is disabled on the first page, which is -1 with ingredients and 0 without.
            OutlinedButton(onClick = remember(step, first) { CookModeStepChange(first, step, 0) }, enabled = stepNum > first) {
                Text("Back", style = MaterialTheme.typography.bodyLarge)
            }
            Spacer(Modifier.weight(1f))
            // e.g. with ingredients and 3 steps, pages -1, 0 and 1 show Next and page 2 shows
            // Done!, which closes cook mode.
            if (stepNum < steps.size - 1) {
                Button(onClick = { step.value = step.value + 1 }) { Text("Next", style = MaterialTheme.typography.bodyLarge) }
            } else {
                Button(onClick = onClose) { Text("Done!", style = MaterialTheme.typography.bodyLarge) }
            }
        }
    }
}
