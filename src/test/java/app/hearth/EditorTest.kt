/*
 * Drives the recipe editor through Compose semantics and checks what lands in the server store's
 * "recipes" records. There are three scenarios: a recipe written by hand, a recipe imported from a
 * page served by an in-process JDK HttpServer on a loopback port, and recipes scanned from PNGs
 * drawn here and handed back as picker or camera results through Robolectric shadows. The private
 * helpers find inputs by their label plus a set-text action, and scroll the screen's single
 * scrollable container before reading a value. They also flatten saved JSON ingredients into
 * "quantity|name" strings, so one list comparison checks both the split and the order.
 */
package app.hearth

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import app.hearth.stub.s
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Writing a recipe by hand, importing one from a page, and scanning one from a photo. */
class EditorTest : TestApp() {
    /**
     * A getter, so each read queries the store again and an assertion made after Save sees the
     * records as they are then.
     */
    private val recipes get() = server.store.all("recipes")

    private fun tap(text: String, description: String) {
        // Matches either the visible text or the content description, so one call works on
        // whichever screen variant is showing. onNode needs exactly one match, so if both variants
        // were on screen the call would fail.
        compose.onNode(hasText(text) or hasContentDescription(description)).performClick()
        compose.waitForIdle()
    }

    /**
     * Only editable nodes carrying the label; repeated rows come back in screen order, so index 0
     * is the first ingredient row.
     */
    private fun fields(label: String) = compose.onAllNodes(hasText(label) and hasSetTextAction())

