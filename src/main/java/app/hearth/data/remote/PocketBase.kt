/*
 * Talks to a PocketBase server over HTTP and keeps a live server-sent-events stream beside it.
 * Every REST call goes through request, send and handle: request builds the call against the
 * address and token currently saved in store, send deals with an unreachable server, and handle
 * turns the answer into JSON or an ApiException. When a QuickConnect ID is saved, reresolve may
 * replace the address, retry the request once and reopen the stream. The stream is
 * reference-counted through watch: connect opens it, PB_CONNECT leads to subscribe, and closings
 * and failures go to retry, which reopens it after five seconds. The fields watchers, source and
 * reconnect are only touched under lock.
 */
package app.hearth.data.remote

import app.hearth.data.SessionPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * A small client for the PocketBase API Hearth is built on: REST calls and the realtime event stream.
 *
 * If the saved address stops answering and a QuickConnect ID is known, the client looks the
 * address up again and retries once.
 */
class PocketBase(val store: SessionPrefs, client: OkHttpClient, private val log: (String, Throwable) -> Unit, quickConnect: (OkHttpClient) -> QuickConnect?) {

    /**
     * Parses every answer and the stored user record, and encodes every JSON body.
     */
    val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /**
     * Derived from the injected client, so it keeps that client's setup but connects within 10
     * seconds and waits up to 90 seconds for data.
     */
    private val http = client.newBuilder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(90, TimeUnit.SECONDS)
        .build()
    /** The realtime stream is held open indefinitely, so it has no read timeout. */
    private val streamHttp = http.newBuilder().readTimeout(0, TimeUnit.SECONDS).build()
    /**
     * SupervisorJob keeps one failed subscribe or reconnect coroutine from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Built once on the tuned client; when it is null, reresolve always returns false and
     * setServer rejects QuickConnect input.
     */
    private val quickConnect: QuickConnect? = quickConnect(http)
    // One re-lookup at a time.
    private val resolving = Mutex()
    // The last time the address was looked up, whether or not it changed.
    @Volatile private var resolvedAt = 0L

    /**
     * Restores the user that saveAuth stored as JSON under "user"; a blank value, as written by
     * signOut, means nobody is signed in.
     */
    private val _user = MutableStateFlow(store.prefs.getString("user", "")
        ?.takeIf { it.isNotBlank() }
        ?.let { parseUser(json.parseToJsonElement(it).jsonObject) })
    val user: StateFlow<AuthUser?> = _user.asStateFlow()
    val isSignedIn get() = store.token.isNotBlank() && _user.value != null
    val householdId get() = _user.value?.household
    val userId get() = _user.value?.id

    /**
     * Whether the server has answered the most recent request.
     *
     * Starts out true. Only a failure to *reach* the server moves it to false — an API error
     * means it was reached.
     */
    private val _online = MutableStateFlow(true)
    val online: StateFlow<Boolean> = _online.asStateFlow()

    /**
     * Fires with a collection name when realtime reports a change in it, or with "*" once the
     * stream has (re)subscribed and anything could have changed meanwhile.
     */
    val changes = MutableSharedFlow<String>(extraBufferCapacity = 64)

    /**
     * The media type, empty body and user parser are shared by every instance.
     */
    companion object {
        // Collections the realtime stream subscribes to.
        val TOPICS = listOf("users", "households", "lists", "items", "notes", "recipes", "pantry", "activity", "meals", "meal_votes", "purchases")
        val JSON = "application/json".toMediaType()
        // One "{}" body reused by request for POST and PATCH calls made without a body, because
        // OkHttp refuses those methods with no body.
        val EMPTY_JSON = "{}".toRequestBody(JSON)

        /** [value] as a filter literal, in single quotes with quotes and backslashes escaped. */
        fun quote(value: String) = "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'"

        // An empty household string becomes null, so a user outside any household has no
        // household.
        fun parseUser(record: JsonObject) = AuthUser(
            record.str("id"),
            record.str("name"),
            record.str("email"),
            record.str("household").ifBlank { null },
            record.str("theme"),
            record.bool("hide_pets"),
        )
    }

