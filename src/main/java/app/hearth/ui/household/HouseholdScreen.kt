/*
 * Builds the household settings screen: a top bar with a rename action, a card for picking the
 * app's look and the pets toggle, and a card for linking a TV. The screen gets a
 * HouseholdViewModel built from the application's container and the current session, and observes
 * its state flows with lifecycle awareness. Most user choices go straight to a model method rather
 * than changing state here. Dialog visibility lives in local flags, and each dialog clears its
 * flag before calling the model, so it closes at once whatever the call does.
 */
package app.hearth.ui.household

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import app.hearth.HearthApp
import app.hearth.ui.HearthRootRecipeLambda
import app.hearth.ui.common.LocalSession
import app.hearth.ui.common.MessageEffect
import app.hearth.ui.common.sticker

/** Selectable looks: key, display name and description. */
val themes = listOf(
    Triple("fridge", "Fridge door", "Warm and playful, with sticky notes"),
    Triple("ledger", "Ledger", "Calm and neutral, numbers first"),
    Triple("strawberry", "Strawberry milkshake", "Pink, bubbly and sweet")
)

/**
 * The opt-in is needed because TopAppBar is marked as an experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HouseholdScreen(onBack: () -> Unit) {
    val session = LocalSession.current
    val context = LocalContext.current
    // The cast assumes the application class is HearthApp; any other Application makes it throw
    // ClassCastException when the screen is first composed.
    val container = (context.applicationContext as HearthApp).container
    // The initializer runs only when no HouseholdViewModel exists yet for the current owner, so
    // later recompositions reuse the same instance with the container and session captured the
    // first time.
    val model: HouseholdViewModel = viewModel {
        HouseholdViewModel(container, session)
    }
    // household is nullable; while it is null the title shows "Household" and the dialogs fall
    // back to an empty name or "this household".
    val household by model.household.collectAsStateWithLifecycle()
    val scanOnServer by model.scanOnServer.collectAsStateWithLifecycle()
    val scanWith by model.scanWith.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    MessageEffect(model, snackbar)
    val clipboard = LocalClipboardManager.current
    // rememberSaveable keeps an open dialog open across configuration changes such as rotation.
    var renaming by rememberSaveable { mutableStateOf(false) }
    var removing by rememberSaveable { mutableStateOf(false) }
    var showingInvite by remember { mutableStateOf(false) }
    var joining by rememberSaveable { mutableStateOf(false) }

    // The Scaffold's inner padding is applied before verticalScroll and the 16 dp after it, so the
    // bars are never covered and the 16 dp margin scrolls along with the cards.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(household?.name ?: "Household") },
                navigationIcon = { TextButton(onClick = onBack) { Text("Back") } },
                actions = { TextButton(onClick = { renaming = true }) { Text("Rename") } }
            )
        },
        snackbarHost = { SnackbarHost(snackbar) }
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each card collects its own flows from the model, so a change in theme or TV state
            // recomposes only that card.
            HouseholdCard(model, onJoin = { joining = true }, onLeave = { removing = true })
            LookCard(model)
            TvCard(model)
        }
    }

    if (renaming) {
        // The field is seeded from the current name only when the dialog enters composition; once
        // the dialog closes its saved state is dropped, so reopening it starts again from the
        // latest name.
        var newName by rememberSaveable { mutableStateOf(household?.name.orEmpty()) }
        // Save is disabled for blank input, so an empty or whitespace-only name such as "  " never
        // reaches rename.
        AlertDialog(
            onDismissRequest = { renaming = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        renaming = false
                        model.renameHousehold(newName)
                    },
                    enabled = newName.isNotBlank()
                ) { Text("Save") }
            },
            dismissButton = {
                TextButton(onClick = { renaming = false }) { Text("Cancel") }
            },
            title = { Text("Rename household") },
            text = {
                OutlinedTextField(value = newName, onValueChange = { newName = it }, singleLine = true)
            }
        )
    }

    if (joining) {
        // The code is prefilled from the session's pending join code, or starts empty when there
        // is none.
        var joinCode by rememberSaveable { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { joining = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        joining = false
                        model.join(joinCode)
                    },
                    enabled = joinCode.isNotBlank()
                ) { Text("Join") }
            },
            dismissButton = {
                TextButton(onClick = { joining = false }) { Text("Cancel") }
            },
            title = { Text("Join a household") },
            text = {
                OutlinedTextField(value = joinCode, onValueChange = { joinCode = it }, singleLine = true)
            }
        )
    }

    // The removal needs an explicit confirm; dismissing by tapping outside or pressing Cancel only
    // clears the flag.
    if (removing) {
        AlertDialog(
            onDismissRequest = { removing = false },
            confirmButton = {
                TextButton(onClick = {
                    removing = false
                    model.leaveHousehold()
                }) { Text("Leave") }
            },
            dismissButton = {
                TextButton(onClick = { removing = false }) { Text("Cancel") }
            },
            title = { Text("Leave ${household?.name ?: "this household"}?") },
            text = { Text("This can't be undone.") }
        )
    }
}

/** Who is in the household, its invite code, your name, and joining or leaving. */
@Composable
fun HouseholdCard(model: HouseholdViewModel, onJoin: () -> Unit, onLeave: () -> Unit) {
    val household by model.household.collectAsStateWithLifecycle()
    val user by model.user.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    var renamingSelf by rememberSaveable { mutableStateOf(false) }
    Box(Modifier.fillMaxWidth().sticker(MaterialTheme.colorScheme.surfaceContainerLowest, shadowOffset = 3.dp)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("People", style = MaterialTheme.typography.titleMedium)
            household?.members?.values?.forEach { Text(it.toString()) }
            Text("Invite code", style = MaterialTheme.typography.titleSmall)
            Text(household?.inviteCode.orEmpty(), fontFamily = FontFamily.Monospace)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = HearthRootRecipeLambda(clipboard, household, 3)) { Text("Copy") }
                OutlinedButton(onClick = HearthRootRecipeLambda(context, household, 6)) { Text("Share") }
                TextButton(onClick = model::regenerateInviteCode) { Text("New code") }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("You are ${user?.name.orEmpty()}", Modifier.weight(1f))
                TextButton(onClick = { renamingSelf = true }) { Text("Change your name") }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = onJoin) { Text("Join another") }
                TextButton(onClick = onLeave) { Text("Leave household") }
            }
        }
    }
    if (renamingSelf) {
        var newName by rememberSaveable { mutableStateOf(user?.name.orEmpty()) }
        AlertDialog(
            onDismissRequest = { renamingSelf = false },
            confirmButton = {
                TextButton(onClick = { renamingSelf = false; model.renameUser(newName) }, enabled = newName.isNotBlank()) { Text("Save") }
            },
            dismissButton = { TextButton(onClick = { renamingSelf = false }) { Text("Cancel") } },
            title = { Text("Your name") },
            text = { OutlinedTextField(value = newName, onValueChange = { newName = it }, singleLine = true) },
        )
    }
}

