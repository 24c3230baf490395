/*
 * Stand-in for the Hearth server (PocketBase-style, plus api/hearth routes): the HTTP server,
 * users and tokens, the standard record API on any collection, files and realtime.
 * Start it with `main(port, dataDir, quickConnectId)` or in-process with HearthStubServer(0, dir).start().
 * Given a QuickConnect ID, POST /Serv.php answers as QuickConnect's control service (QuickConnectControl.kt).
 * It binds to 127.0.0.1 only. Requests run one at a time under a lock, except the realtime
 * stream and the page fetch of api/hearth/import.
 */
package app.hearth.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.concurrent.Executors

class HearthStubServer(port: Int, val dataDir: File, private val quickConnectId: String = "") {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val executor = Executors.newCachedThreadPool()
    private val lock = Any()
    val store = Store(dataDir)
    private val realtime = Realtime()
    val hearth = HearthRoutes(this)
    val plan = PlanRoutes(this)
    val game = GameRoutes(this)

    /** The port actually bound, also when 0 was asked for. */
    val port: Int get() = http.address.port

    init {
        http.executor = executor
        http.createContext("/") { handle(it) }
    }

    fun start() = http.start()

    fun stop() {
        realtime.close()
        http.stop(0)
        executor.shutdownNow()
    }

    private fun handle(exchange: HttpExchange) {
        val answer = try {
            val request = Request(exchange)
            when {
                request.method == "GET" && request.path == listOf("api", "realtime") -> return realtime.stream(exchange)
                request.path == listOf("api", "hearth", "import") && request.method == "POST" -> {
                    synchronized(lock) { authorize(request) }
                    // The page is fetched without holding the lock.
                    reply(RecipeImport.run(request.text("url")))
                }
                else -> synchronized(lock) { route(request) }
            }
        } catch (e: ApiError) {
            reply(obj("status" to e.status, "message" to e.message, "data" to e.data), e.status)
        } catch (e: Exception) {
            e.printStackTrace()
            reply(obj("status" to 500, "message" to "Something went wrong while processing your request.", "data" to obj()), 500)
        }
        try {
            exchange.responseHeaders.set("Content-Type", answer.type)
            if (answer.body.isEmpty()) {
                exchange.sendResponseHeaders(answer.status, -1)
            } else {
                exchange.sendResponseHeaders(answer.status, answer.body.size.toLong())
                exchange.responseBody.write(answer.body)
            }
        } catch (_: IOException) {
            // The caller went away.
        } finally {
            exchange.close()
        }
    }

    private fun route(request: Request): Reply {
        val p = request.path
        val method = request.method
        // Routes open without a token.
        when {
            p.isEmpty() && method == "GET" -> return reply(obj("name" to "Hearth", "message" to "Hearth stand-in server is running."))
            p == listOf("Serv.php") && method == "POST" -> return QuickConnectControl.serverInfo(request, quickConnectId, http.address)
            // Only these four API groups are served. Any other path answers 404 here, including
            // PocketBase's /api/health check and its admin routes.
            p.size < 2 || p[0] != "api" || p[1] !in setOf("collections", "hearth", "realtime", "files") -> throw notFound()
            p[1] == "files" && p.size == 5 && method == "GET" -> return Thumbs.of(file(p[2], p[3], p[4]), request.query["thumb"])
            p == listOf("api", "hearth", "config") && method == "GET" ->
                return reply(obj("scanEnabled" to false, "signupEnabled" to true, "scanWith" to ""))
            p == listOf("api", "collections", "users", "records") && method == "POST" -> return createUser(request)
            p == listOf("api", "collections", "users", "auth-with-password") && method == "POST" -> return signIn(request)
        }
        authorize(request)
        val user = request.user
        return when {
            p == listOf("api", "collections", "users", "auth-refresh") && method == "POST" ->
                reply(obj("token" to newToken(user.s("id")), "record" to user))
            p == listOf("api", "realtime") && method == "POST" -> {
                realtime.subscribe(request.text("clientId"), user.s("id"), request.body.texts("subscriptions"))
                Reply(204)
            }
            p[1] == "collections" && p.size in 4..5 && p[3] == "records" && p[2].matches(Regex("[a-z][a-z0-9_]*")) ->
                records(request, p[2], p.getOrNull(4))
            p[1] == "hearth" && p.size > 2 -> {
                val rest = p.drop(2).joinToString("/")
                when (p[2]) {
                    "plan" -> plan.route(request, rest)
                    "game" -> game.route(request, rest)
                    else -> hearth.route(request, rest)
                }
            }
            else -> throw notFound()
        }
    }

    // ---- Users and tokens ----------------------------------------------------

    private fun authorize(request: Request) {
        val id = store.doc("tokens").s(request.token).takeIf { request.token.isNotEmpty() }
        request.user = id?.let { store.get("users", it) }
            ?: throw ApiError(401, "The request requires valid record authorization token.")
    }

    /**
     * The token is a random string that authorize looks up in the tokens document, and no expiry
     * is checked. PocketBase issues signed JWT auth tokens that expire.
     */
    private fun newToken(userId: String): String {
        val token = randomId(48)
        store.putDoc("tokens", token, JsonPrimitive(userId))
        return token
    }

