/*
 * Stand-in for the Hearth server (PocketBase-style, plus api/hearth routes): one parsed HTTP
 * request (path segments, query, token, JSON or multipart/form-data body with its uploaded files)
 * and the reply sent back.
 */
package app.hearth.stub

import com.sun.net.httpserver.HttpExchange
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.net.URLDecoder

class Upload(val field: String, val filename: String, val bytes: ByteArray)

class Reply(val status: Int, val body: ByteArray = ByteArray(0), val type: String = "application/json")

fun reply(body: JsonElement, status: Int = 200) = Reply(status, body.toString().toByteArray())

class Request(exchange: HttpExchange) {
    val method: String = exchange.requestMethod.uppercase()
    /** Hearth answers at / and, as on a NAS's web portal where QuickConnect's addresses look for it, at /hearth. */
    val path: List<String> = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map { decode(it) }
        .let { if (it.firstOrNull() == "hearth") it.drop(1) else it }
    val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) }
    val token: String = exchange.requestHeaders.getFirst("Authorization").orEmpty().trim()
    private val contentType: String = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
    private val raw: ByteArray = exchange.requestBody.readBytes()

    /** The signed-in caller, set once the token has been checked. */
    var user: JsonObject = JsonObject(emptyMap())

    val uploads = mutableListOf<Upload>()

    /** The body's fields: a JSON object as sent, or the text parts of a multipart form. */
    val fields: Map<String, JsonElement> = when {
        contentType.startsWith("multipart/form-data", ignoreCase = true) -> multipart()
        raw.isEmpty() -> emptyMap()
        else -> parseJson(raw.toString(Charsets.UTF_8)) as? JsonObject ?: throw ApiError(400, "Failed to read the request body.")
    }

    val body = JsonObject(fields)

    fun text(key: String): String = body.s(key).trim()

    private fun multipart(): Map<String, JsonElement> {
        val boundary = contentType.substringAfter("boundary=", "").substringBefore(';').trim('"', ' ')
        if (boundary.isEmpty()) throw ApiError(400, "Failed to read the multipart form.")
        // Latin-1 maps each byte to one char, so indexes found in the text are byte offsets.
        val text = String(raw, Charsets.ISO_8859_1)
        val out = mutableMapOf<String, JsonElement>()
        for (part in text.split("--$boundary").drop(1)) {
            if (part.startsWith("--")) break
            val headerEnd = part.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: continue
            val headers = part.substring(0, headerEnd)
            val content = part.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val name = Regex("""name="([^"]*)"""").find(headers)?.groupValues?.get(1) ?: continue
            val filename = Regex("""filename="([^"]*)"""").find(headers)?.groupValues?.get(1)
            if (filename != null) uploads += Upload(name, filename, content)
            else out[name] = formValue(content.toString(Charsets.UTF_8))
        }
        return out
    }

    private fun decode(text: String) = URLDecoder.decode(text, Charsets.UTF_8)
}

/** Form text as the stored value: JSON arrays parsed (recipe ingredients, steps, tags), true/false as booleans. */
private fun formValue(text: String): JsonElement = when {
    text.trimStart().startsWith("[") -> parseJson(text) as? JsonArray ?: JsonPrimitive(text)
    text == "true" || text == "false" -> JsonPrimitive(text == "true")
    else -> JsonPrimitive(text)
}
