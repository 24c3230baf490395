/*
 * Top-level Compose UI: HearthRoot reads session state, connectivity and the user's theme from one
 * SessionViewModel and cross-fades between sign-in, the household picker and MainScaffold.
 * MainScaffold builds a navigation graph per household, with five bottom-bar tabs plus
 * full-screen routes that hide the bar. Every destination reads the same Session from
 * LocalSession, and route arguments are read back as strings, with empty as the fallback. LastCrash shows a crash trace stored in the app's files directory and deletes that
 * file once the user dismisses the dialog. OfflineBanner sits above all content whenever
 * connectivity is lost.
 */
package app.hearth.ui

import android.widget.Toast
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.StickyNote2
import androidx.compose.material.icons.filled.Pets
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

import app.hearth.HearthApp
import app.hearth.ui.auth.AuthScreen
import app.hearth.ui.cats.Pets
import app.hearth.ui.common.LocalSession
import app.hearth.ui.common.hearthViewModel
import app.hearth.ui.household.HouseholdPickerScreen
import app.hearth.ui.common.Session
import app.hearth.ui.theme.HearthTheme

/**
 * Decides which top-level experience to show: auth gate, household picker, or the
 * main scaffold with bottom navigation. Every screen shares one [Session].
 */
@Composable
fun HearthRoot(app: HearthApp) {
    // State, online status and the signed-in user all come from this single view model, so the
    // theme, the banner and the chosen screen always reflect the same session.
    val vm = hearthViewModel<SessionViewModel> { SessionViewModel(it) }
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the UI
    // does not consume updates while it is in the background.
    val state by vm.state.collectAsStateWithLifecycle()
    val online by vm.online.collectAsStateWithLifecycle()
    // Render with the signed-in user's theme; null (signed out) = the cozy default.
    val user by vm.user.collectAsStateWithLifecycle()
    HearthTheme(user?.theme) {
      // Shown once, over whichever screen the session is on.
      LastCrash()
      Column(Modifier.fillMaxSize().statusBarsPadding()) {
        // The banner is the first child of the Column, so it pushes content down instead of
        // overlapping it. It appears in every session state, including signed out.
        if (!online) OfflineBanner()
        // Each state change cross-fades over 220 ms in both directions. The `when` must cover
        // every SessionState case.
        androidx.compose.animation.AnimatedContent(
            targetState = state,
            transitionSpec = {
                fadeIn(androidx.compose.animation.core.tween(220)) togetherWith
                    fadeOut(androidx.compose.animation.core.tween(220))
            },
            label = "root",
            modifier = Modifier.fillMaxSize(),
        ) { s ->
            when (s) {
                is SessionState.SignedOut -> AuthScreen()
                is SessionState.NeedsHousehold -> HouseholdPickerScreen(vm.household, s.displayName)
                // The room strip of pets shows unless the user hid the pets.
                is SessionState.Ready -> MainScaffold(session = s.session, showPets = user?.hidePets == false, online = online)
            }
        }
      }
    }
}

/**
 * Surfaces the previous process death, once, with a copy-to-clipboard so you can paste the
 * trace into chat.
 */
