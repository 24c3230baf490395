/*
 * Builds the sign-in screen: the server address, then two routes picked by a tab index: signing in
 * and creating an account (offered while the server allows signup). AuthScreen owns all form
 * state in saveable variables and passes values and change callbacks down to two stateless panes,
 * so the panes hold no state of their own. Button clicks call signIn or create on an
 * AuthViewModel built from the application container. Its busy flow disables both submit buttons
 * while it is true. Both panes read the same email and password variables, so what is typed on
 * one tab appears on the other.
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
import androidx.compose.ui.text.input.PasswordVisualTransformation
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
 * The sign-in screen: email and password sign-in, and account creation.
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
    val auth: AuthViewModel = viewModel(factory = viewModelFactory { initializer { AuthViewModel(container.auth) } })
    // Collected only while the lifecycle is at least STARTED; busy gates both submit buttons
    // below.
    val busy by auth.busy.collectAsStateWithLifecycle()
    val signup by auth.signupEnabled.collectAsStateWithLifecycle()
    // Held with remember rather than rememberSaveable, so a configuration change creates a fresh
    // host; the Scaffold's SnackbarHost and MessageEffect share this one instance.
    val snackbarHostState = remember { SnackbarHostState() }

    MessageEffect(auth, snackbarHostState)

    // Form state lives here rather than in the panes and survives configuration changes and
    // process recreation; tab is 0 for the sign-in pane and 1 for the account pane.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    var server by rememberSaveable { mutableStateOf(auth.savedServer) }
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var displayName by rememberSaveable { mutableStateOf("") }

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
            OutlinedTextField(
                value = server,
                onValueChange = { server = it },
                label = { Text("Server address") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Next),
                modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp).testTag("auth_server_field"),
            )
            Spacer(Modifier.height(SpacingMd))

            TabRow(selectedTabIndex = tab) {
                Tab(
                    selected = tab == 0,
                    onClick = { tab = 0 },
                    text = { Text("Sign in") },
                    modifier = Modifier.heightIn(min = 48.dp),
                )
                if (signup) Tab(
                    selected = tab == 1,
                    onClick = { tab = 1 },
                    text = { Text("Create account") },
                    modifier = Modifier.heightIn(min = 48.dp),
                )
            }
            Spacer(Modifier.height(SpacingMd))

            // Only one pane is composed at a time, and switching tabs discards the other pane's
            // layout but not the variables above.
            if (tab == 1 && signup) {
                CreateAccountPane(
                    email = email,
                    onEmailChange = { email = it },
                    displayName = displayName,
                    onDisplayNameChange = { displayName = it },
                    password = password,
                    onPasswordChange = { password = it },
                    busy = busy,
                    onRequest = { auth.create(server, displayName, email, password) },
                )
            } else {
                // The password is stored exactly as typed, with no trimming or length check
                // here; the server says what it accepts.
                SignInPane(
                    email = email,
                    onEmailChange = { email = it },
                    password = password,
                    onPasswordChange = { password = it },
                    busy = busy,
                    onRedeem = { auth.signIn(server, email, password) },
                )
            }
        }
    }
}

/**
 * Stateless account form that binds the name, email and password fields to the caller's
 * variables. The button is enabled only when busy is false and the name and email hold
 * non-whitespace text and a password is typed, so an email of three spaces keeps it disabled.
 */
@Composable
private fun CreateAccountPane(
    email: String,
    onEmailChange: (String) -> Unit,
    displayName: String,
    onDisplayNameChange: (String) -> Unit,
    password: String,
    onPasswordChange: (String) -> Unit,
    busy: Boolean,
    onRequest: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().testTag("pane_magic_link")) {
        Text(
            text = "New to this Hearth server? Make an account; your household comes next.",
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
        OutlinedTextField(
            value = password,
            onValueChange = onPasswordChange,
            label = { Text("Password") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Next),
            modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp).testTag("auth_password_field"),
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
            enabled = !busy && email.isNotBlank() && displayName.isNotBlank() && password.isNotEmpty(),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .testTag("auth_request_link"),
        ) { Text("Create account") }
    }
}

/**
 * Stateless sign-in form that binds the email and password fields to the caller's variables. The
 * sign-in button is enabled only when busy is false and both fields contain non-whitespace text.
 * Clicking it calls onRedeem, which in AuthScreen sends the server, the email and the password.
 */
@Composable
private fun SignInPane(
    email: String,
    onEmailChange: (String) -> Unit,
    password: String,
    onPasswordChange: (String) -> Unit,
    busy: Boolean,
    onRedeem: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().testTag("pane_otp")) {
        Text(
            text = "Sign in with the email and password of your Hearth account.",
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
        OutlinedTextField(
            value = password,
            onValueChange = onPasswordChange,
            label = { Text("Password") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Go),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .testTag("auth_otp_code")
                .semantics { contentDescription = "Password" },
        )
        Spacer(Modifier.height(SpacingMd))
        Button(
            onClick = onRedeem,
            enabled = !busy && email.isNotBlank() && password.isNotBlank(),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .testTag("auth_redeem_code"),
        ) { Text("Sign in") }
    }
}
