/*
 * The Lists tab and a list's own screen, with the list form (name and shared switch) they share,
 * a list line's row and the section headers of a list.
 */
package app.hearth.ui.lists

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.hearth.data.model.ListItem
import app.hearth.data.model.ShoppingList
import app.hearth.ui.common.ConfirmDialog
import app.hearth.ui.common.EmptyState
import app.hearth.ui.common.HearthTopBar
import app.hearth.ui.common.LocalSession
import app.hearth.ui.common.MessageEffect
import app.hearth.ui.common.hearthViewModel

/** The household's lists; a new one opens as soon as it is made. */
@Composable
fun ListsScreen(openList: (String) -> Unit, openPantry: () -> Unit) {
    // LocalSession has no usable default: reading it outside a provider throws "No session
    // provided".
    val session = LocalSession.current
    val model = hearthViewModel { ListsViewModel(it, session) }
    // Lists can be null; null.isEmpty() via ?. gives null, which is not true, so the empty state
    // does not appear while it is null.
    val lists by model.lists.collectAsStateWithLifecycle()
    val ranOut by model.ranOut.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    MessageEffect(model, snackbar)
    var creating by remember { mutableStateOf(false) }
    Scaffold(
        topBar = { HearthTopBar("Lists") },
        floatingActionButton = {
            ExtendedFloatingActionButton(onClick = { creating = true }) {
                Icon(Icons.Default.Add, null)
                Text("New list", Modifier.padding(start = 8.dp))
            }
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        if (lists?.isEmpty() == true && ranOut.isEmpty()) {
            // Shown only when lists is a known empty list and nothing has run out; it is drawn in
            // the same slot as the LazyColumn, which then has no rows.
            EmptyState("No lists yet", "Tap New list to start one.", Modifier.padding(padding))
        }
        // The 88dp bottom padding lets the last card scroll up clear of the floating button.
        LazyColumn(Modifier.fillMaxSize().padding(padding), contentPadding = PaddingValues(bottom = 88.dp)) {
            // The ran-out card comes first and has a fixed key, while each list card is keyed by
            // its id, so cards keep their state as lists change.
            if (ranOut.isNotEmpty()) item(key = "ran-out") {
                Card(onClick = openPantry, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) {
                    Column(Modifier.padding(16.dp)) {
                        Text("Ran out at home", style = MaterialTheme.typography.titleMedium)
                        // Names are joined with a comma and space, e.g. milk and eggs give "milk,
                        // eggs".
                        Text(ranOut.joinToString(", ") { it.name })
                    }
                }
            }
            // orEmpty turns a null lists into no rows.
            items(lists.orEmpty(), key = { it.id }) { list ->
                Card(onClick = { openList(list.id) }, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) {
                    Column(Modifier.padding(16.dp)) {
                        Text(list.name, style = MaterialTheme.typography.titleMedium)
                        Text(if (list.shared) "Shared with the household" else "Only you", style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
    if (creating) {
        ListFormDialog("New list", "Create", "", true, { creating = false }) { name, shared ->
            creating = false
            // Creating is cleared before the launch, so the dialog closes at once and does not
            // wait for the work in launchSafely.
            model.launchSafely(CreateList(openList, model, name, shared))
        }
    }
}

/** A list's name and whether the household shares it, in a dialog; [onDone] gets both. */
@Composable
fun ListFormDialog(title: String, confirm: String, name: String, shared: Boolean, onDismiss: () -> Unit, onDone: (String, Boolean) -> Unit) {
    // These states are remembered without keys, so name and shared only seed the fields on first
    // composition; new argument values do not reset them while the dialog stays shown.
    val nameState = remember { mutableStateOf(name) }
    val sharedState = remember { mutableStateOf(shared) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedTextField(
                    nameState.value,
                    { nameState.value = it },
                    Modifier.fillMaxWidth(),
                    label = { Text("List name") },
                    singleLine = true,
                )
                // Here the switch is always enabled, so a new list can be made shared or private.
                SharedSwitch(sharedState.value, true) { sharedState.value = it }
            }
        },
        confirmButton = {
            TextButton(onClick = { onDone(nameState.value, sharedState.value) }, enabled = nameState.value.isNotBlank()) { Text(confirm) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/** "Shared with the household" with its switch; only [enabled] lets it change. */
@Composable
fun SharedSwitch(shared: Boolean, enabled: Boolean, onChange: (Boolean) -> Unit) {
    // The text takes the remaining width with weight(1f), which pushes the switch to the end of
    // the row.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text("Shared with the household", Modifier.weight(1f))
        // When enabled is false the switch ignores taps and onChange is never called.
        Switch(shared, onChange, enabled = enabled)
    }
}

/** One list's lines to buy and in the cart, with its menu, editing and the ran-out note. */
@Composable
fun ListDetailScreen(id: String, onBack: () -> Unit) {
    val session = LocalSession.current
    val context = LocalContext.current
    val model = hearthViewModel { ListDetailViewModel(it, session, id) }
    // List stays a State object rather than a delegated value, because it is passed on to the top
    // bar and read through value in the edit dialog.
    val list = model.list.collectAsStateWithLifecycle()
    val items by model.items.collectAsStateWithLifecycle()
    val quick = model.quick.collectAsStateWithLifecycle()
    val ranOut = model.ranOut.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    MessageEffect(model, snackbar)
    // Reruns each time items changes by equality, cancelling the previous loadQuick if it is still
    // running.
    LaunchedEffect(items) { model.loadQuick(items) }

    // All screen state from here on uses remember, not rememberSaveable, so the text, open dialogs
    // and sort mode reset after rotation.
    val text = remember { mutableStateOf("") }
    val editing = remember { mutableStateOf(false) }
    val draftName = remember { mutableStateOf("") }
    val showMenu = remember { mutableStateOf(false) }
    val sortMode = remember { mutableStateOf(SORT_ADDED) }
    val pendingName = remember { mutableStateOf("") }
    val confirmDelete = remember { mutableStateOf(false) }
    val confirmClear = remember { mutableStateOf(false) }
    val editingItem = remember { mutableStateOf<ListItem?>(null) }
    // The derived state is true only in aisle mode, and readers recompose only when that Boolean
    // flips, not on every sortMode change.
    val grouping = remember { derivedStateOf { sortMode.value == SORT_AISLE } }
    // Remembered so the private "widget" preferences file is looked up once per composition entry,
    // not on every recomposition.
    val preferences = remember { context.getSharedPreferences("widget", Context.MODE_PRIVATE) }
    // Unticked items, recomputed when items or sort mode change; in name mode they sort
    // case-insensitively, so "Bread", "apples" give "apples", "Bread"; added and aisle modes keep
    // the order of items.
    val toBuy = remember(items, sortMode.value) {
        ArrayList(items.filterNot { it.checked }.let { if (sortMode.value == SORT_NAME) it.sortedBy { i -> i.name.lowercase() } else it })
    }
    // Ticked items in the order items gives them; it also drives the FAB and the count in the
    // clear dialog.
    val inCart = remember(items) { ArrayList(items.filter { it.checked }) }

    Scaffold(
        topBar = {
            ListDetailTopBarContent(
                context, preferences, list, editing, draftName, showMenu, sortMode,
                pendingName, confirmDelete, model, arrayListOf<ShoppingList>(), onBack,
            )()
        },
        floatingActionButton = {
            if (inCart.isNotEmpty()) {
                // The button only opens a confirmation; nothing is cleared until the dialog's
                // Clear is tapped.
                ExtendedFloatingActionButton(onClick = { confirmClear.value = true }) { Text("Clear ticked") }
            }
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        ListDetailBodyContent(text, quick, ranOut, grouping, editingItem, model, toBuy, inCart)(padding)
    }
    // The title is null unless confirmClear is set, which hides the dialog; with 3 ticked items it
    // reads "Clear 3 ticked items?".
    ConfirmDialog(
        if (confirmClear.value) "Clear ${inCart.size} ticked items?" else null,
        "Clear",
        { confirmClear.value = false },
        ListDetailActions(1, confirmClear, model),
    )
    if (editing.value) {
        // The form is seeded from the list as loaded; a null list gives an empty name and not
        // shared.
        val current = list.value
        // The dialog is closed before save is called, so it does not wait for the save.
        ListFormDialog("Edit list", "Save", current?.name ?: "", current?.shared ?: false, { editing.value = false }) { name, shared ->
            editing.value = false
            model.save(name, shared)
        }
    }
    // The item dialog shows while an item is set; dismissing it sets the item back to null.
    editingItem.value?.let { item ->
        ItemDialog(item, { editingItem.value = null }, ListItemActions({ editingItem.value = null }, model, item))
    }
}

/**
 * Sort mode keys; SORT_ADDED is the starting mode and SORT_AISLE turns grouping on.
 */
const val SORT_ADDED = "added"
const val SORT_NAME = "name"
const val SORT_AISLE = "aisle"

/** Edits a line's name and quantity. */
@Composable
fun ItemDialog(item: ListItem, onDismiss: () -> Unit, onSave: (String, String) -> Unit) {
    // Both fields are seeded once from item and then only change as the user types.
    var name by remember { mutableStateOf(item.name) }
    var quantity by remember { mutableStateOf(item.quantity) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Edit item") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedTextField(name, { name = it }, label = { Text("Item") }, singleLine = true)
                OutlinedTextField(quantity, { quantity = it }, label = { Text("Quantity") }, singleLine = true)
            }
        },
        confirmButton = { TextButton(onClick = { onSave(name, quantity) }, enabled = name.isNotBlank()) { Text("Save") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/** A list line: its box ticks it, a tap on the text edits it, the cross removes it. */
@Composable
fun ItemRow(item: ListItem, onToggle: () -> Unit, onEdit: () -> Unit, onRemove: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(start = 4.dp, end = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        // The checkbox's new value is ignored and onToggle is called instead, so the item's own
        // checked flag decides; the description names the item for screen readers.
        Checkbox(item.checked, { onToggle() }, Modifier.semantics { contentDescription = "Tick ${item.name}" })
        // Only the text column opens the editor; the checkbox and the trailing button keep their
        // own actions, and weight(1f) lets the column fill the space between them.
        Column(Modifier.weight(1f).clickable(onClick = onEdit).padding(vertical = 8.dp)) {
            ListItemContent(item, 0)()
            ListItemContent(item, 1)()
            // A line with pending set gets an extra note under its text.
            if (item.pending) {
                Text("Not sent yet", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.tertiary)
            }
        }
        IconButton(onClick = onRemove) { ListItemContent(item, 2)() }
    }
}

/** A section header of a list. */
fun LazyListScope.section(title: String) {
    // The key is built from the title, so a header keeps its identity in the lazy list as rows
    // around it change.
    item(key = "section-$title") {
        Text(title, Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 4.dp), style = MaterialTheme.typography.titleSmall)
    }
}