@Composable
fun LookCard(model: HouseholdViewModel) {
    val user by model.user.collectAsStateWithLifecycle()
    // Both cards use the same sticker styling with a 3-degree tilt on the lowest surface container
    // colour.
    Box(Modifier.fillMaxWidth().sticker(MaterialTheme.colorScheme.surfaceContainerLowest, shadowOffset = 3.dp)) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        )
        {
            Text("Look", style = MaterialTheme.typography.titleMedium)
            // A missing user or a blank theme falls back to "fridge". For example, a theme of ""
            // selects Fridge door and "ledger" selects Ledger, while a key not in themes leaves no
            // row selected.
            val current = user?.theme?.ifBlank { "fridge" } ?: "fridge"
            themes.forEach { (key, name, description) ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .selectable(
                            selected = current == key,
                            onClick = { model.changeLook(key) },
                            role = Role.RadioButton
                        )
                        .padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                )
                 {
                    // onClick is null because the whole Row is the selectable target with the
                    // radio role, so one tap anywhere on the row calls changeLook once and
                    // accessibility services announce a single radio item.
                    RadioButton(
                        selected = current == key,
                        onClick = null
                    )
                    Column(modifier = Modifier.padding(start = 8.dp)) {
                        Text(text = name, style = MaterialTheme.typography.bodyLarge)
                        Text(
                            text = description,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically)
             {
                Text("Let Haku and Milo roam around", modifier = Modifier.weight(1f))
                // The switch shows on while the user has not loaded yet, and otherwise shows the
                // inverse of hidePets; setPets receives the new checked state, so true means the
                // pets are shown.
                Switch(
                    checked = user == null || !user!!.hidePets,
                    onCheckedChange = { model.setPets(it) }
                )
            }
        }
    }
}

@Composable
fun TvCard(model: HouseholdViewModel) {
    // tvConnected is compared with == true below, so null is treated like not connected: the
    // button reads "Connect" and no Disconnect button appears.
    val tvConnected by model.tvConnected.collectAsStateWithLifecycle()
    val tvKey by model.tvKey.collectAsStateWithLifecycle()
    val clipboard = LocalClipboardManager.current
    Box(Modifier.fillMaxWidth().sticker(MaterialTheme.colorScheme.surfaceContainerLowest, shadowOffset = 3.dp)) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text("Show it on the TV", style = MaterialTheme.typography.titleMedium)
            Text(
                "PiDash can show your quests and how Haku and Milo are doing on the " +
                    "TV, and photo-quiz answers there count towards your quests.",
                style = MaterialTheme.typography.bodyMedium
            )
            val context = LocalContext.current
            // The Pair button is disabled and relabelled while pairing is true, which stops
            // repeated taps from starting a second pairing.
            val pairing by model.pairing.collectAsStateWithLifecycle()
            Button(
                onClick = HearthRootRecipeLambda(context, model, 7),
                enabled = !pairing
            ) { Text(if (pairing) "Pairing…" else "Pair") }
            Text(
                "In PiDash's settings on the TV, under Hearth, choose Connect with the " +
                    "Hearth app, then scan the code it shows. The phone needs to be on " +
                    "the same Wi-Fi as the TV.",
                style = MaterialTheme.typography.bodySmall
            )
            // The key is read once so the copy action keeps the value that was shown.
            val key = tvKey
            // A local val can be smart-cast to non-null here, which the delegated tvKey property
            // cannot.
            if (key != null) {
                Text(
                    "In PiDash's settings, under Hearth, enter the address ${model.serverLabel} and " +
                        "this key:",
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = key,
                    fontFamily = FontFamily.Monospace,
                    style = MaterialTheme.typography.bodySmall
                )
                // The lambda captures the local key, so it copies the exact text displayed above
                // even if tvKey changes before the tap.
                OutlinedButton(onClick = {
                    clipboard.setText(AnnotatedString(key))
                }) { Text("Copy key") }
                Text(
                    "The key is only shown now. Making a new one disconnects the old TV.",
                    style = MaterialTheme.typography.bodySmall
                )
            } else {
                // Without a visible key, the card offers to create one; when already connected the
                // same button replaces the key and a Disconnect action is added.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // connectTv handles both the first connection and a new key; only the label
                    // changes with tvConnected.
                    OutlinedButton(onClick = model::connectTv) {
                        Text(if (tvConnected == true) "Make a new key" else "Connect")
                    }
                    if (tvConnected == true) {
                        TextButton(onClick = model::disconnectTv) { Text("Disconnect") }
                    }
                }
            }
        }
    }
}
