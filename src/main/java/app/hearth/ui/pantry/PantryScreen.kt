/*
 * Shows the household pantry as one scrolling list: a jot box, an out-of-stock sticky note, then
 * the in-stock items. PantryScreen builds a PantryViewModel from the session and app container and
 * collects its items and household flows. It splits the items into two groups on each
 * recomposition. Every button forwards straight to the view model (flag, add, unflag or delete),
 * and the list redraws when the item flow emits again. The jot box text is owned by PantryScreen
 * and handed down as MutableState, so NeedsBuyingNote can both read and clear it.
 */
package app.hearth.ui.pantry

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.hearth.HearthApp
import app.hearth.R
import app.hearth.data.model.Household
import app.hearth.data.model.PantryItem
import app.hearth.ui.common.Doodle
import app.hearth.ui.common.LocalSession
import app.hearth.ui.common.MagnetChip
import app.hearth.ui.common.MessageEffect
import app.hearth.ui.common.Session
import app.hearth.ui.common.StickerButton
import app.hearth.ui.common.StickyNote
import app.hearth.ui.common.relativeTime

/**
 * Staples at home: a jot box, the out-of-stock sticky note listing who flagged each item and when, and
 * everything still in stock.
 */
@Composable
fun PantryScreen(onBack: () -> Unit) {
    val session = LocalSession.current
    val c = (LocalContext.current.applicationContext as HearthApp).container
    // The factory lambda runs only when no PantryViewModel is stored yet, so a later session or
    // container value does not replace the existing instance.
    val vm: PantryViewModel = viewModel { PantryViewModel(session, c) }
    // Collection stops while the lifecycle is below STARTED, so the lists keep their last values
    // until it resumes.
    val items by vm.items.collectAsStateWithLifecycle()
    val household by vm.household.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    MessageEffect(vm, snackbar)

    // rememberSaveable keeps a half-typed entry across configuration changes, which plain remember
    // would lose.
    val outOfStockDraft = rememberSaveable { mutableStateOf("") }
    // Only the out-of-stock group is sorted by name; for example ["rice", "eggs"] is shown as
    // eggs, rice. The in-stock group keeps the order the flow delivers.
    val outOfStock = items.filter { it.outOfStock }.sortedBy { it.name }
    val inStock = items.filterNot { it.outOfStock }

    Scaffold(
        topBar = {
            Column {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                }
                Header()
            }
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        LazyColumn(Modifier.padding(padding)) {
            // The jot box is a list item rather than part of the top bar, so it scrolls away with
            // the content.
            item { NeedsBuyingNote(outOfStockDraft, vm) }
            item {
                StickyNote(color = MaterialTheme.colorScheme.tertiaryContainer,
                    modifier = Modifier.padding(horizontal = 18.dp, vertical = 8.dp), tilt = (-1f)) {
                    Text("Needs buying", style = MaterialTheme.typography.titleLarge)
                    // With an empty group the placeholder shows and the forEach below draws
                    // nothing, so exactly one of the two appears.
                    if (outOfStock.isEmpty()) {
                        Row(horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
                            verticalAlignment = Alignment.CenterVertically) {
                            Doodle(R.drawable.doodle_egg, size = 48.dp)
                            Text("Nothing has run out. The cupboards are suspiciously well stocked.")
                        }
                    }
                    // Session and household are passed down so each row can turn the flagger's id
                    // into a display name.
                    outOfStock.forEach { item -> PantryItemRow(item, session, household, vm) }
                }
            }
            item {
                Text("In stock", style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.padding(start = 18.dp, top = 16.dp, end = 18.dp))
            }
            if (inStock.isEmpty()) item {
                Text("Nothing in stock yet.", modifier = Modifier.padding(horizontal = 18.dp, vertical = 12.dp))
            }
            items(inStock, key = { it.id }) { item ->
                ListItem(
                    headlineContent = { Text(item.name) },
                    trailingContent = {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Flagging goes by name, the same call the jot box's "Ran out" button
                            // makes.
                            MagnetChip("Ran out", onClick = { vm.flag(item.name) })
                            IconButton(onClick = { vm.delete(item) }) {
                                Icon(Icons.Outlined.Delete, contentDescription = "Forget ${item.name}")
                            }
                        }
                    },
                )
            }
        }
    }
}

@Composable
fun Header() {
    // Header is public and is drawn in PantryScreen's top bar under the back button.
    Text("Staples at home", style = MaterialTheme.typography.titleLarge,
        modifier = Modifier.fillMaxWidth().padding(start = 18.dp, top = 20.dp, end = 16.dp, bottom = 4.dp))
}

/** The jot box. A non-blank entry is trimmed and either flagged as run out or added, then the box clears. */
@Composable
private fun NeedsBuyingNote(draft: MutableState<String>, vm: PantryViewModel) {
    // Bottom alignment lines the stacked buttons up with the text field's bottom edge rather than
    // its label.
    Row(Modifier.fillMaxWidth().padding(horizontal = 18.dp), verticalAlignment = Alignment.Bottom) {
        OutlinedTextField(
            value = draft.value, onValueChange = { draft.value = it },
            label = { Text("Jot anything runs out") },
            modifier = Modifier.weight(1f),
        )
        Column(Modifier.padding(start = 6.dp)) {
            StickerButton(
                "Ran out",
                null,
                onClick = {
                    if (draft.value.isNotBlank()) {
                        vm.flag(draft.value.trim())
                        // The box is cleared right after the call, without waiting for any result
                        // from the view model.
                        draft.value = ""
                    }
                },
            )
            StickerButton(
                "Add",
                null,
                onClick = {
                    if (draft.value.isNotBlank()) {
                        vm.add(draft.value.trim())
                        draft.value = ""
                    }
                },
            )
        }
    }
}

/** One out-of-stock row: who flagged it and when, and a "Got it" button. */
@Composable
private fun PantryItemRow(item: PantryItem, session: Session, household: Household?, vm: PantryViewModel) {
    // flagger is null when nobody flagged the item. It is "you" when the flagger is the signed-in
    // uid. Otherwise it is the value stored under that id in the household's members, which is
    // null while household is null.
    val flagger = item.flaggedBy?.let { if (it == session.uid) "you" else household?.members?.get(it) }
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(item.name, style = MaterialTheme.typography.titleMedium)
            // listOfNotNull drops a null flagger, so the line shows only the relative time of
            // flaggedAt. With a flagger it reads "Flagged by you" followed by that time, joined by
            // a space.
            Text(listOfNotNull(flagger?.let { "Flagged by $it" }, relativeTime(item.flaggedAt)).joinToString(" "),
                style = MaterialTheme.typography.bodySmall)
        }
        // "Got it" passes the whole item, unlike flagging, which passes only a name.
        StickerButton(
            "Got it",
            null,
            onClick = { vm.unflag(item) },
            fill = Color.White,
        )
    }
}
