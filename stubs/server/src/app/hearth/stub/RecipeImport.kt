/*
 * Stand-in for the Hearth server (PocketBase-style, plus api/hearth routes): POST api/hearth/import.
 * Fetches an http(s) page, finds a schema.org Recipe in its application/ld+json blocks (also inside
 * arrays, @graph and mainEntity) and answers {title, description, servings, ingredients:[{quantity,
 * name}], steps, tags, photo?}, the photo as a data URI when the image can be fetched.
 */
package app.hearth.stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import java.util.Base64

object RecipeImport {
    private val client = HttpClient.newBuilder()
        .followRedirects(HttpClient.Redirect.NORMAL)
        .connectTimeout(Duration.ofSeconds(10))
        .build()

    private const val UNITS = "cups?|c|tbsps?|tablespoons?|tsps?|teaspoons?|g|grams?|kg|kilograms?|mg|ml|millilit(?:er|re)s?|l|lit(?:er|re)s?|" +
        "dl|cl|oz|ounces?|lbs?|pounds?|pints?|quarts?|cloves?|cans?|tins?|packs?|packets?|pinch(?:es)?|handfuls?|slices?|" +
        "pieces?|bunch(?:es)?|sprigs?|sticks?|stalks?|heads?|dash(?:es)?|jars?"
    private val AMOUNT = Regex(
        """^((?:\d+\s+\d+/\d+|\d+/\d+|\d+(?:[.,]\d+)?\s*[½¼¾⅓⅔⅛]?|[½¼¾⅓⅔⅛])(?:\s*(?:-|–|to)\s*\d+(?:[.,/]\d+)?)?(?:\s*(?:$UNITS)\.?(?=\s|$))?)\s*(?:of\s+)?(.*)$""",
        RegexOption.IGNORE_CASE,
    )

    fun run(url: String): JsonObject {
        val uri = runCatching { URI(url.trim()) }.getOrNull()?.takeIf { it.scheme in setOf("http", "https") && !it.host.isNullOrEmpty() }
            ?: throw fieldError("url", "validation_invalid_url", "Must be a valid http or https address.")
        val page = fetch(uri) ?: throw ApiError(400, "Couldn't open that page.")
        val html = page.second.toString(Charsets.UTF_8)
        val blocks = Regex("""<script[^>]*type\s*=\s*["']?application/ld\+json["']?[^>]*>(.*?)</script>""", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
            .findAll(html).mapNotNull { parseJson(it.groupValues[1].trim()) }
        val recipe = blocks.firstNotNullOfOrNull { find(it) } ?: throw ApiError(400, "No recipe found on that page.")
        return JsonObject(buildMap {
            put("title", json(clean(text(recipe["name"]))))
            put("description", json(clean(text(recipe["description"]))))
            servings(recipe["recipeYield"])?.let { put("servings", json(it)) }
            put("ingredients", json(strings(recipe["recipeIngredient"] ?: recipe["ingredients"]).map { split(clean(it)) }))
            put("steps", json(steps(recipe["recipeInstructions"])))
            val tags = (strings(recipe["keywords"]) + strings(recipe["recipeCategory"]) + strings(recipe["recipeCuisine"]))
                .flatMap { it.split(',') }.map { clean(it) }.filter { it.isNotEmpty() }.distinctBy { it.lowercase() }
            put("tags", json(tags))
            photo(uri, recipe["image"])?.let { put("photo", json(it)) }
        })
    }

    /** Splits "2 cups flour" into quantity "2 cups" and name "flour". */
    fun split(line: String): JsonObject {
        val match = AMOUNT.find(line.trim())
        val name = match?.groupValues?.get(2)?.trim().orEmpty()
        return if (match == null || name.isEmpty()) obj("quantity" to "", "name" to line.trim())
        else obj("quantity" to match.groupValues[1].trim(), "name" to name)
    }

    private fun fetch(uri: URI): Pair<String, ByteArray>? = runCatching {
        val request = HttpRequest.newBuilder(uri).timeout(Duration.ofSeconds(15)).header("User-Agent", "Hearth recipe import").GET().build()
        val response = client.send(request, HttpResponse.BodyHandlers.ofByteArray())
        if (response.statusCode() !in 200..299) null
        else response.headers().firstValue("Content-Type").orElse("") to response.body()
    }.getOrNull()

    private fun isRecipe(node: JsonObject): Boolean =
        (listOfNotNull(node["@type"] as? JsonPrimitive) + ((node["@type"] as? JsonArray) ?: emptyList()))
            .any { (it as? JsonPrimitive)?.content?.substringAfterLast('/')?.substringAfterLast(':') == "Recipe" }

    private fun find(node: JsonElement?): JsonObject? = when (node) {
        is JsonArray -> node.firstNotNullOfOrNull { find(it) }
        is JsonObject -> if (isRecipe(node)) node else find(node["@graph"]) ?: find(node["mainEntity"])
        else -> null
    }

    private fun text(node: JsonElement?): String = when (node) {
        is JsonPrimitive -> if (node is JsonNull) "" else node.content
        is JsonArray -> text(node.firstOrNull())
        is JsonObject -> text(node["text"] ?: node["name"] ?: node["url"])
        else -> ""
    }

    private fun strings(node: JsonElement?): List<String> = when (node) {
        is JsonArray -> node.map { text(it) }.filter { it.isNotBlank() }
        null, is JsonNull -> emptyList()
        else -> listOf(text(node)).filter { it.isNotBlank() }
    }

    private fun servings(node: JsonElement?): Int? =
        strings(node).firstNotNullOfOrNull { Regex("\\d+").find(it)?.value?.toIntOrNull() }

    /** Instructions as text, a list of texts, HowToSteps or HowToSections of them. */
    private fun steps(node: JsonElement?): List<String> = when (node) {
        is JsonArray -> node.flatMap { steps(it) }
        is JsonObject -> node["itemListElement"]?.let { steps(it) } ?: listOf(clean(text(node))).filter { it.isNotEmpty() }
        is JsonPrimitive -> text(node).replace(Regex("(?i)<br\\s*/?>|</p>|</li>"), "\n").split('\n').map { clean(it) }.filter { it.isNotEmpty() }
        else -> emptyList()
    }

    private fun photo(page: URI, node: JsonElement?): String? {
        val address = text(node).ifBlank { return null }
        val uri = runCatching { page.resolve(address.trim()) }.getOrNull()?.takeIf { it.scheme in setOf("http", "https") } ?: return null
        val (type, bytes) = fetch(uri) ?: return null
        if (!type.startsWith("image/") || bytes.isEmpty() || bytes.size > 8_000_000) return null
        return "data:${type.substringBefore(';').trim()};base64," + Base64.getEncoder().encodeToString(bytes)
    }

    /** Drops tags, decodes the common entities and folds whitespace. */
    private fun clean(text: String): String {
        val named = mapOf("amp" to "&", "lt" to "<", "gt" to ">", "quot" to "\"", "apos" to "'", "nbsp" to " ")
        return text.replace(Regex("<[^>]*>"), " ")
            .replace(Regex("&(#x?[0-9a-fA-F]+|[a-zA-Z]+);")) { m ->
                val code = m.groupValues[1].lowercase()
                val number = if (code.startsWith("#x")) code.drop(2).toIntOrNull(16) else if (code.startsWith("#")) code.drop(1).toIntOrNull() else null
                number?.takeIf { Character.isValidCodePoint(it) }?.let { String(Character.toChars(it)) } ?: named[code] ?: m.value
            }
            .replace(Regex("\\s+"), " ").trim()
    }
}
