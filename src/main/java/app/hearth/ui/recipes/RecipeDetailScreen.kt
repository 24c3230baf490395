/*
 * A recipe's own screen: the top bar (share, edit, delete), then RecipeDetailContent's list (photo,
 * header card with servings and health, ingredients to tick, steps). Ticked ingredients go to a
 * shopping list through ListPickerDialog; cook mode covers the screen while it is on. The small
 * pieces the detail files name live here too.
 */
package app.hearth.ui.recipes

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.hearth.data.Health
import app.hearth.data.model.Ingredient
import app.hearth.data.model.Recipe
import app.hearth.data.model.ShoppingList
import app.hearth.domain.Names
import app.hearth.ui.common.LocalSession
import app.hearth.ui.common.MagnetChip
import app.hearth.ui.common.MessageEffect
import app.hearth.ui.common.RemoteImage
import app.hearth.ui.common.hearthViewModel
import app.hearth.ui.HearthRootRecipeLambda

/**
 * Shows one recipe from RecipeDetailViewModel and lets the person scale servings, tick ingredients
 * and cook. The chosen servings, the ticked entries and the open dialogs are local state; base,
 * target and factor are derived from them on each recomposition and passed to both
 * RecipeDetailContent and CookMode, so the list and cook mode scale alike. While anything is
 * ticked, a floating button opens ListPickerDialog, whose choice goes to AddToListHandler. The
 * other functions are small pieces and LazyColumn item bodies for the detail screen, plus
 * HealthRow.
 */
@Composable
fun RecipeDetailScreen(id: String, onBack: () -> Unit, onEdit: () -> Unit) {
    val session = LocalSession.current
    val vm = hearthViewModel { RecipeDetailViewModel(it, session, id) }
    val recipeState = vm.recipe.collectAsState()
    val lists by vm.lists.collectAsState()
    val pantry by vm.pantry.collectAsState()
    val health = vm.health.collectAsState()
    // Names of in-stock pantry items, keyed through Names.key; a null pantry counts as empty, so
    // the set stays empty until it loads.
    val have = pantry.orEmpty().filter { !it.outOfStock }.map { Names.key(it.name) }.toSet()
    // 0 until the person picks another number of servings.
    val servings = remember { mutableStateOf(0) }
    val cooking = remember { mutableStateOf(false) }
    val pickerOpen = remember { mutableStateOf(false) }
    val showDelete = remember { mutableStateOf(false) }
    // Ticked ingredients held as Ints; the floating button appears only while this is non-empty
    // and shows its size.
    val selected = remember { mutableStateListOf<Int>() }
    val snackbar = remember { SnackbarHostState() }
    MessageEffect(vm, snackbar)
    // Null until the recipe has loaded; the list, the picker and cook mode are all skipped until
    // then, while the top bar still draws.
    val recipe = recipeState.value
    // The first run of digits in the servings text is the base: "Serves 4-6" scales from 4.
    val base = Regex("\\d+").find(recipe?.servings.orEmpty())?.value?.toIntOrNull() ?: 0
    val target = servings.value.takeIf { it > 0 } ?: base
    // e.g. "Serves 4-6" with 6 picked gives 6 / 4 = 1.5; with no digits in the servings text base
    // is 0 and the factor stays 1.0, so nothing is scaled.
    val factor = if (base > 0 && target > 0) target.toDouble() / base else 1.0
    Scaffold(
        topBar = { RecipeDetailTopBar(vm, onBack, onEdit, recipeState, LocalContext.current, showDelete) },
        snackbarHost = { SnackbarHost(snackbar) },
        floatingActionButton = {
            if (selected.isNotEmpty()) {
                ExtendedFloatingActionButton(onClick = { pickerOpen.value = true }) {
                    Icon(Icons.Outlined.ShoppingCart, null)
                    Text("Add ${selected.size} to a list", Modifier.padding(start = 8.dp))
                }
            }
        },
    ) { padding ->
        if (recipe != null) {
            // The 96dp bottom padding leaves space after the last row, where the floating button
            // sits.
            LazyColumn(
                Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(bottom = 96.dp),
                content = RecipeDetailContent(recipe, base, servings, target, health, vm, cooking, selected, have, factor),
            )
            if (pickerOpen.value) {
                // The trailing lambda only closes the picker; a pick goes to AddToListHandler with
                // the same factor the list uses.
                ListPickerDialog(lists, AddToListHandler(vm, recipe, selected, factor, pickerOpen)) { pickerOpen.value = false }
            }
        }
    }
    // Gets the same factor as the list, so its ingredients page matches the servings picked here;
    // closing just clears cooking.
    if (recipe != null && cooking.value) CookMode(recipe, factor) { cooking.value = false }
}

