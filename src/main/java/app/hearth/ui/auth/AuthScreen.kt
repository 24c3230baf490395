/*
 * Builds the sign-in screen, which offers two routes picked by a tab index: requesting an emailed
 * link and redeeming a one-time code. AuthScreen owns all form state in saveable variables and
 * passes values and change callbacks down to two stateless panes, so the panes hold no state of
 * their own. Button clicks call requestMagicLink or verifyOtp on an AuthViewModel built from the
 * application container. Its busy flow disables both submit buttons while it is true. Both panes
 * read the same email variable, so an email typed on one tab appears on the other.
 */
package app.hearth.ui.auth

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import app.hearth.HearthApp
import app.hearth.ui.common.MessageEffect
import app.hearth.ui.theme.SpacingLg
import app.hearth.ui.theme.SpacingMd
import app.hearth.ui.theme.SpacingSm
import app.hearth.ui.theme.SpacingXs

/**
 * The sign-in screen: email magic-link login and one-time code entry.
 *
 * Every action is text with a test tag and a 48dp target.
 */
@Composable
fun AuthScreen() {
    // Requires the application object to be a HearthApp; otherwise the cast throws
    // ClassCastException when the screen is first composed.
    val container = (LocalContext.current.applicationContext as HearthApp).container
    // The factory runs only when no AuthViewModel is already stored for this owner, so the same
    // instance and its pending work survive recomposition and configuration changes.
    val auth: AuthViewModel = viewModel(factory = viewModelFactory { initializer { AuthViewModel(container) } })
    // Collected only while the lifecycle is at least STARTED; busy gates both submit buttons
    // below.
    val busy by auth.busy.collectAsStateWithLifecycle()
    // Held with remember rather than rememberSaveable, so a configuration change creates a fresh
    // host; the Scaffold's SnackbarHost and MessageEffect share this one instance.
    val snackbarHostState = remember { SnackbarHostState() }

    MessageEffect(auth, snackbarHostState)

    // Form state lives here rather than in the panes and survives configuration changes and
    // process recreation; tab is 0 for the magic link pane and 1 for the code pane.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    var email by rememberSaveable { mutableStateOf("") }
    var code by rememberSaveable { mutableStateOf("") }
    var displayName by rememberSaveable { mutableStateOf("") }
    // Controls whether the link notice and the switch-to-code button show: it is set after a
    // request, cleared by any email edit on the magic link pane, and left unchanged by email edits
    // on the code pane.
    var displayNameSet by rememberSaveable { mutableStateOf(false) }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { inner ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .padding(horizontal = SpacingMd)
                .testTag("auth_screen"),
        ) {
            // Vertical gaps use theme spacing tokens; fixed dp values appear only as minimum
            // heights.
            Spacer(Modifier.height(SpacingMd))
            // The wordmark.
            Text(
                text = "Hearth",
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(SpacingXs))
            Text(
                text = "Minimal by design.",
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.height(SpacingLg))

            TabRow(selectedTabIndex = tab) {
                Tab(
                    selected = tab == 0,
                    onClick = { tab = 0 },
                    text = { Text("Use magic link") },
                    modifier = Modifier.heightIn(min = 48.dp),
                )
                Tab(
                    selected = tab == 1,
                    onClick = { tab = 1 },
                    text = { Text("Use a code") },
                    modifier = Modifier.heightIn(min = 48.dp),
                )
            }
            Spacer(Modifier.height(SpacingMd))

            // Only one pane is composed at a time, and switching tabs discards the other pane's
            // layout but not the variables above.
            if (tab == 0) {
                MagicLinkPane(
                    email = email,
                    onEmailChange = { email = it; displayNameSet = false },
                    displayName = displayName,
                    onDisplayNameChange = { displayName = it },
                    displayNameShown = displayNameSet,
                    busy = busy,
                    onRequest = {
                        auth.requestMagicLink(email, displayName)
                        displayNameSet = true
                    },
                    onEnterCode = { tab = 1 },
                )
            } else {
                // This pane has no name field, so verifyOtp receives whatever was typed on the
                // magic link pane; code edits are stored exactly as typed, with no trimming or
                // length check here.
                OtpPane(
                    email = email,
                    onEmailChange = { email = it },
                    code = code,
                    onCodeChange = { code = it },
                    busy = busy,
                    onRedeem = { auth.verifyOtp(email, displayName, code) },
                )
            }
        }
    }
}

