/*
 * The household step after sign-in, for a user who has none yet: a greeting, a card that creates a
 * household and a card that joins one by its invite code, and a way to sign out.
 */
package app.hearth.ui.household

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.hearth.ui.common.MessageEffect

/**
 * The user has no household at this step, so the screen offers create or join; name only feeds the
 * greeting, and a blank name falls back to a generic word.
 */
@Composable
fun HouseholdPickerScreen(model: HouseholdSetupViewModel, name: String) {
    // While busy is true both buttons are disabled, so a second create or join cannot start until
    // the running one ends.
    val busy by model.busy.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    // Messages and their Undo from the model appear in this scaffold's snackbar host.
    MessageEffect(model, snackbar)
    // rememberSaveable keeps both typed fields across rotation and process recreation, unlike
    // plain remember.
    var householdName by rememberSaveable { mutableStateOf("") }
    var code by rememberSaveable { mutableStateOf("") }

    Scaffold(snackbarHost = { SnackbarHost(snackbar) }) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // A name of only spaces counts as blank, so "  " gives "Welcome, there".
            Text("Welcome, " + (if (name.isBlank()) "there" else name), style = MaterialTheme.typography.headlineSmall)
            Text("Everything in Hearth belongs to a household: the people you cook and shop with.")
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Start a household", style = MaterialTheme.typography.titleMedium)
                    OutlinedTextField(householdName, { householdName = it }, Modifier.fillMaxWidth(), label = { Text("Household name") }, singleLine = true)
                    // The household name is sent as typed, untrimmed; the button needs some
                    // non-space text.
                    Button({ model.create(householdName) }, enabled = !busy && householdName.isNotBlank()) { Text("Create household") }
                }
            }
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Join a household", style = MaterialTheme.typography.titleMedium)
                    OutlinedTextField(code, { code = it }, Modifier.fillMaxWidth(), label = { Text("Invite code") }, singleLine = true)
                    // The code is trimmed before join, so " AB12 " is sent as "AB12", and a field
                    // of only spaces keeps the button disabled.
                    Button({ model.join(code.trim()) }, enabled = !busy && code.isNotBlank()) { Text("Join") }
                }
            }
            // Sign out is not tied to busy and stays available while a request runs.
            TextButton(model::signOut) { Text("Sign out") }
        }
    }
}