/** Which list the ticked ingredients go to: an existing one, or a new one named here. */
@Composable
fun ListPickerDialog(lists: List<ShoppingList>, onPick: (String?, String?) -> Unit, onDismiss: () -> Unit) {
    // Remembered inside the dialog, which leaves composition when closed, so the typed name starts
    // empty each time it opens.
    var name by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Add to which list?") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // A tap passes that list's id and name; the dialog does not call onDismiss itself
                // after a pick.
                lists.forEach { list ->
                    Text(
                        list.name,
                        Modifier.fillMaxWidth().clickable { onPick(list.id, list.name) }.padding(vertical = 12.dp),
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                OutlinedTextField(name, { name = it }, label = { Text("List name") }, singleLine = true)
                // A new list is signalled by a null id and the trimmed name, e.g. "  Weekly "
                // becomes "Weekly"; a blank name keeps the button disabled.
                TextButton(onClick = { onPick(null, name.trim()) }, enabled = name.isNotBlank()) { Text("New list") }
            }
        },
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

@Composable
internal fun TopBarTitle() = Text("Recipe")

@Composable
internal fun BackButton(onClick: () -> Unit) = IconButton(onClick = onClick) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }

@Composable
internal fun RecipeTopBarActions(onEdit: () -> Unit, recipeState: State<Recipe?>, context: Context, showDeleteDialog: androidx.compose.runtime.MutableState<Boolean>) {
    // No actions are shown until the recipe has loaded.
    val recipe = recipeState.value ?: return
    IconButton(onClick = HearthRootRecipeLambda(context, recipe, 23)) { Icon(Icons.Outlined.Share, "Share recipe") }
    IconButton(onClick = onEdit) { Icon(Icons.Outlined.Edit, "Edit recipe") }
    // Only raises the flag; nothing is deleted by this tap.
    IconButton(onClick = { showDeleteDialog.value = true }) { Icon(Icons.Outlined.Delete, "Delete recipe") }
}

/**
 * Returns a LazyColumn item body rather than drawing directly; the photo is full width at a fixed
 * 220dp height.
 */
internal fun RecipePhoto(url: String, recipe: Recipe): @Composable LazyItemScope.() -> Unit = {
    RemoteImage(url, "Photo of ${recipe.title}", Modifier.fillMaxWidth().height(220.dp))
}

internal fun StepsSpacer(): @Composable LazyItemScope.() -> Unit = {
    Text("Method", Modifier.padding(start = 16.dp, top = 16.dp), style = MaterialTheme.typography.titleLarge)
}

/**
 * i is a position in steps and must lie inside it; the label is one-based, so position 0 reads
 * "1.".
 */
internal fun StepItem(steps: List<String>): @Composable LazyItemScope.(Int) -> Unit = { i ->
    Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text("${i + 1}.", Modifier.padding(end = 12.dp), style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.primary)
        Text(steps[i], style = MaterialTheme.typography.bodyLarge)
    }
}

/**
 * Shows the name alone, without the quantity.
 */
internal fun IngredientName(ingredient: Ingredient): @Composable () -> Unit = { Text(ingredient.name) }

@Composable
internal fun DecreaseIcon() = Text("\u2212", style = MaterialTheme.typography.titleLarge)

@Composable
internal fun IncreaseIcon() = Text("+", style = MaterialTheme.typography.titleLarge)

@Composable
internal fun ButtonLabel() = Text("Cook")

@Composable
internal fun OutlinedButtonLabel() = Text("We cooked it")

/** The health level, what counts for and against it, and a chip per level to set it by hand. */
@Composable
internal fun HealthRow(health: Health, onRate: (String) -> Unit) {
    // e.g. level "treat" set by hand with an empty good list reads "Health: treat (set by you)",
    // then a Watch line if there is one, then the chips.
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            "Health: ${health.level}" + if (health.manual) " (set by you)" else "",
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.secondary,
        )
        if (health.good.isNotEmpty()) Text("Good: " + health.good.joinToString(", "), style = MaterialTheme.typography.bodySmall)
        if (health.watch.isNotEmpty()) Text("Watch: " + health.watch.joinToString(", "), style = MaterialTheme.typography.bodySmall)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.Center) {
            // Three fixed levels; the chip equal to health.level shows selected, and tapping any
            // chip, the selected one included, calls onRate with its level.
            listOf("everyday", "sometimes", "treat").forEach { level -> MagnetChip(level, level == health.level) { onRate(level) } }
        }
    }
}

/** Selects every ingredient, or none when all are selected already: HearthRootRecipeLambda's kind 20. */
internal fun SelectAllIngredientsAction(selected: SnapshotStateList<Int>, recipe: Recipe) = HearthRootRecipeLambda(selected, recipe, 20)