    /**
     * Passwords are kept as a single SHA-256 round over salt plus password, where PocketBase
     * itself stores bcrypt hashes.
     */
    private fun hash(salt: String, password: String): String =
        MessageDigest.getInstance("SHA-256").digest((salt + password).toByteArray()).joinToString("") { "%02x".format(it) }

    private fun createUser(request: Request): Reply {
        val email = request.text("email")
        val password = request.body.s("password")
        val errors = mutableMapOf<String, JsonObject>()
        fun error(field: String, code: String, message: String) { errors[field] = obj("code" to code, "message" to message) }
        when {
            email.isEmpty() -> error("email", "validation_required", "Cannot be blank.")
            !email.matches(Regex("""[^@\s]+@[^@\s]+\.[^@\s]+""")) -> error("email", "validation_is_email", "Must be a valid email address.")
            store.all("users").any { it.s("email").equals(email, ignoreCase = true) } ->
                error("email", "validation_not_unique", "Value must be unique.")
        }
        if (password.length < 8) error("password", "validation_length_out_of_range", "Must be at least 8 character(s).")
        if (password != request.body.s("passwordConfirm")) error("passwordConfirm", "validation_values_mismatch", "Values don't match.")
        if (errors.isNotEmpty()) throw ApiError(400, "Failed to create record.", JsonObject(errors))
        val id = store.newId("users")
        val salt = randomId(16)
        store.putDoc("secrets", id, obj("salt" to salt, "hash" to hash(salt, password)))
        val user = insert("users", mapOf("name" to request.text("name"), "email" to email, "household" to "", "theme" to "", "hide_pets" to false), id)
        return reply(user)
    }

    private fun signIn(request: Request): Reply {
        val identity = request.text("identity")
        val user = store.all("users").firstOrNull { it.s("email").equals(identity, ignoreCase = true) }
        val secret = user?.let { store.doc("secrets")[it.s("id")] as? JsonObject }
        if (user == null || secret == null || hash(secret.s("salt"), request.body.s("password")) != secret.s("hash")) {
            throw ApiError(400, "Failed to authenticate.")
        }
        return reply(obj("token" to newToken(user.s("id")), "record" to user))
    }

    // ---- Access ----------------------------------------------------------------

    /** Household records are for that household's users; private lists and notes for their owner. */
    fun canSee(user: JsonObject, collection: String, record: JsonObject): Boolean {
        val household = user.s("household")
        return when {
            collection == "users" -> record.s("id") == user.s("id") || (household != "" && record.s("household") == household)
            collection == "households" -> household != "" && record.s("id") == household
            collection == "items" -> store.get("lists", record.s("list"))?.let { canSee(user, "lists", it) } ?: false
            collection in PRIVATE && !record.b("shared") && record.s("owner") != user.s("id") -> false
            "household" in record -> household != "" && record.s("household") == household
            else -> true
        }
    }

    fun householdOf(user: JsonObject): String =
        user.s("household").ifEmpty { throw ApiError(400, "Create or join a household first.") }

    // ---- Records -----------------------------------------------------------------

    private fun records(request: Request, collection: String, id: String?): Reply {
        val user = request.user
        val visible = id?.let { store.get(collection, it)?.takeIf { r -> canSee(user, collection, r) } }
        return when (request.method) {
            "GET" -> if (id == null) list(request, collection) else reply(visible ?: throw notFound())
            "POST" -> if (id == null) create(request, collection) else throw notFound()
            "PATCH" -> update(request, collection, visible ?: throw notFound())
            "DELETE" -> {
                if (collection in SERVER_ONLY || collection == "users") throw ApiError(403, "Only Hearth itself deletes these records.")
                remove(collection, (visible ?: throw notFound()).s("id"))
                Reply(204)
            }
            else -> throw notFound()
        }
    }

    private fun list(request: Request, collection: String): Reply {
        val page = request.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val perPage = (request.query["perPage"]?.toIntOrNull() ?: 30).coerceIn(1, 1000)
        val match = matcher(request.query["filter"])
        val rows = store.all(collection).filter { canSee(request.user, collection, it) && match(it) }
            .sortedWith(sorter(request.query["sort"]))
        val skipTotal = request.query["skipTotal"] == "1" || request.query["skipTotal"] == "true"
        return reply(obj(
            "page" to page, "perPage" to perPage,
            "totalItems" to if (skipTotal) -1 else rows.size,
            "totalPages" to if (skipTotal) -1 else (rows.size + perPage - 1) / perPage,
            "items" to rows.drop((page - 1) * perPage).take(perPage),
        ))
    }

    private fun create(request: Request, collection: String): Reply {
        if (collection in SERVER_ONLY) throw ApiError(403, "Only Hearth itself creates these records.")
        val fields = request.fields - SYSTEM_FIELDS
        RecipeRecords.check(collection, fields, creating = true)
        val withHousehold = if (collection in HOUSEHOLD && "household" !in fields) fields + ("household" to json(request.user.s("household"))) else fields
        if (!canSee(request.user, collection, JsonObject(withHousehold))) throw ApiError(403, "You can't add records there.")
        val id = store.newId(collection)
        val record = insert(collection, withHousehold + saveUploads(collection, id, request.uploads), id)
        if (collection == "items") hearth.countItem(record.s("list"), record.s("name"))
        return reply(record)
    }

