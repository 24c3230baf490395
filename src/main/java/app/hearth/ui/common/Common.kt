/*
 * Small pieces every screen shares: the top bar, the empty state, the confirm dialog, the message
 * snackbar, sharing text, and the signed-in session as a composition local.
 */
package app.hearth.ui.common

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.filterNotNull

/** The signed-in session of the screens under MainScaffold. */
val LocalSession = staticCompositionLocalOf<Session> { error("No session provided") }

/**
 * The back arrow is drawn only when onBack is given, so a top-level screen passes nothing and gets
 * a bare title; actions are handed to TopAppBar as they are and fill its trailing row.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HearthTopBar(title: String, onBack: (() -> Unit)? = null, actions: @Composable RowScope.() -> Unit = {}) {
    TopAppBar(
        title = { Text(title) },
        navigationIcon = {
            if (onBack != null) IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
        },
        actions = actions,
    )
}

/**
 * The caller's modifier is applied before fillMaxSize and the 32dp padding, so padding passed in,
 * such as a Scaffold's content padding, sits outside the inner 32dp and both add up.
 */
@Composable
fun EmptyState(title: String, body: String, modifier: Modifier = Modifier) {
    Column(
        modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(title, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        Text(body, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
    }
}

/** Shown while [title] is not null. */
@Composable
fun ConfirmDialog(title: String?, confirm: String, onDismiss: () -> Unit, onConfirm: () -> Unit, body: String? = null) {
    // Returning before AlertDialog makes a null title show nothing, so the caller controls
    // visibility through title alone; neither button clears it, so onDismiss and onConfirm must
    // set the caller's state back to null or the dialog stays up.
    if (title == null) return
    // A null body turns the text slot itself into null, so the dialog has no body area at all
    // rather than an empty one.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = body?.let { { Text(it) } },
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirm) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/** Shows each message of [vm] once, with Undo when the view model offers one. */
@Composable
fun MessageEffect(vm: HearthViewModel, snackbar: SnackbarHostState) {
    // Keyed on vm, so the collector starts once per view model and is not restarted by
    // recomposition; it is cancelled when this effect leaves composition.
    LaunchedEffect(vm) {
        vm.message.filterNotNull().collect { text ->
            val undo = vm.undo
            // The message is cleared before the snackbar is shown, so it is consumed once; because
            // collect handles one value at a time and showSnackbar suspends, the next message
            // waits until this snackbar is gone.
            vm._message.value = null
            val result = snackbar.showSnackbar(text, actionLabel = if (undo != null) "Undo" else null)
            // Only a tap on the action returns ActionPerformed; a timeout or swipe returns
            // Dismissed and undo is not called.
            if (result == SnackbarResult.ActionPerformed) undo?.invoke()
        }
    }
}

fun shareText(context: Context, title: String, text: String) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text)
    // The chooser lets the user pick a target each time, and FLAG_ACTIVITY_NEW_TASK allows
    // starting it from a context that is not an activity.
    context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
