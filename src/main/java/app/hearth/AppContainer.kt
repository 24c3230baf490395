/*
 * Builds the single PocketBase client from persisted session prefs and a WebView-backed cookie
 * jar, then hands that same client to every repository. The offline shopping cache reads sign-in
 * and household state from the client at call time and sends remote fetches and check toggles
 * through the shopping repository. Widget refreshes and process-lifetime work run in their own
 * coroutine scopes, and two state flows hold pending navigation and scanned recipe drafts.
 */
package app.hearth

import android.content.Context
import android.util.Log
import androidx.glance.appwidget.updateAll
import app.hearth.data.AuthRepository
import app.hearth.data.BrowserQuickConnect
import app.hearth.data.GameRepository
import app.hearth.data.HouseholdRepository
import app.hearth.data.NotesRepository
import app.hearth.data.OfflineShopping
import app.hearth.data.PantryRepository
import app.hearth.data.PlanRepository
import app.hearth.data.RecipeRepository
import app.hearth.data.SessionPrefs
import app.hearth.data.ShoppingRepository
import app.hearth.data.WebViewCookies
import app.hearth.data.model.Ingredient
import app.hearth.data.model.ListItem
import app.hearth.data.remote.PocketBase
import app.hearth.data.remote.QuickConnect
import app.hearth.recognition.RecipeScanner
import app.hearth.widget.ShoppingWidget
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/** Minimal manual DI container (one per process, via HearthApp). */
class AppContainer(app: HearthApp) {

    /**
     * Built first because the repositories below and the offline callbacks all read this client,
     * and Kotlin runs property initialisers in declaration order.
     */
    val pb: PocketBase = run {
        val prefs = SessionPrefs(app)
        val client = OkHttpClient.Builder()
            .cookieJar(WebViewCookies())
            .build()
        PocketBase(
            prefs,
            client,
            { message, e -> Log.w("Hearth", message, e) },
            { QuickConnect(it, BrowserQuickConnect(app)::resolve) }
        )
    }

    /**
     * Every repository shares the one pb instance rather than holding a client of its own.
     */
    val auth = AuthRepository(pb)
    val households = HouseholdRepository(pb)
    val shopping = ShoppingRepository(pb)
    val notes = NotesRepository(pb)
    val recipes = RecipeRepository(pb)
    val pantry = PantryRepository(pb)
    val game = GameRepository(pb)
    val plan = PlanRepository(pb)

    val offline: OfflineShopping = OfflineShopping(
        File(app.filesDir, "shopping"),
        object : OfflineShopping.Callbacks {
            // Returns true only when a household is also set, so a signed-in user without a
            // household counts as signed out for the offline cache.
            override val isSignedIn get() = pb.isSignedIn && pb.householdId != null
            override val householdId get() = pb.householdId ?: ""
            override val userId get() = pb.userId
            override suspend fun fetchRemote(householdId: String): List<ListItem> =
                shopping.fetchActiveItems(householdId)
            override suspend fun setChecked(itemId: String, checked: Boolean, userId: String?) {
                shopping.setChecked(itemId, checked)
            }
            override suspend fun add(listId: String, name: String, quantity: String) =
                shopping.addIngredients(listId, listOf(Ingredient(quantity, name)), null)
            override suspend fun delete(itemId: String) = pb.delete("items", itemId)
        },
        appScope = CoroutineScope(SupervisorJob() + kotlinx.coroutines.Dispatchers.IO),
        onWidgetData = { listId ->
            // Only refresh the widget when it shows the list that changed
            val widgetList = app.getSharedPreferences("widget", Context.MODE_PRIVATE).getString("list", null)
            if (widgetList == listId) {
                // updateAll suspends, so it is launched on the widget's scope; if the stored list
                // differs from the changed list, no widget work is done.
                ShoppingWidget.scope.launch { ShoppingWidget().updateAll(app) }
            }
        },
        runOnMain = { fn ->
            android.os.Handler(android.os.Looper.getMainLooper()).post(fn)
        }
    )

    val scanner = RecipeScanner(app, pb, auth)

    /**
     * App-lifetime scope for operations that must outlive an Activity. Tied to the process
     * rather than a lifecycleScope; see [runDetached].
     */
    @Suppress("DEPRECATION")
    val appScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + kotlinx.coroutines.Dispatchers.Main.immediate)

    init {
        // Whenever the server answers again, the changes queued meanwhile are sent.
        appScope.launch { pb.online.collect { if (it) offline.flush() } }
    }

    /** Pending navigation route requests. */
    val openRoute = kotlinx.coroutines.flow.MutableStateFlow<String?>(null)

    /** Draft recipe staged until the user opens the editor to review it. */
    val scanDraft = kotlinx.coroutines.flow.MutableStateFlow<RecipeScanner.Result?>(null)

    /** Runs [block] in [appScope]; failures are logged rather than propagated. */
    fun runDetached(block: suspend () -> Unit) {
        // The SupervisorJob keeps one failing launch from cancelling appScope, and the catch logs
        // the error so it never reaches the default uncaught-exception handler.
        appScope.launch {
            try {
                block()
            } catch (e: Exception) {
                Log.w("Hearth", "Background operation failed", e)
            }
        }
    }
}
