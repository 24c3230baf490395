/*
 * Shows the user's notes and edits one note, using Compose screens backed by view models built
 * from the application container and the current session. The list screen reports a tapped note's
 * id, or null from the add button, through onNoteClick. The editor keys its view model by note id
 * and keeps the field values in saveable state. It fills those fields from the view model once
 * loading finishes, and every way of leaving saves the note when the title or body has text. Save
 * and delete navigate away only through their success callbacks.
 */
package app.hearth.ui.notes

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import app.hearth.HearthApp
import app.hearth.R
import app.hearth.ui.common.ConfirmDialog
import app.hearth.ui.common.EmptyState
import app.hearth.ui.common.HearthTopBar
import app.hearth.ui.common.LocalSession
import app.hearth.ui.common.MessageEffect

/**
 * Lists all notes in a staggered grid; onNoteClick receives the tapped note's id, or null when the
 * add button asks for a new note.
 */
@Composable
fun NotesScreen(onNoteClick: (String?) -> Unit) {
    val session = LocalSession.current
    // The factory captures the session read during this composition, and viewModel runs it only
    // when its store has no instance yet, so a later session change does not rebuild the view
    // model.
    val container = (LocalContext.current.applicationContext as HearthApp).container
    val vm = viewModel { NotesViewModel(container.notes, session) }
    // notes may be null, so code here reads it with ?. and orEmpty.
    val notes by vm.notes.collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            HearthTopBar(title = "Notes")
        },
        floatingActionButton = {
            FloatingActionButton(onClick = { onNoteClick(null) }) { Icon(Icons.Default.Add, "New note") }
        },
    ) { padding ->
        if (notes?.isEmpty() == true) {
            // Only a non-null empty list reaches here; a null list gives null == true, which is
            // false, so the grid renders with no items instead.
            EmptyState("No notes yet", "Tap + to write one.", Modifier.padding(padding))
        } else {
            // Adaptive(220.dp) fits as many columns of at least 220dp as the width allows; for
            // example, 480dp minus 24dp of horizontal padding leaves 456dp, which gives two
            // columns.
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Adaptive(220.dp),
                modifier = Modifier.padding(padding).padding(horizontal = 12.dp),
            ) {
                // Keying by id keeps each card's state tied to its note when the list reorders;
                // ids must be unique within the list, because the lazy grid rejects duplicate
                // keys.
                items(notes.orEmpty(), key = { it.id }) { note ->
                    Card(
                        onClick = { onNoteClick(note.id) },
                        modifier = Modifier.fillMaxWidth().padding(6.dp),
                    ) {
                        Column(Modifier.padding(12.dp)) {
                            Text(note.title, fontWeight = FontWeight.Bold, maxLines = 2,
                                overflow = TextOverflow.Ellipsis)
                            // A blank body adds no preview text, so title-only cards stay short.
                            if (note.body.isNotBlank()) {
                                Text(
                                    note.body,
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    maxLines = 6,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Edits the note with the given id, or a new note when noteId is null; onBack runs after a
 * successful save or delete, or when leaving with both fields blank.
 */
@Composable
fun NoteEditorScreen(noteId: String?, onBack: () -> Unit) {
    val session = LocalSession.current
    val container = (LocalContext.current.applicationContext as HearthApp).container
    // The key gives each note id, and "new" for null, its own instance in the same store, so
    // opening another note never reuses this note's loaded state.
    val vm = viewModel(key = "note-${noteId ?: "new"}") { NoteEditorViewModel(container, session, noteId) }
    val snackbar = remember { SnackbarHostState() }
    // Plain remember, unlike the fields below, does not survive recreation, so the delete dialog
    // is closed afterwards.
    val showDelete = remember { mutableStateOf(false) }
    MessageEffect(vm, snackbar)
    val context = LocalContext.current
    // A new note has nothing to load.
    val loaded = rememberSaveable { mutableStateOf(noteId == null) }
    val title = rememberSaveable { mutableStateOf("") }
    val body = rememberSaveable { mutableStateOf("") }
    val pinned = rememberSaveable { mutableStateOf(false) }
    // Records which stored note the fields came from; it stays null for a new note, which makes
    // the save below pass a null id.
    val loadedId = rememberSaveable { mutableStateOf<String?>(null) }
    // Set by any edit to a field, and checked by the load effect so it does not overwrite typed
    // text, for example after recreation restarts the effect.
    val dirty = rememberSaveable { mutableStateOf(false) }
    val shared by vm.shared.collectAsStateWithLifecycle()

    // Restarts whenever noteId changes. If editorNote returns null, the effect returns before
    // loaded is set, so an existing note keeps showing the spinner.
    LaunchedEffect(noteId) {
        val (note, shareIds) = vm.editorNote() ?: return@LaunchedEffect
        if (noteId == null) {
            // New notes are shared with the current household by default.
            val share = shareIds.toMutableSet()
            // Sharing is updated only when the household is missing; for example, an empty share
            // set becomes one holding just the current household, sent with a null note id.
            if (session.householdId !in share) {
                share.add(session.householdId)
                vm.updateNoteSharing(null, share, onFailure = {})
            }
        } else {
            // When a different note arrives than the one the fields came from, dirty is cleared so
            // that note's stored values replace the fields.
            if (note.id != loadedId.value) {
                loadedId.value = note.id
                dirty.value = false
            }
            // Keep what the user has typed over the stored note.
            if (!dirty.value) {
                title.value = note.title
                body.value = note.body
                pinned.value = note.pinned
            }
        }
        // Set after both branches, so the form appears only once the fields hold their values.
        loaded.value = true
    }
    // Used by system back, the top bar back arrow and the check button alike. If either field has
    // text, it saves and leaves only through onSaved, so a failed save keeps the user here; with
    // both fields blank it leaves without saving.
    val back: () -> Unit = {
        if (title.value.isNotBlank() || body.value.isNotBlank()) {
            vm.saveNote(
                noteId = loadedId.value, title = title.value, body = body.value, pinned = pinned.value,
                markdown = null, attachmentId = null, shareWith = null,
                onSaved = onBack, onFailure = {},
            )
        } else {
            onBack()
        }
    }
    // Routes the system back gesture through the same save-or-leave path.
    BackHandler(onBack = back)
    Scaffold(
        topBar = {
            val detailLabel = noteId ?: context.getString(R.string.detail_new)
            HearthTopBar(
                title = stringResource(R.string.detail_title_with_id, context.getString(R.string.entity_note), detailLabel),
                onBack = back,
                actions = {
                    if (noteId != null) IconButton(onClick = { showDelete.value = true }) {
                        // Shown only for an existing note, since a new one has nothing stored to
                        // delete.
                        Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete))
                    }
                    IconButton(
                        onClick = back,
                        enabled = title.value.isNotBlank() || body.value.isNotBlank(),
                    ) {
                        // Disabled while both fields are blank, because back would then leave
                        // without saving anything.
                        Icon(Icons.Default.Check, contentDescription = stringResource(R.string.save))
                    }
                },
            )
            if (showDelete.value) {
                // Deletes loadedId when known, falling back to noteId, and leaves only through
                // onDone; onConfirm itself does not clear showDelete.
                ConfirmDialog(
                    title = stringResource(R.string.confirm_delete_note),
                    confirm = stringResource(R.string.delete),
                    onConfirm = { vm.deleteNote(loadedId.value ?: noteId, onDone = onBack, onFailure = {}) },
                    onDismiss = { showDelete.value = false },
                )
            }
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        if (!loaded.value) {
            // Shown until the load effect sets loaded; a new note starts loaded and skips it.
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else {
            // The whole form scrolls, so a long body cannot push the pin checkbox off screen.
            Column(
                modifier = Modifier
                    .padding(padding)
                    .padding(16.dp)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
            ) {
                // Each edit marks the form dirty before changing the value, so later loads keep
                // what was typed.
                OutlinedTextField(
                    value = title.value,
                    onValueChange = {
                        dirty.value = true
                        title.value = it
                    },
                    label = { Text(stringResource(R.string.field_title)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(Modifier.height(12.dp))
                // The body field starts at 200dp tall and grows with its text inside the scrolling
                // column.
                OutlinedTextField(
                    value = body.value,
                    onValueChange = {
                        dirty.value = true
                        body.value = it
                    },
                    label = { Text(stringResource(R.string.field_note_body)) },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 200.dp),
                )
                Spacer(Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Toggling the pin also sets dirty, so a reload of the stored note does not
                    // undo it.
                    Checkbox(
                        checked = pinned.value,
                        onCheckedChange = {
                            dirty.value = true
                            pinned.value = it
                        },
                    )
                    Text(stringResource(R.string.pin))
                }
                // Only a new note chooses here whether the household sees it.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.note_shared), Modifier.weight(1f))
                    Switch(
                        checked = shared,
                        onCheckedChange = {
                            vm.updateNoteSharing(null, if (it) setOf(session.householdId) else emptySet(), onFailure = {})
                        },
                        enabled = noteId == null,
                    )
                }
            }
        }
    }
}
