package app.hearth

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.performClick
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test

/** Start, sign-in and account creation, the household step and the main screen's tabs. */
class StartTest : TestApp() {

    @Test
    fun opensOnSignInAndAnEmptyAddressSaysSo() {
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
        type("Server address", address)
        type("Email", "ann@example.com")
        type("Password", "wrong-password")
        signInButton().performClick()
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
        val code = runBlocking { app.container.households.household(household).first()!!.inviteCode }
        signOut()
        signUp("Bob", "bob@example.com")
        type("Invite code", "nope1234")
        click("Join")
        waitFor("invite code", substring = true)
        type("Invite code", code)
        click("Join")
        waitFor("Recipes")
        assertEquals(household, app.container.pb.householdId)
    }

    @Test
    fun aQuickConnectIdLeadsToTheServerAndIsKept() {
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
        assertEquals("", app.container.pb.store.quickConnectId)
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
        server.store.putDoc("tokens", app.container.pb.store.token, null)
        click("Recipes")
        waitFor("Server address")
        assertFalse(app.container.pb.isSignedIn)
    }

    @Test
    fun aCrashTraceIsShownOnceThenGone() {
        val trace = File(app.filesDir, "last-crash.txt")
        CrashLogHandler(null, app).uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        compose.activityRule.scenario.recreate()
        waitFor("Recovered from a crash")
        click("Dismiss")
        assertFalse(trace.exists())
    }

    private fun signInButton() = compose.onNode(hasText("Sign in") and hasClickAction() and !isSelectable())
}
