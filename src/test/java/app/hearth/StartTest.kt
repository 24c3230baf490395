/*
 * Covers getting into the app: signing up and in against the test server, restoring a saved
 * session, creating and joining a household, and resolving QuickConnect IDs. Most tests drive the
 * sign-in screen through TestApp's helpers. A few build the network clients directly, one against
 * a local HTTP server whose replies change between calls and one with an OkHttp event listener
 * that records which thread read each response. Crash recovery is checked by writing a trace
 * through the crash handler and then recreating the activity.
 */
package app.hearth

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.performClick
import app.hearth.data.remote.ApiException
import app.hearth.data.remote.PocketBase
import app.hearth.data.remote.QuickConnect
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** Start, sign-in and account creation, the household step and the main screen's tabs. */
class StartTest : TestApp() {

    @Test
    fun opensOnSignInAndAnEmptyAddressSaysSo() {
        // No server address was typed, so sign-in stops before any request.
        type("Email", "ann@example.com")
        type("Password", "secret123")
        signInButton().performClick()
        waitFor("Set the address of your Hearth server first.")
    }

    @Test
    fun accountSignsInAgainAndAWrongPasswordIsRefused() {
        signUp()
        click("Sign out")
        waitFor("Server address")
        // After signing out, the address has to be typed again.
        type("Server address", address)
        type("Email", "ann@example.com")
        type("Password", "wrong-password")
        signInButton().performClick()
        // The server's refusal text is shown, and a substring match allows for words around it.
        waitFor("Failed to authenticate.", substring = true)
        type("Password", "secret123")
        signInButton().performClick()
        waitFor("Welcome, Ann")
    }

    @Test
    fun aSavedSessionOutlivesARestart() {
        signUp()
        // A new container is what a new process builds from the phone's saved session.
        val restarted = AppContainer(app)
        // The saved user can be read straight from the new container before restore runs, and
        // restore must leave it set.
        assertEquals("ann@example.com", restarted.pb.user.value?.email)
        runBlocking { restarted.auth.restore() }
        assertNotNull(restarted.pb.user.value)
    }

    @Test
    fun householdIsCreatedJoinedByCodeAndEveryTabOpens() {
        signUpWithHousehold()
        for (tab in listOf("Recipes", "Plan", "Notes", "Cats", "Lists")) click(tab)
        screenshot("tabs")
        val household = app.container.pb.householdId!!
        // The invite code is taken from the first value of the household flow.
        val code = runBlocking { app.container.households.household(household).first()!!.inviteCode }
        signOut()
        signUp("Bob", "bob@example.com")
        type("Invite code", "nope1234")
        click("Join")
        // A wrong code brings an error that mentions the invite code.
        waitFor("invite code", substring = true)
        type("Invite code", code)
        click("Join")
        waitFor("Recipes")
        assertEquals(household, app.container.pb.householdId)
    }

    @Test
    fun aQuickConnectIdLeadsToTheServerAndIsKept() {
        // hearth-home is the ID the test server answers for, and signing up through it keeps the
        // ID in the store.
        signUp(serverAddress = "hearth-home")
        assertEquals("hearth-home", app.container.pb.store.quickConnectId)
    }

    @Test
    fun anUnknownQuickConnectIdIsRefused() {
        type("Server address", "nobody-home")
        type("Email", "ann@example.com")
        type("Password", "secret123")
        signInButton().performClick()
        waitFor("QuickConnect doesn't know the ID \"nobody-home\"", substring = true)
        // An unknown ID is not stored.
        assertEquals("", app.container.pb.store.quickConnectId)
    }

