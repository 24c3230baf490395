/*
 * The Plan tab: a week of days with the meals suggested for each, moved a week at a time. Each
 * meal can be picked, voted for, removed or opened as its recipe; each day takes a new suggestion,
 * a recipe or a free title. Above the days sit the week's balance, its goals and the health hints
 * with alternatives to swap in; below them ideas for open days and shopping the week onto a list.
 */
package app.hearth.ui.plan

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.hearth.R
import app.hearth.data.Hint
import app.hearth.data.Plan
import app.hearth.data.PlanDay
import app.hearth.data.PlanMeal
import app.hearth.data.PlanRepositoryKt
import app.hearth.data.WeekGoals
import app.hearth.data.model.Recipe
import app.hearth.ui.common.LocalSession
import app.hearth.ui.common.MessageEffect
import app.hearth.ui.common.hearthViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

/**
 * Day of month without a leading zero then the English short month name, fixed to English whatever
 * the device locale.
 */
val SHORT_DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH)

/** The weekday of an ISO date, e.g. "2026-12-14" gives "Monday". */
fun dayName(date: String): String = LocalDate.parse(date.take(10)).dayOfWeek.getDisplayName(TextStyle.FULL, Locale.ENGLISH)

@Composable
fun PlanScreen(onOpenRecipe: (String) -> Unit, onOpenCats: (() -> Unit)?) {
    val session = LocalSession.current
    // LocalDate::now is passed as a function, so the model reads the current date when it needs it
    // rather than a single fixed value.
    val model = hearthViewModel { PlanViewModel(it, session, LocalDate::now) }
    val plan by model.plan.collectAsStateWithLifecycle()
    val from by model.from.collectAsStateWithLifecycle()
    val lists by model.lists.collectAsStateWithLifecycle()
    // Recipes are copied into a remembered MutableState on every composition, so planTopBar gets a
    // state holder while DayCard and the ideas read the same latest list.
    val recipes = remember { mutableStateOf(emptyList<Recipe>()) }
    recipes.value = model.recipes.collectAsStateWithLifecycle().value
    val snackbar = remember { SnackbarHostState() }
    MessageEffect(model, snackbar)
    // Today as an ISO yyyy-MM-dd string; such strings sort the same way as the dates they hold, so
    // the open-day filter below can compare dates as strings.
    val today = LocalDate.now().toString()
    // The date of the day whose suggestion form is open.
    var adding by remember { mutableStateOf<String?>(null) }
    // Shopping opens the choose-a-list dialog below the scaffold.
    var shopping by remember { mutableStateOf(false) }
    Scaffold(topBar = planTopBar(model, recipes), snackbarHost = { SnackbarHost(snackbar) }) { padding ->
        LazyColumn(
            Modifier.padding(padding).fillMaxSize(),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The shortcut back to this week only appears once from has moved away from
            // model.thisWeek.
            if (from != model.thisWeek) item { OutlinedButton(model::showThisWeek) { Text(stringResource(R.string.plan_this_week)) } }
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(PlanScreenWeekShift(model, 0)) { Icon(Icons.AutoMirrored.Outlined.KeyboardArrowLeft, "Week before") }
                    // The range covers seven days, from to from plus six, both inclusive; a week
                    // starting on the 1st ends on the 7th.
                    Text("${from.format(SHORT_DATE)} to ${from.plusDays(6).format(SHORT_DATE)}", style = MaterialTheme.typography.labelLarge)
                    IconButton(PlanScreenWeekShift(model, 1)) { Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, "Week after") }
                }
            }
            // Plan is a delegated property, which Kotlin cannot smart-cast, so it is copied to a
            // local before the null check.
            val week = plan
            if (week == null) {
                item { Text(stringResource(R.string.plan_loading), color = MaterialTheme.colorScheme.onSurfaceVariant) }
                // Returning from the LazyColumn builder stops adding items, so while loading only
                // the week controls and the loading text show.
                return@LazyColumn
            }
            item { Balance(week) }
            item { Goals(week.goals) }
            // Open days are those without a chosen meal, from today on.
            val openDays = week.days.filter { it.chosen.isEmpty() && it.date >= today }
            // Hints are keyed with a "hint-" prefix so they do not clash with day keys; day is the
            // first day holding the meal the hint names, or null when no meal matches.
            items(week.hints, key = { "hint-" + it.id }) { hint ->
                val day = week.days.firstOrNull { d -> d.meals.any { it.id == hint.instead } }
                // Day was chosen because one of its meals has the id hint.instead, so first finds
                // that meal; with no such day, meal is null and the first open day is offered
                // instead.
                HintCard(hint, day?.meals?.first { it.id == hint.instead }, day, openDays.firstOrNull(), onOpenRecipe) { alternative, date, instead ->
                    model.launchSafely { model.swapRecipe(alternative, instead, date) }
                }
            }
            items(week.days, key = { it.date }) { day ->
                DayCard(day, session.uid, recipes.value, adding == day.date, { adding = if (adding == day.date) null else day.date }, model, onOpenRecipe)
            }
            // Idea ids are matched to loaded recipes in the order of week.ideas; ids with no
            // loaded recipe are dropped.
            val ideas = week.ideas.mapNotNull { id -> recipes.value.firstOrNull { it.id == id } }
            // Ideas need somewhere to go, so they show only when there is at least one open day.
            if (ideas.isNotEmpty() && openDays.isNotEmpty()) item { Ideas(ideas, openDays, model) }
            // The shopping button appears only when some day's chosen meal is linked to a recipe.
            if (week.days.any { it.chosenMeal?.recipe != null }) item { Button({ shopping = true }) { Text("Shop for the week") } }
        }
    }
    if (shopping) {
        AlertDialog(
            onDismissRequest = { shopping = false },
            title = { Text("Add to which list?") },
            text = {
                Column {
                    // With no lists only a message shows; the dialog has no confirm button, and
                    // each list's button closes it and shops the week onto that list.
                    if (lists.isEmpty()) Text(stringResource(R.string.plan_no_lists))
                    for (list in lists) TextButton({ shopping = false; model.shop(list) }) { Text(list.name) }
                }
            },
            confirmButton = {},
            dismissButton = { TextButton({ shopping = false }) { Text("Cancel") } },
        )
    }
}

