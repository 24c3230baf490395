/*
 * Stand-in for the Hearth server (PocketBase-style, plus api/hearth routes): the record store.
 * Every collection lives in memory and in dataDir/<collection>.json, rewritten on each change;
 * side documents (password hashes, tokens, item counts, game state) live in dataDir/_<name>.json.
 * Also holds the small JSON helpers the other files use. Callers hold the server's lock.
 */
package app.hearth.stub

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.SecureRandom
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.zip.CRC32

/** An error answered as `{"status":N,"message":"…","data":{…}}`; data holds field errors. */
class ApiError(val status: Int, message: String, val data: JsonObject = JsonObject(emptyMap())) : Exception(message)

fun fieldError(field: String, code: String, message: String) =
    ApiError(400, "Failed to process the request.", obj(field to obj("code" to code, "message" to message)))

fun notFound() = ApiError(404, "The requested resource wasn't found.")

private val random = SecureRandom()
private val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

fun randomId(length: Int = 15): String {
    val chars = "abcdefghijklmnopqrstuvwxyz0123456789"
    return (1..length).map { chars[random.nextInt(chars.length)] }.joinToString("")
}

fun now(): String = stamp.format(Instant.now())

fun instantOf(time: String): Instant? = runCatching { Instant.parse(time.trim().replace(' ', 'T')) }.getOrNull()

/** Text of a primitive field, "" for missing, null, objects and arrays. */
fun JsonObject.s(key: String): String = (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content ?: ""

fun JsonObject.b(key: String): Boolean = s(key) == "true"

fun JsonObject.i(key: String): Int = s(key).toDoubleOrNull()?.toInt() ?: 0

fun JsonObject.list(key: String): List<JsonElement> = (this[key] as? JsonArray) ?: emptyList()

fun JsonObject.texts(key: String): List<String> =
    list(key).mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p !is JsonNull }?.content }

fun JsonObject.with(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(this + pairs.map { it.first to json(it.second) })

fun json(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to json(it.value) })
    is Iterable<*> -> JsonArray(value.map { json(it) })
    else -> JsonPrimitive(value.toString())
}

fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(pairs.associate { it.first to json(it.second) })

fun parseJson(text: String): JsonElement? = runCatching { Json.parseToJsonElement(text) }.getOrNull()

class Store(private val dir: File) {
    private val collections = mutableMapOf<String, LinkedHashMap<String, JsonObject>>()
    private val docs = mutableMapOf<String, JsonObject>()

    init {
        dir.mkdirs()
        dir.listFiles { f -> f.isFile && f.name.endsWith(".json") }?.forEach { file ->
            val name = file.name.removeSuffix(".json")
            val parsed = parseJson(file.readText())
            if (name.startsWith("_")) {
                docs[name.drop(1)] = parsed as? JsonObject ?: JsonObject(emptyMap())
            } else {
                val records = LinkedHashMap<String, JsonObject>()
                (parsed as? JsonArray)?.forEach { (it as? JsonObject)?.let { r -> records[r.s("id")] = r } }
                collections[name] = records
            }
        }
    }

    fun all(collection: String): List<JsonObject> = collections[collection]?.values?.toList() ?: emptyList()

    fun get(collection: String, id: String): JsonObject? = collections[collection]?.get(id)

    fun newId(collection: String): String {
        while (true) randomId().let { if (get(collection, it) == null) return it }
    }

    fun create(collection: String, fields: Map<String, JsonElement>, id: String = newId(collection)): JsonObject {
        val time = now()
        val system = obj(
            "id" to id, "collectionId" to collectionId(collection), "collectionName" to collection,
            "created" to time, "updated" to time,
        )
        val record = JsonObject(system + fields.filterKeys { it !in system })
        collections.getOrPut(collection) { LinkedHashMap() }[id] = record
        save(collection)
        return record
    }

    fun update(collection: String, id: String, fields: Map<String, JsonElement>): JsonObject {
        val old = get(collection, id) ?: throw notFound()
        val record = JsonObject(old + fields + obj("updated" to now()))
        collections.getValue(collection)[id] = record
        save(collection)
        return record
    }