    /**
     * Assumes exactly one scrollable container on screen; onNode fails on zero or several.
     */
    private fun scrollTo(text: String) = compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))

    private fun textOf(label: String): String {
        // Scrolls the labelled input into the tree first, then reads EditableText, which is the
        // typed value rather than the label.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(label) and hasSetTextAction())
        return field(label).fetchSemanticsNode().config[SemanticsProperties.EditableText].text
    }

    private fun texts(label: String): List<String> {
        // "Add ingredient" sits after the ingredient rows, so scrolling to it brings every row
        // into the tree before they are collected; a single empty row yields listOf("").
        scrollTo("Add ingredient")
        return fields(label).fetchSemanticsNodes().map { it.config[SemanticsProperties.EditableText].text }
    }

    /**
     * Example: quantity "200 g" and name "flour" become "200 g|flour". A missing or non-array
     * field fails here with a cast exception.
     */
    private fun ingredients(recipe: JsonObject) = (recipe["ingredients"] as JsonArray).map { (it as JsonObject).s("quantity") + "|" + it.s("name") }

    /**
     * Steps are stored as plain strings; an element that is an object would make jsonPrimitive
     * throw.
     */
    private fun steps(recipe: JsonObject) = (recipe["steps"] as JsonArray).map { it.jsonPrimitive.content }

    @Test
    fun recipeWrittenByHandSavesOpensAndEditsAndAnEmptyTitleIsRefused() {
        signUpWithHousehold()
        click("Recipes")
        click("Write")
        waitFor("New recipe")
        type("Title", "Pancakes")
        // Index 0 exists without clicking Add ingredient, so a new recipe opens with one empty
        // ingredient row.
        fields("Amount")[0].performTextReplacement("200 g")
        fields("Ingredient")[0].performTextReplacement("flour")
        scrollTo("Add ingredient")
        click("Add ingredient")
        // Index 1 only exists because Add ingredient was clicked just before.
        fields("Amount")[1].performTextReplacement("2")
        fields("Ingredient")[1].performTextReplacement("eggs")
        scrollTo("Step 1")
        type("Step 1", "Whisk everything.")
        scrollTo("Add step")
        click("Add step")
        scrollTo("Step 2")
        type("Step 2", "Fry in a hot pan.")
        scrollTo("Add tags, comma separated")
        // "#Breakfast" is typed, and the chip and the stored tag are both expected as "breakfast",
        // without the hash and in lower case.
        type("Add tags, comma separated", "#Breakfast")
        compose.onNodeWithContentDescription("Add tag").performClick()
        waitFor("breakfast")
        click("Save")
        waitFor("Recipe")
        // single() fails if Save made no record or more than one.
        val saved = recipes.single()
        assertEquals("Pancakes", saved.s("title"))
        assertEquals(listOf("200 g|flour", "2|eggs"), ingredients(saved))
        assertEquals(listOf("Whisk everything.", "Fry in a hot pan."), steps(saved))
        // Compares the JSON text of the tags array, so both the element and its quoting must
        // match.
        assertEquals("[\"breakfast\"]", saved["tags"].toString())

        // The placeholder detail screen has an Edit button, the real one an "Edit recipe" icon.
        tap("Edit", "Edit recipe")
        waitFor("Edit recipe")
        // Polls because the editor is filled after it opens; reading the title at once could see
        // an empty field.
        compose.waitUntil(10_000) { textOf("Title") == "Pancakes" }
        // A lone space counts as blank, so Save is refused with the validation message below.
        type("Title", " ")
        click("Save")
        waitFor("title: Cannot be blank.")
        // Checked after the refusal: the stored title is still the old one.
        assertEquals("Pancakes", recipes.single().s("title"))
        type("Title", "Fluffy pancakes")
        click("Save")
        waitFor("Recipe")
        assertEquals("Fluffy pancakes", recipes.single().s("title"))
        // The ingredients survive an edit that only touched the title.
        assertEquals(listOf("200 g|flour", "2|eggs"), ingredients(recipes.single()))
    }

    @Test
    fun importFromALocalPageFillsTheEditorAndAPageWithoutARecipeSaysSo() {
        // A schema.org Recipe in JSON-LD. The assertions expect "4 servings" to become Servings
        // "4", and "2 tbsp olive oil" to split into quantity "2 tbsp" and name "olive oil".
        val soup = """{"@context":"https://schema.org","@type":"Recipe","name":"Tomato soup","description":"A quick red soup.",
            "recipeYield":"4 servings","recipeIngredient":["2 tbsp olive oil","1 onion","800 g tomatoes"],
            "recipeInstructions":[{"@type":"HowToStep","text":"Soften the onion in the oil."},
            {"@type":"HowToStep","text":"Add the tomatoes and simmer for 20 minutes."}],"keywords":"soup, quick"}"""
        // Request path to page body; getValue throws for any other path, so an unexpected request
        // fails inside the handler.
        val pages = mapOf(
            "/plain.html" to "<html><body><h1>Hello</h1></body></html>",
            "/soup.html" to "<html><head><script type=\"application/ld+json\">$soup</script></head><body>Soup</body></html>",
        )
        // Port 0 lets the OS pick a free port, which is read back when the base address is built.
        val site = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        site.createContext("/") { exchange ->
            val body = pages.getValue(exchange.requestURI.path).toByteArray()
            exchange.responseHeaders.set("Content-Type", "text/html; charset=utf-8")
            // The length is the byte count of the UTF-8 body, which is what the Content-Length
            // header needs.
            exchange.sendResponseHeaders(200, body.size.toLong())
            // Closing the response body completes the exchange.
            exchange.responseBody.use { it.write(body) }
        }
        site.start()
        try {
            val base = "http://127.0.0.1:${site.address.port}"
            signUpWithHousehold()
            click("Recipes")
            tap("Import from a link", "Import from a link")
            type("Recipe page address", "$base/plain.html")
            click("Import")
            // plain.html carries no JSON-LD, so the import reports that no recipe was found
            // instead of filling the editor.
            waitFor("No recipe found on that page.")
            type("Recipe page address", "$base/soup.html")
            click("Import")
            // The notice names the host, and the same host is stored as the recipe's source.
            waitFor("From 127.0.0.1. Check it, then save.")
            assertEquals("Tomato soup", textOf("Title"))
            assertEquals("A quick red soup.", textOf("Description"))
            assertEquals("4", textOf("Servings"))
            click("Save")
            waitFor("Recipe")
            val saved = recipes.single()
            assertEquals(listOf("2 tbsp|olive oil", "1|onion", "800 g|tomatoes"), ingredients(saved))
            assertEquals(listOf("Soften the onion in the oil.", "Add the tomatoes and simmer for 20 minutes."), steps(saved))
            assertEquals("127.0.0.1", saved.s("source"))
        } finally {
            // In finally, so the listener is released even when an assertion fails; 0 means no
            // grace period.
            site.stop(0)
        }
    }

    /** A white picture with [lines] printed on it, as the person trying the app would photograph. */
    private fun photo(name: String, lines: List<String>): File {
        // The height grows 56 px per line with a floor of six lines: the blank photo is
        // 80+56*6=416 px tall, and the nine-line soup photo is 80+56*9=584 px.
        val bitmap = Bitmap.createBitmap(900, 80 + 56 * maxOf(lines.size, 6), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply { color = Color.BLACK; textSize = 34f; isAntiAlias = true }
        // Line i has its baseline at y=70+56*i, so the ninth line sits at 518, inside the 584 px
        // height.
        lines.forEachIndexed { i, line -> canvas.drawText(line, 40f, 70f + 56 * i, paint) }
        // Named per photo in the activity's cache dir, so two photos don't overwrite each other.
        val file = File(compose.activity.cacheDir, "$name.png")
        // PNG is lossless, so the quality argument has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Chooses [file] in the photo picker the scan screen opens. */
    private fun choose(file: File) {
        // The click starts the picker, which Robolectric records instead of launching.
        click("Choose from gallery")
        compose.runOnUiThread {
            val activity = shadowOf(compose.activity)
            // Pops the recorded launch; if nothing was started it is null and the next line
            // throws.
            val picker = activity.nextStartedActivityForResult
            // Delivers a successful result whose data is the file Uri, as a picker would; this
            // runs on the UI thread because result callbacks touch the activity.
            activity.receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
    }

    /** Takes [file] as the picture with the camera the scan screen opens; the camera writes where it is asked to. */
    private fun takePhoto(file: File) {
        // The camera result carries no data, so the picture has to be placed where the app reads
        // it.
        click("Take a photo")
        compose.runOnUiThread {
            val activity = shadowOf(compose.activity)
            val camera = activity.nextStartedActivityForResult
            // Copied before the result is delivered, since delivering the result starts the read;
            // overwrite lets a second capture replace the first.
            file.copyTo(File(compose.activity.cacheDir, "scans/photo.jpg"), overwrite = true)
            activity.receiveResult(camera.intent, Activity.RESULT_OK, Intent())
        }
    }

    @Test
    fun scannedPhotoFillsTheEditorAndAPhotoWithoutTextOpensItBlank() {
        signUpWithHousehold()
        click("Recipes")
        click("Scan a recipe")
        waitFor("Choose from gallery")
        choose(photo("blank", emptyList()))
        // The longer timeout allows for on-device text recognition.
        waitFor("Read on the phone", substring = true, timeout = 30_000)
        assertEquals("", textOf("Title"))
        // With no text found, the editor still shows one empty ingredient row.
        assertEquals(listOf(""), texts("Ingredient"))
        // Discarding leaves the editor without saving, so the recipe store stays empty for the
        // later single() check.
        compose.onNodeWithContentDescription("Discard changes").performClick()

        // Several nodes carry this text, so the first one is clicked.
        compose.onAllNodes(hasText("Scan a recipe"))[0].performClick()
        waitFor("Choose from gallery")
        takePhoto(photo("soup", listOf(
            "Tomato Soup", "Serves 4", "Ingredients", "2 tbsp olive oil", "1 onion", "800 g tomatoes",
            "Method", "1. Soften the onion in the oil.", "2. Add the tomatoes and simmer for 20 minutes.",
        )))
        waitFor("Read on the phone", substring = true, timeout = 30_000)
        assertEquals("Tomato Soup", textOf("Title"))
        assertEquals("4", textOf("Servings"))
        // The name fields hold only names; the quantities are kept separately, as the saved
        // "quantity|name" strings show.
        assertEquals(listOf("olive oil", "onion", "tomatoes"), texts("Ingredient"))
        click("Save")
        waitFor("Recipe")
        val saved = recipes.single()
        assertEquals(listOf("2 tbsp|olive oil", "1|onion", "800 g|tomatoes"), ingredients(saved))
        assertEquals(listOf("Soften the onion in the oil.", "Add the tomatoes and simmer for 20 minutes."), steps(saved))
    }
}
