package app.hearth

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test: starts the app under Robolectric for a manual try (its name does not match
 * Surefire's *Test includes, so a plain `mvn test` skips it).
 *   mvn -q test -Dtest=LaunchApp [-Dsteps="click:Label;type:Label=value;wait:text"] [-Dshot=file.png]
 * Runs the steps in order (each waits for its text first), prints the semantics tree and writes a
 * PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun launch() {
        System.getProperty("steps").orEmpty().split(';').filter { it.isNotBlank() }.forEach { step ->
            val (verb, arg) = step.split(':', limit = 2)
            when (verb) {
                "type" -> {
                    val (label, value) = arg.split('=', limit = 2)
                    waitFor(label)
                    compose.onNode(hasText(label) and hasSetTextAction()).performTextReplacement(value)
                }
                // The last node with the text: a screen's button comes after a tab of the same name.
                "click" -> { waitFor(arg); compose.onAllNodesWithText(arg).onLast().performClick(); compose.waitForIdle() }
                else -> waitFor(arg)
            }
        }
        println(compose.onRoot().printToString())
        val view = compose.activity.window.decorView
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bmp))
        val out = File(System.getProperty("shot") ?: "target/screenshots/launch.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot written: ${out.absolutePath}")
    }
}