    /**
     * Guards watchers, source and reconnect, which OkHttp callback threads, coroutines and callers
     * of watch all change.
     */
    private val lock = Any()
    /**
     * The number of active watch(1) calls not yet balanced by watch(-1).
     */
    private var watchers = 0
    /**
     * The stream currently open; retry compares callbacks against it by identity, so events from
     * an older, replaced stream change nothing.
     */
    private var source: EventSource? = null
    /**
     * A scheduled reopen; while it is pending, watch does not open a second stream.
     */
    private var reconnect: Job? = null

    // ---- Requests ----------------------------------------------------------

    /** Builds a request to the current server address; non-GET/DELETE requests always carry a body. */
    private fun request(path: String, query: Map<String, String>, method: String, body: RequestBody?) =
        Request.Builder().url(url(path, query)).run {
            // Example: a POST with a null body carries "{}", while a GET or DELETE with a null
            // body goes out with none.
            this.method(
                method,
                body ?: EMPTY_JSON.takeIf { method != "GET" && method != "DELETE" }
            )
            // Read on every call, so a sign-in or sign-out takes effect on the next request; the
            // token is sent as the header value as it is.
            val token = store.token
            if (token.isNotBlank()) header("Authorization", token)
            build()
        }

    /**
     * Sends a request. When the server cannot be reached, or something other than PocketBase
     * answers, and a QuickConnect ID is known, the address is looked up again and the request
     * is tried once more.
     */
    suspend fun send(method: String, path: String, body: RequestBody? = null, query: Map<String, String> = emptyMap()): JsonElement? {
        // First attempt; an ApiException from url, such as a missing address, passes straight out
        // of send.
        val reached: Response? = try {
            withContext(Dispatchers.IO) { http.newCall(request(path, query, method, body)).execute() }
        } catch (cause: ApiException) {
            throw cause
        } catch (cause: IOException) {
            // The errno text can sit in the exception or in its cause, so both are searched.
            val raw = "${cause.message.orEmpty()} ${cause.cause?.message.orEmpty()}".lowercase()
            // Android refuses local network access without the Nearby devices permission.
            if ("eperm" in raw || "operation not permitted" in raw) {
                _online.value = false
                throw ApiException(0, "Android isn't letting Hearth reach devices on your home network. Allow it under Settings, Apps, Hearth, Permissions, Nearby devices.")
            }
            // Retries only if a lookup actually moved the address; the request is rebuilt so it
            // targets the new address, and a second failure becomes null.
            if (store.quickConnectId.isBlank() || !reresolve()) null
            else runCatching {
                withContext(Dispatchers.IO) { http.newCall(request(path, query, method, body)).execute() }
            }.getOrNull()
        }
        // Null means neither attempt reached anything; the message depends on whether the user set
        // up a QuickConnect ID or a plain address.
        if (reached == null) {
            _online.value = false
            if (store.quickConnectId.isNotBlank())
                throw ApiException(0, "Can't reach your NAS through QuickConnect (${store.quickConnectId}). Check the phone's connection and that the NAS is on.")
            throw ApiException(0, "Can't reach the Hearth server at ${store.serverUrl}. Check that you're on the home network and the NAS is on.")
        }
        // Any HTTP answer, including an error status, counts as reaching the server.
        _online.value = true
        // use closes the response whether handle returns or throws; the body is read off the
        // caller's dispatcher too.
        return try {
            withContext(Dispatchers.IO) { reached.use { handle(it) } }
        } catch (cause: ApiException) {
            // API errors from handle leave unchanged.
            throw cause
        } catch (cause: IOException) {
            // Headers arrived but reading the body failed.
            throw ApiException(0, "The connection to the Hearth server broke off. Try again.")
        } catch (cause: SerializationException) {
            // An answer that isn't JSON came from something other than PocketBase.
            if (store.quickConnectId.isNotBlank() && reresolve()) return send(method, path, body, query)
            // Reached when no ID is known or the lookup found no new address; otherwise the whole
            // send has just run again against the new address.
            throw ApiException(reached.code, "Something other than Hearth answered at ${store.serverUrl}.")
        }
    }

