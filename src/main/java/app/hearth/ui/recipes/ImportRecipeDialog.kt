/*
 * Asks for a recipe page's address and imports it through RecipesViewModel.importFrom; once the
 * server has read the page, onImported opens the editor with its fields.
 */
package app.hearth.ui.recipes

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.window.DialogProperties
import app.hearth.R

@Composable
fun ImportRecipeDialog(model: RecipesViewModel, onDismiss: () -> Unit, onImported: () -> Unit) {
    val url = remember { mutableStateOf("") }
    val importing by model.importing.collectAsState()
    val error by model.importError.collectAsState()
    AlertDialog(
        onDismissRequest = onDismiss,
        // The dialog keeps its own 280-560dp width; the platform width also froze it under
        // Robolectric with a set screen size (robolectric#8460).
        properties = DialogProperties(usePlatformDefaultWidth = false),
        title = { Text(stringResource(R.string.import_title)) },
        text = {
            Column {
                OutlinedTextField(
                    url.value, { url.value = it }, label = { Text(stringResource(R.string.import_address)) },
                    singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
                )
                if (importing) Text(stringResource(R.string.import_working))
                error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        },
        confirmButton = {
            TextButton(onClick = { model.importFrom(url.value) { onDismiss(); onImported() } }, enabled = !importing && url.value.isNotBlank()) {
                Text(stringResource(R.string.import_action))
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