/**
 * The plain title text, marked internal so it can be used across this module.
 */
@Composable
internal fun PlanTitle() = Text("Meal plan")

/** The top bar holds no actions of its own: the week's actions sit in the list. */
@Composable
internal fun PlanActions(model: PlanViewModel, recipes: androidx.compose.runtime.MutableState<List<Recipe>>) {}

/** A health level as its label, e.g. "sometimes" reads "Now and then". */
@Composable
fun LevelLabel(level: String, modifier: Modifier = Modifier) {
    // Everyday uses the primary colour and treat the error colour; "sometimes" and any unknown
    // level fall to tertiary.
    val color = when (level) {
        "everyday" -> MaterialTheme.colorScheme.primary
        "treat" -> MaterialTheme.colorScheme.error
        else -> MaterialTheme.colorScheme.tertiary
    }
    // The level's display name comes from LEVEL_NAMES; a level missing there is shown as its raw
    // string, so "snack" reads "snack".
    Text((PlanRepositoryKt.LEVEL_NAMES[level] ?: level).toString(), modifier, color = color, style = MaterialTheme.typography.labelMedium)
}

/** The week's dinners counted by health level and by what they bring. */
@Composable
fun Balance(plan: Plan) {
    val s = plan.summary
    Column {
        Text(stringResource(R.string.plan_balance), style = MaterialTheme.typography.titleMedium)
        // The five counts fill the string's placeholders in this order: planned, everyday,
        // sometimes, treat, unrated; the resource must use the same order.
        Text(stringResource(R.string.plan_summary, s.planned, s.everyday, s.sometimes, s.treat, s.unrated))
        // Red meat, fish and legumes fill the second string's three placeholders in that order.
        Text(stringResource(R.string.plan_brings, s.redMeat, s.fish, s.legumes), style = MaterialTheme.typography.bodySmall)
    }
}

/** The week's goals, each with the paw points it is worth. */
@Composable
fun Goals(goals: WeekGoals) {
    Column {
        Text(stringResource(R.string.plan_goals), style = MaterialTheme.typography.titleMedium)
        // Picked days, everyday count, its paw points and treats are passed in that order to the
        // resource's placeholders.
        Text(stringResource(R.string.plan_goal_days, goals.picked, goals.everyday, goals.everydayPaws, goals.treats))
        // A tick is prefixed to a goal's line only when it is met; the text and its points show
        // either way.
        Text((if (goals.balanced) "✓ " else "") + stringResource(R.string.plan_goal_balanced, goals.balancedPaws), style = MaterialTheme.typography.bodySmall)
        Text((if (goals.fishBeans) "✓ " else "") + stringResource(R.string.plan_goal_fish_beans, goals.fishBeansPaws, goals.swapPaws), style = MaterialTheme.typography.bodySmall)
    }
}

/** A hint with its tips, and alternatives to swap in for [meal] on [day] or to add to [fallbackDay]. */
@Composable
private fun HintCard(
    hint: Hint,
    meal: PlanMeal?,
    day: PlanDay?,
    fallbackDay: PlanDay?,
    onOpenRecipe: (String) -> Unit,
    onPick: (app.hearth.data.Alternative, String, String?) -> Unit,
) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(hint.text, style = MaterialTheme.typography.titleMedium)
            if (hint.tips.isNotEmpty()) {
                // The tips heading names the meal when the hint is tied to one, and is generic
                // otherwise.
                Text(if (meal != null) "To make ${meal.title} lighter:" else "Lighter:", style = MaterialTheme.typography.labelLarge)
                for (tip in hint.tips) Text("• $tip", style = MaterialTheme.typography.bodyMedium)
            }
            // Alternatives need a target day: the hint's own day, else the first open day; with
            // neither they are hidden even if present.
            val target = day ?: fallbackDay
            if (hint.alternatives.isNotEmpty() && target != null) {
                Text(if (meal != null) "Or instead of ${meal.title}:" else "From your book:", style = MaterialTheme.typography.labelLarge)
                for (alternative in hint.alternatives) {
                    Row(
                        Modifier.fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surfaceContainerLowest, RoundedCornerShape(10.dp))
                            .padding(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Tapping an alternative's text opens its recipe; picking it is a separate
                        // button, so browsing never changes the plan.
                        Column(Modifier.weight(1f).clickable { onOpenRecipe(alternative.recipe) }) {
                            Text(alternative.title, fontWeight = FontWeight.Bold)
                            LevelLabel(alternative.level)
                            Text(alternative.why, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                        }
                        // Only a hint tied to a day replaces that day's meal.
                        TextButton({ onPick(alternative, target.date, if (day != null) hint.instead else null) }) {
                            // The label follows the same rule as the pick: a swap for a day-tied
                            // hint, an add to the named open day otherwise.
                            Text(if (day != null) "Swap it in" else "Add to ${dayName(target.date)}")
                        }
                    }
                }
            }
        }
    }
}