    /**
     * Looks the QuickConnect address up again. Returns whether the address changed, either
     * here or while waiting for another caller's lookup.
     */
    private suspend fun reresolve(): Boolean {
        // Without a QuickConnect helper there is nothing to look up.
        val connect = quickConnect ?: return false
        // Captured before waiting on the mutex: if another caller's lookup moves the address
        // meanwhile, this call returns true at once without a lookup of its own.
        val before = store.serverUrl
        return resolving.withLock {
            if (store.serverUrl != before) return true
            // At most one lookup every 20 seconds.
            if (System.currentTimeMillis() - resolvedAt < 20_000L) return false
            resolvedAt = System.currentTimeMillis()
            // Failures are logged and count as no change.
            val found = runCatching { connect.resolve(store.quickConnectId) }
                .onFailure { log("QuickConnect lookup failed", it) }
                .getOrNull() ?: return false
            // An unchanged address returns false, so send does not repeat a request that already
            // failed.
            if (found == before) return false
            store.serverUrl = found
            // The stream was opened against the old address, so it is reopened against the new
            // one.
            restartRealtime()
            true
        }
    }

    /** Sends [body] as JSON. */
    suspend fun sendJson(method: String, path: String, body: JsonObject): JsonElement? =
        send(method, path, json.encodeToString(JsonElement.serializer(), body).toRequestBody(JSON))

    /** A call into the server's own `api/hearth` endpoints. */
    suspend fun hearth(path: String, body: JsonObject = JsonObject(emptyMap())): JsonElement? =
        sendJson("POST", "api/hearth/" + path.trimStart('/'), body)