    @Test
    fun quickConnectDropsAnswersThatAreNotJsonAndKeepsTheExternalPort() {
        // A control service answering each mode (relay, direct) with the text given for it.
        val answers = ConcurrentHashMap(mapOf("relay" to "<html>Bad gateway</html>", "direct" to ""))
        val control = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        control.createContext("/") { exchange ->
            val mode = Regex("\"mode\":\"(\\w+)\"").find(exchange.requestBody.readBytes().decodeToString())!!.groupValues[1]
            val body = answers.getValue(mode).toByteArray()
            // A length of -1 tells HttpServer to send no body, which the empty answer needs.
            exchange.sendResponseHeaders(200, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        control.start()
        // Points QuickConnect at this local server, replacing the address TestApp set before the
        // test.
        System.setProperty("hearth.quickconnect", "http://127.0.0.1:${control.address.port}/Serv.php")
        val connect = QuickConnect(OkHttpClient()) { null }
        try {
            // With an HTML answer and an empty one, the ID is treated as unknown.
            val unknown = assertThrows(ApiException::class.java) { runBlocking { connect.resolve("hearth-home") } }
            assertTrue(unknown.message, unknown.message!!.startsWith("QuickConnect doesn't know"))
            // The relay's answer names the external HTTPS port; the direct one leaves it out.
            answers["relay"] = """{"errno":0,"id":"dsm_portal_https","server":{"fqdn":"127.0.0.1"},"service":{"port":5001,"ext_port":1}}"""
            answers["direct"] = """{"errno":0,"id":"dsm_portal_https","service":{"port":5001}}"""
            val unreached = assertThrows(ApiException::class.java) { runBlocking { connect.resolve("hearth-home") } }
            assertTrue(unreached.message, "• 127.0.0.1:1/hearth:" in unreached.message!!)
        } finally {
            // Stopped in finally, so a failed assertion still shuts the server.
            control.stop(0)
        }
    }

    @Test
    fun anAnswerIsReadOffTheMainThread() {
        // Whether each answer's body was read on the main thread, where Android refuses the network.
        val onMain = mutableListOf<Boolean>()
        val client = OkHttpClient.Builder().eventListener(object : EventListener() {
            // Called after a response body has been read, on the thread that read it.
            override fun responseBodyEnd(call: Call, byteCount: Long) { onMain += Looper.getMainLooper().isCurrentThread }
        }).build()
        // Shares the app's store but sends through the recording client, and the two lambdas do
        // nothing.
        val pb = PocketBase(app.container.pb.store, client, { _, _ -> }, { null })
        pb.store.serverUrl = address
        // The test runs on the main thread, as the screens' coroutines do.
        runBlocking { pb.send("GET", "api/hearth/config") }
        // Exactly one response was read, and it was read off the main thread.
        assertEquals(listOf(false), onMain)
    }

    @Test
    fun signOutFromTheHouseholdStepReturnsToSignIn() {
        signUp()
        click("Sign out")
        waitFor("Server address")
        assertFalse(app.container.pb.isSignedIn)
    }

    @Test
    fun aSessionTheServerEndedReturnsToSignIn() {
        signUpWithHousehold()
        // Removing the token on the server ends the session, and the request the Recipes tab makes
        // then brings the app back to sign-in.
        server.store.putDoc("tokens", app.container.pb.store.token, null)
        click("Recipes")
        waitFor("Server address")
        assertFalse(app.container.pb.isSignedIn)
    }

    @Test
    fun aCrashTraceIsShownOnceThenGone() {
        val trace = File(app.filesDir, "last-crash.txt")
        // Calling the handler directly writes the crash trace without stopping the test.
        CrashLogHandler(null, app).uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        // Recreating the activity stands for the next start, which finds the trace.
        compose.activityRule.scenario.recreate()
        waitFor("Recovered from a crash")
        click("Dismiss")
        // Dismissing deletes the trace file, so the notice shows only once.
        assertFalse(trace.exists())
    }

    /**
     * Excludes the selectable node that also reads "Sign in", leaving the button.
     */
    private fun signInButton() = compose.onNode(hasText("Sign in") and hasClickAction() and !isSelectable())
}