/**
 * Stateless magic link form that binds the email and name fields to the caller's variables. The
 * request button is enabled only when busy is false and both fields hold non-whitespace text, so
 * an email of three spaces keeps it disabled. When displayNameShown is true, it adds a notice and
 * a text button that calls onEnterCode to switch to the code tab.
 */
@Composable
private fun MagicLinkPane(
    email: String,
    onEmailChange: (String) -> Unit,
    displayName: String,
    onDisplayNameChange: (String) -> Unit,
    displayNameShown: Boolean,
    busy: Boolean,
    onRequest: () -> Unit,
    onEnterCode: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().testTag("pane_magic_link")) {
        Text(
            text = "We will send a single-use link. One tap on this device signs you in.",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(SpacingMd))
        OutlinedTextField(
            value = email,
            onValueChange = onEmailChange,
            label = { Text("Email") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .testTag("auth_email_field")
                .semantics { contentDescription = "Email address" },
        )
        Spacer(Modifier.height(SpacingSm))
        // Only the button below calls onRequest; this field passes no keyboard actions.
        OutlinedTextField(
            value = displayName,
            onValueChange = onDisplayNameChange,
            label = { Text("Name shown to others") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Go),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .testTag("auth_displayname_field")
                .semantics { contentDescription = "Display name" },
        )
        Spacer(Modifier.height(SpacingMd))
        // All three conditions must hold: with both fields filled but busy true, the button stays
        // disabled.
        Button(
            onClick = onRequest,
            enabled = !busy && email.isNotBlank() && displayName.isNotBlank(),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .testTag("auth_request_link"),
        ) { Text("Email me a link") }

        // The notice text does not depend on the request's outcome; only displayNameShown decides
        // whether it appears.
        if (displayNameShown) {
            Spacer(Modifier.height(SpacingMd))
            Text(
                text = "If an account exists, we have sent a link. Check the inbox you " +
                    "use most. There is no resend; request again if it does not arrive.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.testTag("dispatch_confirmation"),
            )
            Spacer(Modifier.height(SpacingSm))
            TextButton(
                onClick = onEnterCode,
                modifier = Modifier.heightIn(min = 48.dp).testTag("auth_enter_code"),
            ) { Text("Enter a one-time code instead") }
        }
    }
}

/**
 * Stateless code form that binds the email and code fields to the caller's variables. The sign-in
 * button is enabled only when busy is false and both fields contain non-whitespace text. Clicking
 * it calls onRedeem, which in AuthScreen sends the email, the name from the other tab and the
 * code.
 */
@Composable
private fun OtpPane(
    email: String,
    onEmailChange: (String) -> Unit,
    code: String,
    onCodeChange: (String) -> Unit,
    busy: Boolean,
    onRedeem: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().testTag("pane_otp")) {
        Text(
            text = "Enter the one-time code from your email. " +
                "Some providers reveal six to eight characters.",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(SpacingMd))
        OutlinedTextField(
            value = email,
            onValueChange = onEmailChange,
            label = { Text("Email") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .testTag("auth_otp_email")
                .semantics { contentDescription = "Email address" },
        )
        Spacer(Modifier.height(SpacingSm))
        // The Ascii keyboard allows letters as well as digits, and the field sets no length limit,
        // so codes of six to eight characters, as the hint above describes, all fit.
        OutlinedTextField(
            value = code,
            onValueChange = onCodeChange,
            label = { Text("Code") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii, imeAction = ImeAction.Go),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .testTag("auth_otp_code")
                .semantics { contentDescription = "One-time code" },
        )
        Spacer(Modifier.height(SpacingMd))
        Button(
            onClick = onRedeem,
            enabled = !busy && email.isNotBlank() && code.isNotBlank(),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .testTag("auth_redeem_code"),
        ) { Text("Sign in with code") }
    }
}
