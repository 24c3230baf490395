package app.hearth

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.hearth.stub.HearthStubServer
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.nio.file.Files
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The app under Robolectric against an in-process stand-in server, driven as a person would. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class TestApp {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    lateinit var server: HearthStubServer
    val address get() = "http://127.0.0.1:${server.port}"

    @Before
    fun startServer() {
        server = HearthStubServer(0, Files.createTempDirectory("hearth-stub").toFile(), "hearth-home").also { it.start() }
        System.setProperty("hearth.quickconnect", "$address/Serv.php")
    }

    /** Closes the app before its server, so none of its work is left calling a stopped server in the next test. */
    @After
    fun stopServer() {
        compose.activityRule.scenario.close()
        server.stop()
    }

    val app get() = compose.activity.application as HearthApp

    /** Signs out as the app's sign-out does, back to the sign-in screen. */
    fun signOut() {
        compose.runOnUiThread { app.container.auth.signOut() }
        waitFor("Server address")
    }

    fun field(label: String): SemanticsNodeInteraction = compose.onNode(hasText(label) and hasSetTextAction())

    fun type(label: String, value: String) = field(label).performTextReplacement(value)

    fun click(text: String) {
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    fun waitFor(text: String, substring: Boolean = false, timeout: Long = 10_000) {
        compose.waitUntil(timeout) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Waits until [done] holds while the app's main thread goes on with its work: waitUntil alone
     * runs that thread only for a condition that reads the screen.
     */
    fun waitForApp(timeout: Long = 10_000, done: () -> Boolean) = compose.waitUntil(timeout) { compose.waitForIdle(); done() }

    /**
     * Waits until the message [text] has gone. Its time on screen runs on the app's clock, which
     * this drives frame by frame, so a busy machine can't run the wait out; the next message shows
     * only after it.
     */
    fun messageGone(text: String, substring: Boolean = false) =
        compose.mainClock.advanceTimeUntil(15_000) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isEmpty() }

    /** Makes an account from the sign-in screen and waits for the household step. */
    fun signUp(name: String = "Ann", email: String = "ann@example.com", password: String = "secret123", serverAddress: String = address) {
        type("Server address", serverAddress)
        click("Create account")
        type("Name shown to others", name)
        type("Email", email)
        type("Password", password)
        compose.onNode(hasText("Create account") and hasClickAction() and !isSelectable()).performClick()
        waitFor("Welcome, ", substring = true)
    }

    /** Signs up and starts a household, ending on the Lists tab. */
    fun signUpWithHousehold(name: String = "Ann", email: String = "ann@example.com") {
        signUp(name, email)
        type("Household name", "Home")
        click("Create household")
        waitFor("Recipes")
    }

    /** Signs the current user out, then signs up [name], who joins that user's household by its invite code. */
    fun joinAs(name: String, email: String) {
        val code = runBlocking { app.container.households.household(app.container.pb.householdId!!).first()!!.inviteCode }
        signOut()
        signUp(name, email)
        type("Invite code", code)
        click("Join")
        waitFor("Recipes")
    }

    fun screenshot(name: String): File {
        val view = compose.activity.window.decorView
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bmp))
        val file = File("target/screenshots/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