@Composable
fun LastCrash() {
    val ctx = LocalContext.current
    // Read once: the last crash can't change while this process runs.
    var crash by remember {
        // A missing file and a failed read both give null, so the dialog never appears. remember
        // keeps the result across recompositions instead of rereading the file.
        mutableStateOf(java.io.File(ctx.filesDir, "last-crash.txt").takeIf { it.exists() }?.let { runCatching { it.readText() }.getOrNull() })
    }
    // A local copy avoids a pile of `!!`s while the dialog renders.
    val trace = crash ?: return
    val clipboard = LocalClipboardManager.current
    // The file is deleted first so the same trace is not shown on the next launch. Clearing
    // `crash` then makes the early `return` above remove the dialog on recomposition.
    fun done() {
        java.io.File(ctx.filesDir, "last-crash.txt").delete()
        crash = null
    }
    // Tapping outside the dialog, Dismiss, and Copy & dismiss all end in done(), so every path
    // removes the file.
    AlertDialog(
        onDismissRequest = ::done,
        title = { Text("Recovered from a crash") },
        text = {
            Column {
                Text(
                    "Hearth crashed last session. The error is below  copy it to Clipboard ("
                        + "then paste into the chat)  so it can be fixed.",
                )
                // The on-screen trace is cut to 12 lines, but the copy button puts the full text
                // on the clipboard, prefixed with a header line.
                Text(
                    trace,
                    maxLines = 12,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        },
        confirmButton = {
            TextButton(onClick = {
                clipboard.setText(AnnotatedString("Hearth crash:\n$trace"))
                Toast.makeText(ctx, "Copied", Toast.LENGTH_SHORT).show()
                done()
            }) { Text("Copy & dismiss") }
        },
        dismissButton = { TextButton(onClick = ::done) { Text("Dismiss") } },
    )
}

/** A slim, accurate note that we're not currently talking to the sanctuary. */
@Composable
fun OfflineBanner() {
    // Uses the theme's errorContainer color, so it follows whichever HearthTheme is active.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.errorContainer,
    ) {
        Text(
            "Offline  showing what's saved on this device. Changes will sync when you're back.",
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Each route string serves as both a NavHost destination and the test for showing the bottom bar.
 * The declaration order sets the bar order. A new entry needs a matching composable route below,
 * or tapping it has no destination.
 */
internal enum class Tab(val route: String, val label: String, val icon: ImageVector) {
    Lists("lists", "Lists", Icons.AutoMirrored.Filled.List),
    Recipes("recipes", "Recipes", Icons.Filled.MenuBook),
    Plan("plan", "Plan", Icons.Filled.CalendarToday),
    Notes("notes", "Notes", Icons.Filled.StickyNote2),
    Cats("cats", "Cats", Icons.Filled.Pets),
}

/**
 * Shown only for a Ready session. It owns navigation for one household, and all routes share its
 * session, showPets flag and the set of unlocked toys.
 */
@Composable
fun MainScaffold(session: Session, showPets: Boolean, online: Boolean) {
    // Ids of the unlocked toys in the current game.
    val container = (androidx.compose.ui.platform.LocalContext.current.applicationContext as HearthApp).container
    // With no keys, remember creates the game flow once for this composition. Collection starts at
    // null, so activeToys is empty until the first emission.
    val gameFlow = androidx.compose.runtime.remember { container.game.game() }
    val game by gameFlow.collectAsStateWithLifecycle(null)
    // For example, toys [a unlocked, b locked] give {a}; a null game or null toys give an empty
    // set.
    val activeToys = game?.toys?.filter { it.unlocked }?.map { it.id }?.toSet() ?: emptySet()
    // Keying on householdId creates a fresh nav controller when the household changes, so the old
    // back stack is dropped and navigation restarts at Lists.
    val nav = androidx.compose.runtime.key(session.householdId) { rememberNavController() }
    // Updates on every navigation, including back.
    val backStackEntry by nav.currentBackStackEntryFlow.collectAsState(initial = null)
    val destination = backStackEntry?.destination
    // Only the tab routes themselves show the bottom bar.
    val showBottomBar = Tab.entries.any { it.route == destination?.route }

    // When the bar is hidden the bottomBar slot is empty, so the full-screen routes get no bottom
    // padding.
    Scaffold(
        bottomBar = {
            if (!showBottomBar) return@Scaffold
            NavigationBar(
                containerColor = MaterialTheme.colorScheme.surface,
                tonalElevation = 0.dp,
            ) {
                Tab.entries.forEach { tab ->
                    NavigationBarItem(
                        selected = destination?.route == tab.route,
                        onClick = {
                            nav.navigate(tab.route) {
                                // Saving state when popping to the start, then restoring it, gives
                                // each tab its own stack. For example, Lists then a list, tap
                                // Cats, tap Lists again: you return to that list.
                                // launchSingleTop stops a repeat tap from stacking a second copy
                                // of the tab.
                                popUpTo(nav.graph.startDestinationId) { saveState = true }
                                launchSingleTop = true
                                restoreState = true
                            }
                        },
                        icon = { Icon(tab.icon, contentDescription = tab.label) },
                        label = { Text(tab.label) },
                    )
                }
            }
        },
    ) { padding ->
        Column(Modifier.padding(bottom = padding.calculateBottomPadding())) {
            Box(Modifier.weight(1f)) {
                // A route handed in by an intent (app.hearth.OPEN) opens once, then is cleared.
                val route by container.openRoute.collectAsStateWithLifecycle()
                LaunchedEffect(route) {
                    route?.let { nav.navigate(it); container.openRoute.value = null }
                }
                CompositionLocalProvider(LocalSession provides session) {
                    NavHost(nav, startDestination = Tab.Lists.route, modifier = Modifier.fillMaxSize()) {
                        HearthRootNavLambda(nav, 0)(this)
                    }
                }
            }
            if (showPets && online) {
                Pets(
                    { cat -> container.runDetached { container.game.pet(cat) } },
                    activeToys,
                    Modifier.padding(bottom = 2.dp),
                    game?.wardrobe.orEmpty(),
                )
            }
        }
    }
}
