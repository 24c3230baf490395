/*
 * The Recipes tab: a pill search field, the household's tags as magnet chips that filter, one
 * sticker card per recipe and the Write / Scan buttons. The lightbulb opens "use up" ideas from
 * what is at home, each naming what it uses and what it still needs.
 */
package app.hearth.ui.recipes

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Clear
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Lightbulb
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.AlertDialog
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.hearth.data.model.Recipe
import app.hearth.data.useUpRecipes
import app.hearth.ui.common.EmptyState
import app.hearth.ui.common.HearthTopBar
import app.hearth.ui.common.LocalSession
import app.hearth.ui.common.Magnet
import app.hearth.ui.common.MagnetChip
import app.hearth.ui.common.MessageEffect
import app.hearth.ui.common.RemoteImage
import app.hearth.ui.common.StickerButton
import app.hearth.ui.common.hearthViewModel
import app.hearth.ui.common.magnetFill
import app.hearth.ui.common.sticker

/**
 * Every piece of screen state comes from one RecipesViewModel, built by hearthViewModel for the
 * current session and read through five collected flows. The only local state is which dialog is
 * open. Callers handle navigation: openRecipe receives a recipe id, and onWrite and onScan are
 * wired straight to the floating buttons.
 */
@Composable
fun RecipesScreen(openRecipe: (String) -> Unit, onWrite: () -> Unit, onScan: () -> Unit, onImported: () -> Unit) {
    val session = LocalSession.current
    val vm = hearthViewModel { RecipesViewModel(it, session) }
    val results by vm.results.collectAsState()
    // The lightbulb is drawn only when hasRecipes holds true, and the empty state only when it
    // holds false. The two tests are written as explicit comparisons rather than used as bare
    // conditions.
    val hasRecipes by vm.hasRecipes.collectAsState()
    val tags by vm.tags.collectAsState()
    val query by vm.query.collectAsState()
    val selectedTags by vm.selectedTags.collectAsState()
    // "use" while the use-up sheet is open, "link" while the import dialog is.
    var sheet by remember { mutableStateOf<String?>(null) }
    // The host state is remembered so it survives recomposition. MessageEffect receives both the
    // model and this state, and the Scaffold's SnackbarHost below draws from the same state.
    val snackbar = remember { SnackbarHostState() }
    MessageEffect(vm, snackbar)
    Scaffold(
        topBar = {
            HearthTopBar("Recipes") {
                if (hasRecipes == true) {
                    // Clearing ideas before the dialog opens keeps results from an earlier search
                    // out of view. In UseUpDialog a null ideas value shows neither results nor the
                    // "No recipe uses those yet" line.
                    IconButton(onClick = { vm.ideas.value = null; sheet = "use" }) { Icon(Icons.Outlined.Lightbulb, "Use up what's at home") }
                }
                // Unlike the lightbulb, the import action is always offered, even when hasRecipes
                // is not true.
                IconButton(onClick = { sheet = "link" }) { Icon(Icons.Outlined.Link, "Import from a link") }
            }
        },
        snackbarHost = { SnackbarHost(snackbar) },
        floatingActionButton = {
            Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(14.dp)) {
                // The two buttons are stacked with Write on top, drawn in tertiaryContainer. Scan
                // keeps StickerButton's default fill.
                StickerButton("Write", Icons.Outlined.Edit, onWrite, fill = MaterialTheme.colorScheme.tertiaryContainer)
                StickerButton("Scan a recipe", Icons.Outlined.PhotoCamera, onScan)
            }
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // The field shows query as collected from the model, and each keystroke writes
            // vm.query.value. The text therefore makes a round trip through the flow. The clear
            // icon appears only while query is non-empty, and it resets query to "".
            OutlinedTextField(
                value = query,
                onValueChange = { vm.query.value = it },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = { Text("Search recipes") },
                leadingIcon = { Icon(Icons.Outlined.Search, null) },
                trailingIcon = {
                    if (query.isNotEmpty()) IconButton(onClick = { vm.query.value = "" }) { Icon(Icons.Outlined.Clear, "Clear search") }
                },
                singleLine = true,
                shape = RoundedCornerShape(50),
            )
            // The chip row is left out entirely when the household has no tags. A chip is drawn
            // selected when its tag is in selectedTags, and tapping it calls toggleFilter.
            if (tags.isNotEmpty()) {
                LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(tags) { tag -> MagnetChip(tag, tag in selectedTags) { vm.toggleFilter(tag) } }
                }
            }
            // results is a delegated property, so Kotlin cannot smart-cast it. Copying it into a
            // local val lets the branches below treat it as non-null.
            val list = results
            // Branch order matters. hasRecipes == false shows the empty state even if results
            // holds a list. While results is null and hasRecipes is not false, nothing is drawn
            // below the search and tags.
            when {
                hasRecipes == false -> EmptyState("No recipes yet", "Write one down, or scan it from a book.")
                // The 160dp bottom padding lets the last card scroll up past the area where the
                // stacked floating buttons sit.
                list != null -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(top = 8.dp, bottom = 160.dp)) {
                    // An empty list here means recipes exist but the query or tag filters matched
                    // none. The message then becomes the column's only item.
                    if (list.isEmpty()) {
                        item {
                            Text(
                                "Nothing matches that. Maybe it's time to invent it?",
                                Modifier.padding(24.dp),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                    // Keying by id keeps each card's identity as filters reorder the list. Ids
                    // must be unique within the list, because LazyColumn rejects duplicate keys. A
                    // tag tapped on a card toggles the same filter as the top chip row.
                    items(list, key = { it.id }) { recipe -> RecipeCard(recipe, { openRecipe(recipe.id) }) { vm.toggleFilter(it) } }
                }
            }
        }
    }
    // sheet decides which dialog is composed, and each dialog's close callback sets it back to
    // null. ImportRecipeDialog also receives onImported.
    if (sheet == "use") UseUpDialog(vm, openRecipe) { sheet = null }
    if (sheet == "link") ImportRecipeDialog(vm, { sheet = null }, onImported)
}