    private fun update(request: Request, collection: String, old: JsonObject): Reply {
        val user = request.user
        val id = old.s("id")
        val fields = when {
            collection == "users" && id != user.s("id") -> throw ApiError(403, "You can only change your own account.")
            collection == "users" -> request.fields.filterKeys { it in USER_FIELDS }
            collection == "households" -> request.fields.filterKeys { it == "name" }
            collection in SERVER_ONLY -> throw ApiError(403, "Only Hearth itself changes these records.")
            collection in PRIVATE && old.s("owner") != user.s("id") -> request.fields - SYSTEM_FIELDS - "household" - "owner" - "shared"
            else -> request.fields - SYSTEM_FIELDS - "household"
        }
        RecipeRecords.check(collection, fields, creating = false)
        val record = patch(collection, id, fields + saveUploads(collection, id, request.uploads))
        if (collection == "items" && !old.b("checked") && record.b("checked")) game.bought(user, record)
        return reply(record)
    }

    /** Creates a record and tells realtime subscribers. */
    fun insert(collection: String, fields: Map<String, Any?>, id: String = store.newId(collection)): JsonObject =
        store.create(collection, (if (collection == "items") mapOf("aisle" to aisleOf(fields["name"].toString())) + fields else fields).mapValues { json(it.value) }, id)
            .also { changed("create", collection, it) }

    fun patch(collection: String, id: String, fields: Map<String, Any?>): JsonObject =
        store.update(collection, id, fields.mapValues { json(it.value) }).also { changed("update", collection, it) }

    /** Deletes a record with its files, and the items of a list or the votes of a meal. */
    fun remove(collection: String, id: String) {
        val gone = store.delete(collection, id) ?: return
        store.fileDir(collection, id).deleteRecursively()
        changed("delete", collection, gone)
        when (collection) {
            "lists" -> store.all("items").filter { it.s("list") == id }.forEach { remove("items", it.s("id")) }
            "meals" -> store.all("meal_votes").filter { it.s("meal") == id }.forEach { remove("meal_votes", it.s("id")) }
        }
    }

    private fun changed(action: String, collection: String, record: JsonObject) =
        realtime.send(collection, action, record) { userId -> store.get("users", userId)?.let { canSee(it, collection, record) } ?: false }

    // ---- Files -------------------------------------------------------------------

    private fun saveUploads(collection: String, id: String, uploads: List<Upload>): Map<String, JsonElement> =
        uploads.associate { upload ->
            val ext = upload.filename.substringAfterLast('.', "").lowercase().filter { it.isLetterOrDigit() }.take(8)
            val base = upload.filename.substringBeforeLast('.').lowercase().replace(Regex("[^a-z0-9_]+"), "_").trim('_').take(40).ifEmpty { "file" }
            val name = base + "_" + randomId(10) + if (ext.isEmpty()) "" else ".$ext"
            val dir = store.fileDir(collection, id).apply { mkdirs() }
            File(dir, name).writeBytes(upload.bytes)
            upload.field to JsonPrimitive(name)
        }

    private fun file(collection: String, id: String, name: String): Reply {
        val known = store.fileDir(collection, id).parentFile.parentFile.list().orEmpty()
        val dirName = known.firstOrNull { it == collection || Store.collectionId(it) == collection } ?: throw notFound()
        if (name.contains('/') || name.contains('\\') || name.startsWith(".") || id.contains('/') || id.startsWith(".")) throw notFound()
        val file = File(store.fileDir(dirName, id), name).takeIf { it.isFile } ?: throw notFound()
        val type = when (name.substringAfterLast('.').lowercase()) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "webp" -> "image/webp"
            "gif" -> "image/gif"
            else -> "application/octet-stream"
        }
        return Reply(200, file.readBytes(), type)
    }

    private companion object {
        val SYSTEM_FIELDS = setOf("id", "created", "updated", "collectionId", "collectionName")
        val USER_FIELDS = setOf("name", "theme", "hide_pets")
        val SERVER_ONLY = setOf("households", "activity")
        val PRIVATE = setOf("lists", "notes")
        val HOUSEHOLD = setOf("lists", "notes", "recipes", "pantry", "meals", "meal_votes")
    }
}

fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toIntOrNull() ?: 8090
    val dir = File(args.getOrNull(1) ?: "hearth-data")
    val quickConnectId = args.getOrNull(2).orEmpty()
    val server = HearthStubServer(port, dir, quickConnectId)
    server.start()
    println("Hearth stand-in server on http://127.0.0.1:${server.port}, data in ${dir.absolutePath}")
    if (quickConnectId.isNotEmpty()) println("QuickConnect ID $quickConnectId, control service at http://127.0.0.1:${server.port}/Serv.php")
    Thread.currentThread().join()
}