/** One day: its meals, and when [adding], a form to suggest another. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun DayCard(
    day: PlanDay,
    uid: String,
    recipes: List<Recipe>,
    adding: Boolean,
    onToggleAdding: () -> Unit,
    model: PlanViewModel,
    onOpenRecipe: (String) -> Unit,
) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(horizontal = 12.dp, vertical = 4.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(dayName(day.date), Modifier.weight(1f), fontWeight = FontWeight.Bold)
                // Parsing day.date as a plain LocalDate means plan dates must be ISO dates with no
                // time part.
                Text(LocalDate.parse(day.date).format(SHORT_DATE), style = MaterialTheme.typography.labelMedium)
                // The plus button's description names the weekday for screen readers.
                IconButton(onToggleAdding) { Icon(Icons.Outlined.Add, stringResource(R.string.plan_suggest_for, dayName(day.date))) }
            }
            for (meal in day.meals) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        val recipe = meal.recipe
                        // A title opens its recipe only when the meal has one; free-titled meals
                        // are plain text.
                        Text(
                            meal.title,
                            if (recipe != null) Modifier.clickable { onOpenRecipe(recipe) } else Modifier,
                            fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis,
                        )
                        meal.health?.let { LevelLabel(it.level, Modifier.padding(top = 2.dp)) }
                    }
                    // The chip sends the opposite of the current picked flag, so each tap toggles
                    // the pick.
                    FilterChip(meal.picked, { model.pick(meal, !meal.picked) }, { Text(stringResource(if (meal.picked) R.string.plan_picked else R.string.plan_pick)) })
                    // The description depends on whether the current uid is already in votes,
                    // telling a screen reader whether the tap adds or takes back a vote.
                    Row(Modifier.semantics { contentDescription = (if (uid in meal.votes) "Take back your vote for " else "Vote for ") + meal.title }) {
                        // The slot reports a meal and a remove flag: true deletes the meal, false
                        // votes on it.
                        PlanMealSlot(meal) { m, remove -> if (remove) model.delete(m) else model.vote(m) }
                    }
                }
            }
            if (adding) {
                // Remembered inside the adding branch, so the typed title is dropped when the form
                // closes and a reopened form starts empty.
                var title by remember { mutableStateOf("") }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(title, { title = it }, Modifier.weight(1f), label = { Text(stringResource(R.string.plan_meal)) }, singleLine = true)
                    // A free title is suggested with no recipe, and the form closes at once
                    // without waiting for the launched work.
                    TextButton({ model.launchSafely { model.suggestRecipe(day.date, null, title) }; onToggleAdding() }, enabled = title.isNotBlank()) {
                        Text(stringResource(R.string.plan_add))
                    }
                }
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    for (recipe in recipes) {
                        // Each chip suggests that recipe under its own title for this day and
                        // closes the form.
                        AssistChip({ model.launchSafely { model.suggestRecipe(day.date, recipe, recipe.title) }; onToggleAdding() }, { Text(recipe.title) })
                    }
                }
            }
        }
    }
}

/** Recipes that would suit the open days, each added to the chosen open day. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun Ideas(ideas: List<Recipe>, openDays: List<PlanDay>, model: PlanViewModel) {
    // The caller shows Ideas only when openDays is not empty, which first() relies on; the chosen
    // date is remembered.
    var date by remember { mutableStateOf(openDays.first().date) }
    // If the remembered date is no longer an open day, the first open day is used instead.
    val day = openDays.firstOrNull { it.date == date } ?: openDays.first()
    Column {
        Text(stringResource(R.string.plan_ideas), style = MaterialTheme.typography.titleMedium)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // One chip per open day; the selected one matches the day actually in use, including
            // after the fallback.
            for (d in openDays) FilterChip(d.date == day.date, { date = d.date }, { Text(dayName(d.date)) })
        }
        for (recipe in ideas) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(recipe.title, Modifier.weight(1f), fontWeight = FontWeight.Bold)
                // Adding an idea does not change the selected day, so several ideas can go onto
                // the same open day in a row.
                TextButton({ model.launchSafely { model.suggestRecipe(day.date, recipe, recipe.title) } }) { Text("Add to ${dayName(day.date)}") }
            }
        }
    }
}