/** A recipe as a sticker card: photo or initial on its magnet colour, title, counts and tags. */
@Composable
private fun RecipeCard(recipe: Recipe, onClick: () -> Unit, onTag: (String) -> Unit) {
    // IntrinsicSize.Min sizes the row to its tallest child. This lets the colour box and divider
    // use fillMaxHeight to match the text column. heightIn keeps the card at least 120dp tall.
    Row(
        Modifier.fillMaxWidth().padding(start = 18.dp, top = 8.dp, end = 20.dp, bottom = 8.dp).height(IntrinsicSize.Min)
            .sticker(MaterialTheme.colorScheme.surfaceContainerLowest, shadowOffset = 3.dp)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.Top,
    ) {
        // The fill colour is picked by Magnet.of from the recipe id, not from the title or tags.
        Box(
            Modifier.width(104.dp).heightIn(min = 120.dp).fillMaxHeight().background(magnetFill(Magnet.of(recipe.id))),
            contentAlignment = Alignment.Center,
        ) {
            val photo = recipe.photoUrl
            // Without a photo, the box shows the trimmed title's first character in upper case. A
            // title of "  pie" shows "P", and a blank title shows "?".
            if (photo != null) RemoteImage(photo, null, Modifier.matchParentSize())
            else Text(recipe.title.trim().take(1).uppercase().ifBlank { "?" }, color = Color(0xFF2B1B24), style = MaterialTheme.typography.displayMedium)
        }
        // A 2dp divider in the same dark colour as the initial separates the colour box from the
        // text.
        Box(Modifier.width(2.dp).heightIn(min = 120.dp).fillMaxHeight().background(Color(0xFF2B1B24)))
        Column(Modifier.weight(1f).padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(recipe.title.ifBlank { "Untitled" }, style = MaterialTheme.typography.titleMedium)
            // With 7 ingredients and servings "4" the line reads "7 ingredients, serves 4". With
            // blank servings, listOfNotNull drops that part and it reads "7 ingredients".
            Text(
                listOfNotNull("${recipe.ingredients.size} ingredients", recipe.servings.takeIf { it.isNotBlank() }?.let { "serves $it" }).joinToString(", "),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            if (recipe.tags.isNotEmpty()) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // At most three tags are shown, and they are never drawn as selected. Tapping
                    // one passes it to onTag.
                    recipe.tags.take(3).forEach { tag -> MagnetChip(tag, false) { onTag(tag) } }
                }
            }
        }
    }
}

/** Pick what is at home, find recipes that use it, open one or shop for what it still needs. */
@Composable
private fun UseUpDialog(vm: RecipesViewModel, openRecipe: (String) -> Unit, onClose: () -> Unit) {
    val atHome by vm.atHome.collectAsState()
    val ideas by vm.ideas.collectAsState()
    // The chosen names live only in this dialog, so they start empty each time it opens. The model
    // sees them only when Find passes a copy to useUpRecipes.
    val selected = remember { mutableStateListOf<String>() }
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text("Use up what's at home") },
        text = {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // All the at-home chips share a single lazy item. With nothing at home, the hint
                // is shown above an empty FlowRow.
                item {
                    if (atHome.isEmpty()) Text("Nothing at home yet: add staples in the pantry.")
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        atHome.forEach { name ->
                            MagnetChip(name, name in selected) { if (name in selected) selected.remove(name) else selected.add(name) }
                        }
                    }
                }
                // The local copy allows a smart cast. Null means no search has run since the
                // dialog opened, while an empty list means the search found nothing.
                val found = ideas
                if (found != null && found.isEmpty()) item { Text("No recipe uses those yet.") }
                // Tapping a result closes the dialog first and then opens that recipe by id.
                items(found.orEmpty()) { up ->
                    Column(Modifier.fillMaxWidth().clickable { onClose(); openRecipe(up.id) }.padding(vertical = 6.dp)) {
                        Text(up.title, style = MaterialTheme.typography.titleMedium)
                        // With uses [eggs, milk] and missing [flour] this reads "Uses eggs, milk.
                        // Also needs flour". The if expression is the last operand of the
                        // concatenation, and at most five missing items are named.
                        Text(
                            "Uses " + up.uses.joinToString(", ") +
                                if (up.missing.isEmpty()) ". Nothing else needed!" else ". Also needs " + up.missing.take(5).joinToString(", "),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        if (up.missing.isNotEmpty()) {
                            // The whole missing list is sent, even when only the first five are
                            // shown. The call runs through vm.launchSafely.
                            TextButton(onClick = { vm.launchSafely { vm.addToShopping(up.missing) } }) { Text("Add what's missing to shopping") }
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { vm.launchSafely { vm.useUpRecipes(ArrayList(selected)) } }, enabled = selected.isNotEmpty()) { Text("Find") }
        },
        dismissButton = { TextButton(onClick = onClose) { Text("Close") } },
    )
}