    /**
     * The body is read once as text; a successful empty answer, such as a delete's, yields null.
     */
    private fun handle(response: Response): JsonElement? {
        val text = response.body.string()
        if (response.isSuccessful) return if (text.isBlank()) null else json.parseToJsonElement(text)
        // A 401 only signs out a session that had a token; a wrong password at sign-in, sent
        // without a token, just reports the error.
        if (response.code == 401 && store.token.isNotBlank()) signOut()

        // A body that isn't JSON becomes null here, so the message falls back to the status code.
        val parsed = runCatching { json.parseToJsonElement(text).jsonObject }.getOrNull()
        // PocketBase lists the errors behind a 400 field by field.
        val detail = (parsed?.get("data") as? JsonObject)
            ?.mapNotNull { (field, value) -> (value as? JsonObject)?.get("message")?.jsonPrimitive?.contentOrNull?.let { "$field: $it" } }
            ?.joinToString(". ")
            .orEmpty()
        // Example: {"data":{"email":{"message":"Invalid email"}}} gives "email: Invalid email";
        // with no field errors the top-level message is used, and failing that "The server
        // answered 500."
        val message = detail.ifBlank {
            parsed?.get("message")?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotBlank() } ?: "The server answered ${response.code}."
        }
        throw ApiException(response.code, message)
    }

    // ---- Records -----------------------------------------------------------

    /**
     * Yields whatever [load] yields, then again whenever one of [changedCollections] changes.
     * The realtime stream stays open while the flow is collected.
     */
    fun <T> observe(vararg changedCollections: String, load: suspend () -> T): Flow<T> = flow {
        // Counts as a watcher before the first load, so the stream starts opening while data
        // loads; distinctUntilChanged drops reloads equal to the previous value.
        watch(1)
        try {
            emit(load())
            // "*" comes after each (re)subscription and reloads every observer, whatever its
            // collections.
            changes.filter { it == "*" || it in changedCollections }
                .collect { emit(load()) }
        } finally {
            // Runs on cancellation too, so a collector that stops always gives its count back and
            // the stream can close.
            watch(-1)
        }
    }.distinctUntilChanged()
        // A 401 means the session has ended (handle signs out on one), so the screens watching
        // stop quietly while the sign-in screen takes over.
        .catch { if (it !is ApiException || it.status != 401) throw it }

    /** Reads every record a list returns, 500 per page. */
    suspend fun list(collection: String, filter: String? = null, sort: String? = null): List<JsonObject> {
        // Fetches page after page, with each page in a separate request and not atomic with the
        // others.
        val out = mutableListOf<JsonObject>()
        var page = 1
        while (true) {
            val query = buildMap {
                put("page", page.toString())
                put("perPage", "500")
                // The total count is never used.
                put("skipTotal", "1")
                filter?.let { put("filter", it) }
                sort?.let { put("sort", it) }
            }
            // A successful list answer is expected to carry a body with an "items" array.
            val batch = send("GET", "api/collections/$collection/records", query = query)!!
                .jsonObject["items"]!!.jsonArray
            out += batch.map { it.jsonObject }
            // A short page ends the loop: 1200 records take pages of 500, 500 and 200; exactly
            // 1000 take a third request that returns an empty page.
            if (batch.size < 500) return out
            page++
        }
    }

    /** Renews the token. */
    suspend fun refreshAuth() {
        // Without a session there is nothing to renew.
        if (store.token.isBlank()) return
        // saveAuth stores the new token and record and reopens the stream under it.
        saveAuth(sendJson("POST", "api/collections/users/auth-refresh", JsonObject(emptyMap()))!!.jsonObject)
    }

    /**
     * Only 404 and 403 become null; every other error is passed on.
     */
    suspend fun getOne(collection: String, id: String): JsonObject? =
        try { send("GET", "api/collections/$collection/records/$id", null)?.jsonObject } catch (e: ApiException) {
            // A record this user cannot see and one that has gone look the same.
            if (e.status == 404 || e.status == 403) null else throw e
        }

    /**
     * create and update return the record the server sends back, so fields the server sets are
     * included.
     */
    suspend fun create(collection: String, record: JsonObject): JsonObject =
        sendJson("POST", "api/collections/$collection/records", record)!!.jsonObject

    suspend fun update(collection: String, id: String, record: JsonObject): JsonObject =
        sendJson("PATCH", "api/collections/$collection/records/$id", record)!!.jsonObject

    /**
     * The answer, empty on success, is ignored; errors still throw from send.
     */
    suspend fun delete(collection: String, id: String) {
        send("DELETE", "api/collections/$collection/records/$id", null)
    }

    /**
     * The multipart form is sent as built, with its own content type, so files can be uploaded.
     */
    suspend fun create(collection: String, form: MultipartBody): JsonObject =
        send("POST", "api/collections/$collection/records", form)!!.jsonObject

    suspend fun update(collection: String, id: String, form: MultipartBody): JsonObject =
        send("PATCH", "api/collections/$collection/records/$id", form)!!.jsonObject

    /**
     * Also used for the realtime URL, so a missing or invalid address fails there in the same way.
     */
    fun url(path: String, query: Map<String, String>): HttpUrl {
        val base = store.serverUrl.toHttpUrlOrNull()
            ?: throw ApiException(0, "Set the address of your Hearth server first.")
        return base.newBuilder().apply {
            // Each piece is added as its own encoded segment: "api/collections/items/records"
            // becomes four segments; trimming the leading slash keeps the first one from being
            // empty.
            path.trimStart('/').split('/').forEach { addPathSegment(it) }
            query.forEach { (key, value) -> addQueryParameter(key, value) }
        }.build()
    }

    /** The address of a record's file; images ask for a 600 px wide thumbnail. */
    fun fileUrl(record: JsonObject, name: String): String =
        url("api/files/${record.str("collectionId").ifBlank { record.str("collectionName") }}/${record.str("id")}/$name", mapOf("thumb" to "600x0")).toString()

    /** The bytes at [url], sent with the stored token. */
    fun loadBytes(url: String): ByteArray =
        http.newCall(Request.Builder().url(url).apply { if (store.token.isNotBlank()) header("Authorization", store.token) }.build()).execute()
            .use { if (it.isSuccessful) it.body.bytes() else throw ApiException(it.code, "The server answered ${it.code}.") }

    // ---- Authentication ----------------------------------------------------

    /**
     * Points the client at a server address, or at a NAS through its QuickConnect address or ID.
     * Switching to another server signs out.
     */
    suspend fun setServer(input: String) {
        // This lowercased form, with the scheme stripped, is only used to detect an ID; a plain
        // address is taken from the original input.
        val trimmed = input.trim().lowercase()
            .removePrefix("https://").removePrefix("http://").trimEnd('/')

        val id = run {
            // A full QuickConnect address, e.g. quickconnect.to/<id>
            Regex("""^(?:[a-z]+\.)?quickconnect\.(?:to|cn)/([^/?#]+)""").find(trimmed)?.groupValues?.get(1)
                ?.let { found -> return@run found.takeIf { QuickConnect.ID.matches(it) } }
            // A QuickConnect subdomain, e.g. <id>.quickconnect.to; "global" is not an ID.
            Regex("""^([a-z0-9-]+)\.quickconnect\.(?:to|cn)$""").find(trimmed)?.groupValues?.get(1)
                ?.let { found -> return@run found.takeIf { QuickConnect.ID.matches(it) && it != "global" } }
            // A bare ID; digits alone are not taken for one.
            trimmed.takeIf { QuickConnect.ID.matches(it) && it.any { c -> !c.isDigit() } }
        }

        if (id == null) {
            val given = input.trim().trimEnd('/')
            val next = if (given.isEmpty() || given.startsWith("http://") || given.startsWith("https://")) given else "http://$given"
            if (next != store.serverUrl || store.quickConnectId.isNotBlank()) {
                signOut()
                store.prefs.edit().putString("quickconnect_id", "").apply()
                store.serverUrl = next
            }
            return
        }
        // The lookup has to succeed before any change is made.
        val connect = this.quickConnect ?: throw ApiException(0, "QuickConnect isn't available in this build.")
        // The same ID with an address already known needs no lookup.
        if (id == store.quickConnectId && store.serverUrl.isNotBlank()) return
        // Runs before signOut, so a failed lookup throws and leaves the session and address as
        // they were.
        val resolved = connect.resolve(id)
        signOut()
        store.prefs.edit().putString("quickconnect_id", id).apply()
        store.serverUrl = resolved
    }

    /**
     * Creates the account, then signs in with the same details; if creation throws, no sign-in is
     * attempted.
     */
    suspend fun register(name: String, email: String, password: String) {
        sendJson("POST", "api/collections/users/records",
            buildJsonObject { put("name", name.trim()); put("email", email.trim()); put("password", password); put("passwordConfirm", password) })
        signIn(email, password)
    }

    /**
     * The email is trimmed but the password is sent exactly as typed.
     */
    suspend fun signIn(email: String, password: String) {
        val response = sendJson("POST", "api/collections/users/auth-with-password",
            buildJsonObject { put("identity", email.trim()); put("password", password) })!!.jsonObject
        saveAuth(response)
    }

    /**
     * The answer must hold both "token" and "record"; the record is stored as JSON so the user
     * survives a restart.
     */
    private fun saveAuth(response: JsonObject) {
        val record = response["record"]!!.jsonObject
        val token = response["token"]!!.jsonPrimitive.content
        store.prefs.edit()
            .putString("token", token)
            .putString("user", record.toString())
            .apply()
        _user.value = parseUser(record)
        // The stream belongs to the previous session; reopen it under the new token.
        restartRealtime()
    }

    /**
     * Also called from handle on a 401. With the token blank, the restarted stream's connect
     * returns at once, so the stream stays closed until the next saveAuth.
     */
    fun signOut() {
        store.prefs.edit().putString("token", "").putString("user", "").apply()
        _user.value = null
        restartRealtime()
    }

    // ---- Realtime ----------------------------------------------------------

    /** Counts the screens that want live data; the stream is open while any do. */
    fun watch(delta: Int) {
        // Example: two observers make 2; one leaving makes 1 and the stream stays; the last
        // leaving makes 0 and closes it. Opens only if no stream exists and no reopen is
        // scheduled.
        synchronized(lock) {
            watchers += delta
            if (watchers > 0 && source == null && reconnect == null) connect()
            if (watchers == 0) teardown()
        }
    }

    /** Drops the connection and, when anyone is watching, opens it again. */
    fun restartRealtime() {
        synchronized(lock) {
            teardown()
            if (watchers > 0) connect()
        }
    }

    /**
     * Cancelling the pending reopen keeps it from opening a stream after this teardown.
     */
    private fun teardown() {
        reconnect?.cancel(); reconnect = null
        source?.cancel(); source = null
    }

    /**
     * Without a token or a valid address the stream simply stays closed until watch or
     * restartRealtime calls again.
     */
    private fun connect() {
        if (store.token.isBlank() || store.serverUrl.isBlank()) return
        val request = runCatching {
            Request.Builder()
                .url(url("api/realtime", emptyMap()))
                .header("Accept", "text/event-stream")
                .build()
        }.getOrNull() ?: return
        val listener = object : EventSourceListener() {
            // Runs on an OkHttp thread.
            override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
                // The first event names the connection; subscriptions must be made under that
                // name.
                if (type == "PB_CONNECT") {
                    // The server names this connection; subscriptions are made under that name.
                    val clientId = json.parseToJsonElement(data).jsonObject["clientId"]?.jsonPrimitive?.contentOrNull ?: return
                    // Subscribing is a network call, so it runs in the scope and not on the
                    // stream's thread.
                    scope.launch { subscribe(eventSource, clientId) }
                } else if (type != null) {
                    changes.tryEmit(type.substringBefore('/'))
                }
            }

            // A clean close from the server is handled like a failure but not logged.
            override fun onClosed(eventSource: EventSource) = retry(eventSource, null)

            override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) =
                retry(eventSource, t)
        }
        source = EventSources.createFactory(streamHttp).newEventSource(request, listener)
    }

    /** Subscribes a newly opened stream to every collection in [TOPICS]. */
    private suspend fun subscribe(source: EventSource, clientId: String) {
        // Posts through send, so the request carries the current token and is retried after a
        // QuickConnect lookup if needed.
        try {
            sendJson(
                "POST",
                "api/realtime",
                buildJsonObject {
                    put("clientId", clientId)
                    put("subscriptions", JsonArray(TOPICS.map { JsonPrimitive("$it/*") }))
                },
            )
            // Anything may have changed while the stream was down.
            changes.emit("*")
        } catch (e: Exception) {
            // A stream without subscriptions would deliver no changes, so it is dropped and
            // reopened.
            log("Realtime subscribe failed", e)
            source.cancel()
            retry(source, e)
        }
    }

    /**
     * Shared by closings, failures and failed subscribes.
     */
    private fun retry(source: EventSource, error: Throwable?) {
        synchronized(lock) {
            // Callbacks from a stream that was torn down or replaced do nothing.
            if (this.source === source) {
                this.source = null
                error?.let { log("Realtime connection lost", it) }
                // Waits five seconds so an unreachable server is not hammered.
                if (watchers > 0) reconnect = scope.launch {
                    delay(5_000L)
                    synchronized(lock) {
                        reconnect = null
                        // Checks again under the lock, since watchers may have dropped to zero or
                        // a new stream may have opened during the delay; clearing reconnect first
                        // lets watch open the stream again.
                        if (watchers > 0 && this@PocketBase.source == null) connect()
                    }
                }
            }
        }
    }
}