    fun delete(collection: String, id: String): JsonObject? {
        val gone = collections[collection]?.remove(id) ?: return null
        save(collection)
        return gone
    }

    /** A side document, e.g. "tokens"; empty when never written. */
    fun doc(name: String): JsonObject = docs[name] ?: JsonObject(emptyMap())

    /** Sets one key of a side document (null removes it) and writes the document out. */
    fun putDoc(name: String, key: String, value: JsonElement?) {
        val old = doc(name)
        docs[name] = JsonObject(if (value == null) old - key else old + (key to value))
        write(File(dir, "_$name.json"), docs.getValue(name).toString())
    }

    fun fileDir(collection: String, id: String) = File(dir, "files/$collection/$id")

    private fun save(collection: String) =
        write(File(dir, "$collection.json"), JsonArray(all(collection)).toString())

    private fun write(file: File, text: String) {
        val tmp = File(file.parentFile, file.name + ".tmp")
        tmp.writeText(text)
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE)
    }

    companion object {
        /** A stable made-up collection id, the same on every start. */
        fun collectionId(collection: String): String =
            "pbc_" + CRC32().apply { update(collection.toByteArray()) }.value.toString()
    }
}

private const val VALUE = """'(?:[^'\\]|\\.)*'|"(?:[^"\\]|\\.)*"|true|false|-?\d+(?:\.\d+)?"""
private val CLAUSE = Regex("""\s*([A-Za-z0-9_.]+)\s*(!?=)\s*($VALUE)\s*""")
private val FILTER = Regex("${CLAUSE.pattern}(?:&&${CLAUSE.pattern})*")

/** The filter forms the client uses: `field = 'value'` (or `!=`) clauses joined by `&&`. */
fun matcher(filter: String?): (JsonObject) -> Boolean {
    if (filter.isNullOrBlank()) return { true }
    // Only `=` and `!=` clauses joined by `&&` get past this check. Any other PocketBase filter
    // syntax is refused here with a 400, where PocketBase accepts it. That includes `||`, `~`,
    // `>`, `<` and parentheses.
    if (!FILTER.matches(filter)) throw ApiError(400, "Invalid filter parameters.")
    val tests = CLAUSE.findAll(filter).map { match ->
        val (field, op, raw) = match.destructured
        val quoted = raw.startsWith("'") || raw.startsWith("\"")
        val value = if (quoted) raw.substring(1, raw.length - 1).replace(Regex("""\\(.)"""), "$1") else raw
        Triple(field, value, op == "=")
    }.toList()
    // A dotted field such as `user.name` is read as one literal key of the record, so it never
    // follows a relation the way a PocketBase filter does. Every value, numbers and booleans
    // included, is compared by its text.
    return { r -> tests.all { (field, value, equal) -> (r.s(field) == value) == equal } }
}

/** Sorts like `-updated`, `name`, `-pinned,-updated`: numbers and booleans by value, text ignoring case. */
fun sorter(sort: String?): Comparator<JsonObject> {
    val keys = sort.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() && it.trimStart('-', '+').matches(Regex("[A-Za-z0-9_.]+")) }
    return Comparator { a, b ->
        for (key in keys) {
            val field = key.trimStart('-', '+')
            val order = compareFields(a[field], b[field])
            if (order != 0) return@Comparator if (key.startsWith("-")) -order else order
        }
        0
    }
}

private fun compareFields(a: JsonElement?, b: JsonElement?): Int {
    val x = (a as? JsonPrimitive)?.takeIf { it !is JsonNull }
    val y = (b as? JsonPrimitive)?.takeIf { it !is JsonNull }
    if (x == null || y == null) return (x != null).compareTo(y != null)
    val nx = if (x.isString) null else x.content.toDoubleOrNull()
    val ny = if (y.isString) null else y.content.toDoubleOrNull()
    if (nx != null && ny != null) return nx.compareTo(ny)
    val bx = x.content.toBooleanStrictOrNull()
    val by = y.content.toBooleanStrictOrNull()
    if (!x.isString && !y.isString && bx != null && by != null) return bx.compareTo(by)
    return String.CASE_INSENSITIVE_ORDER.compare(x.content, y.content).takeIf { it != 0 } ?: x.content.compareTo(y.content)
}
