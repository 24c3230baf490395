/*
 * Resolves a QuickConnect ID to a reachable Hearth base URL. First it asks the QuickConnect
 * control service for the server's details. If the answer names a different site, it asks that
 * site once more. It then builds a ranked list of LAN and public URLs, probes them all in
 * parallel, and falls back to a browser sign-in through the caller's viaBrowser callback. Every
 * failed probe is collected so that the final error can list exactly what was tried and why each
 * attempt failed.
 */
package app.hearth.data.remote

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Turns a Synology QuickConnect ID into a URL Hearth can actually reach.
 */
class QuickConnect(
    client: OkHttpClient,
    private val viaBrowser: suspend (String) -> String?,
) {

    /**
     * Global control endpoint used for the first serverInfo request; later requests go to a site
     * taken from its answer. The system property hearth.quickconnect points it elsewhere.
     */
    private val controlUrl get() = System.getProperty("hearth.quickconnect", "https://global.quickconnect.to/Serv.php")

    /** QuickConnect portal page for an ID, opened in the browser as a last resort. */
    private val portalUrl: (String) -> String = { id -> "https://$id.quickconnect.to" }

    /** Control endpoint of the site QuickConnect redirects an ID to. */
    private val siteUrl: (String) -> String = { site -> "https://$site/Serv.php" }

    /**
     * Unknown keys are ignored so extra fields in control responses never make parsing fail.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Derived from the injected client so it shares its settings; the 15-second call timeout
     * bounds each single control POST.
     */
    private val control = client.newBuilder()
        .callTimeout(15, TimeUnit.SECONDS)
        .build()

    /** Separate, short-timeout client so reachability probes fail fast. */
    private val probeHttp = client.newBuilder()
        .connectTimeout(3, TimeUnit.SECONDS)
        .callTimeout(8, TimeUnit.SECONDS)
        .build()

    /**
     * URLs worth trying, best first: LAN addresses, then the public
     * hosts, then a sign-in through QuickConnect in the browser.
     */
    suspend fun resolve(quickId: String): String {
        // Any IOException from the control exchange propagates out of resolve unchanged; only an
        // unknown ID is turned into an ApiException.
        val info = serverInfo(quickId)
        val attempts = mutableListOf<Pair<String, String>>()
        // External HTTPS port wins when serverInfo kept one; for example, port 5001 with ext_port
        // 5001 leaves it null, so webPort is 5001.
        val webPort = info.httpsExtPort ?: info.httpsPort

        // Order is priority: for one LAN IP L with default ports the list starts L:8090, L/hearth,
        // then smart LAN names on the HTTPS port, then L:5000/hearth, then public hosts. The
        // distinct call drops repeats while keeping the first position.
        val candidates = buildList {
            info.lanIps.forEach { add("http://$it:8090") }
            info.lanIps.forEach { add("http://$it/hearth") }
            info.smartLan.forEach { add("https://$it:${info.httpsPort}/hearth") }
            info.lanIps.forEach { add("http://$it:${info.httpPort}/hearth") }
            info.hosts.forEach { add("https://$it:$webPort/hearth") }
            info.smartHost?.let { add("https://$it:$webPort/hearth") }
        }.distinct()

        scanCandidates(candidates, attempts)?.let { return it }

        // Direct paths came up empty: let the user sign in through a real
        // browser, but never wait on it for longer than 30 seconds.
        val opened = withTimeoutOrNull(30_000) {
            // A null result within 30 seconds also falls through to the run block, so both timeout
            // and no URL are recorded as "didn't open".
            viaBrowser(portalUrl(quickId))
        } ?: run {
            attempts += "QuickConnect relay" to "didn't open"
            null
        }
        if (opened != null) {
            // Keeps only the scheme and host up to the first slash, question mark or hash; if the
            // text has no http(s) scheme, the whole string minus trailing slashes is used.
            val origin = Regex("^(https?://[^/?#]+)").find(opened.trim())?.groupValues?.get(1)
                ?: opened.trimEnd('/')
            // The /hearth path is tried before the bare origin, and scanCandidates prefers the
            // earlier entry when both answer.
            val roots = listOf("$origin/hearth", origin)
            scanCandidates(roots, attempts)?.let { found ->
                return found
            }
        }

        // A single EPERM-style failure is enough to switch the hint to the permission advice.
        val looksBlocked = attempts.any { it.second == BLOCKED }
        val reason = buildString {
            append("Found your NAS through QuickConnect, but not Hearth on it.")
            if (looksBlocked) {
                append(BLOCKED_HELP)
            } else {
                append(" Check that the Hearth package is running and up to date (it needs Web Station, which Package Center installs with it).")
            }
            append("\n\nTried:\n")
            attempts.forEach { (url, why) ->
                append("• ${url.removePrefix("http://").removePrefix("https://")}: $why\n")
            }
        }
        // trim drops the newline after the last "Tried" bullet.
        throw ApiException(0, reason.trim())
    }

    /** Probes all candidates at once; records each failure and returns the first that answered. */
    private suspend fun scanCandidates(
        candidates: List<String>,
        attempts: MutableList<Pair<String, String>>,
    ): String? = coroutineScope {
        // Every probe runs at once on the IO dispatcher. awaitAll keeps the candidate order, so
        // the first successful entry in that order wins rather than the fastest one.
        val results = candidates.map { url ->
            async(Dispatchers.IO) {
                url to try {
                    probeHttp.newCall(Request.Builder().url(url).build()).execute().use { response ->
                        if (response.isSuccessful) null else "HTTP ${response.code}"
                    }
                } catch (e: IOException) {
                    // An IOException whose message mentions EPERM becomes BLOCKED; otherwise the
                    // message is used, or the exception class name when there is none.
                    if (e.message.orEmpty().contains("EPERM")) BLOCKED else e.message ?: e.javaClass.simpleName
                }
            }
        }.awaitAll()
        results.forEach { (url, why) -> if (why != null) attempts += url to why }
        // Null here means no candidate answered with a 2xx status.
        results.firstOrNull { it.second == null }?.first
    }

    private suspend fun serverInfo(quickId: String): ServerInfo {
        var url = controlUrl
        // At most two rounds: the first goes to controlUrl, the second to the site named in the
        // first answer, or to the same URL again if no site was given.
        for (attempt in 0..1) {
            // The exchange blocks: keep it off the caller's dispatcher.
            val responses = withContext(Dispatchers.IO) {
                fun body(mode: String) = buildJsonObject {
                    put("version", 1)
                    put("command", "get_serverinfo_rc")
                    put("stop_when_error", false)
                    put("mode", mode)
                    put("id", "dsm")
                    put("serverID", quickId)
                }
                fun post(mode: String): JsonObject? = control.newCall(
                    Request.Builder()
                        .url(url)
                        .post(
                            json.encodeToString(JsonObject.serializer(), body(mode))
                                .toRequestBody("application/json".toMediaType()),
                        )
                        .build(),
                ).execute().use { response ->
                    val text = response.body.string()
                    runCatching { json.parseToJsonElement(text) }.getOrNull() as? JsonObject
                }
                // Both modes are posted one after the other, and bodies that are not JSON objects
                // are dropped.
                listOfNotNull(post("relay"), post("direct"))
            }
            // Only answers whose errno reads as 0 are used; a missing errno counts as failure.
            val hit = responses.filter { it.int("errno") == 0 }
            if (hit.isNotEmpty()) {
                var info = ServerInfo()
                for (body in hit) {
                    val server = body["server"] as? JsonObject
                    val service = body["service"] as? JsonObject
                    val smartdns = body["smartdns"] as? JsonObject
                    val port = service?.int("port")
                    // Only trust the external port when it differs from the port itself.
                    val extPort = service?.int("ext_port")?.takeIf { it > 0 && it != port }
                    val found = buildList {
                        (server?.get("interface") as? JsonArray).orEmpty().forEach { itf ->
                            (itf as? JsonObject)?.get("ip")?.str()?.let(::add)
                        }
                    }
                    // Private IPv4 ranges only.
                    val lan = found.filter {
                        // Non-numeric parts are skipped, so anything other than four numeric
                        // octets, such as an IPv6 address, is rejected.
                        val octets = it.split('.').mapNotNull { o -> o.toIntOrNull() }
                        octets.size == 4 && (
                            octets[0] == 10 || octets[0] == 127 ||
                            octets[0] == 172 && octets[1] in 16..31 ||
                            octets[0] == 192 && octets[1] == 168
                        )
                    }
                    // Accumulate across answers: one answer without a
                    // field must not erase what another already
                    // delivered.
                    val hosts = listOfNotNull(server?.get("fqdn")?.str(), server?.get("ddns")?.str())
                        .filter { it.isNotBlank() && it != "NULL" }
                    // Lists are merged and de-duplicated, and smartHost keeps the first non-blank
                    // value that is not "NULL". Smart LAN names that are blank or start with
                    // "syn4-" are left out.
                    info = info.copy(
                        lanIps = (info.lanIps + lan).distinct(),
                        hosts = (info.hosts + hosts).distinct(),
                        smartLan = (info.smartLan + (smartdns?.get("lan") as? JsonArray).orEmpty()
                            .mapNotNull { it.str() }
                            .filter { it.isNotBlank() && !it.startsWith("syn4-") }).distinct(),
                        smartHost = info.smartHost ?: smartdns?.get("host")?.str()
                            ?.takeIf { it.isNotBlank() && it != "NULL" },
                    )
                    // When the body has no id, port 5001 is treated as the HTTPS portal; any other
                    // id is ignored here.
                    val kind = body["id"]?.str()
                        ?: if (port == 5001) "dsm_portal_https" else "dsm_portal"
                    when (kind) {
                        "dsm_portal_https" -> info = info.copy(httpsPort = port ?: info.httpsPort, httpsExtPort = extPort ?: info.httpsExtPort)
                        "dsm_portal" -> info = info.copy(httpPort = port ?: info.httpPort)
                    }
                }
                return info
            }
            // Uses the first string in the first sites array found among the answers.
            val site = responses.firstNotNullOfOrNull { (it["sites"] as? JsonArray)?.firstOrNull()?.str() }
            if (!site.isNullOrBlank()) url = siteUrl(site)
        }
        throw ApiException(0, "QuickConnect doesn't know the ID \"$quickId\". You'll find it in DSM under Control Panel, External Access, QuickConnect.")
    }

    /**
     * Defaults stand in whenever no answer supplies a port.
     */
    private data class ServerInfo(
        val lanIps: List<String> = emptyList(),
        val hosts: List<String> = emptyList(),
        val smartLan: List<String> = emptyList(),
        val smartHost: String? = null,
        val httpPort: Int = 5000,
        val httpsPort: Int = 5001,
        val httpsExtPort: Int? = null,
    )

    companion object {
        private const val BLOCKED = "blocked by Android (local network permission)"
        private const val BLOCKED_HELP =
            " Android isn't letting Hearth reach devices on your home network: " +
                "allow it under Settings, Apps, Hearth, Permissions, Nearby devices."
        /**
         * Matches 2 to 63 characters of lowercase letters, digits and hyphens, starting with a
         * letter or digit; "ab" passes, but "a" and "-ab" do not.
         */
        val ID = Regex("^[a-z0-9][a-z0-9-]{1,62}$")

        /** Reads a field as an Int, whether it comes quoted or as a number. */
        fun JsonObject.int(key: String): Int? =
            (this[key] as? JsonPrimitive)?.contentOrNull?.toIntOrNull()

        /**
         * Returns null for JSON null, objects and arrays; numbers and booleans come back as their
         * text.
         */
        fun JsonElement.str(): String? = (this as? JsonPrimitive)?.contentOrNull

        /**
         * Matching ignores case, and the leading dot stops a name like "xquickconnect.to" from
         * matching.
         */
        fun isSynologyHost(host: String): Boolean {
            val lower = host.lowercase(Locale.ROOT)
            return lower == "quickconnect.to" || lower.endsWith(".quickconnect.to") ||
                lower == "quickconnect.cn" || lower.endsWith(".quickconnect.cn")
        }

        /** Whether [host] is the QuickConnect relay name of the ID [quickId]. */
        fun ownHost(host: String, quickId: String): Boolean {
            // An empty ID always gives false. Only the exact relay name matches; deeper subdomains
            // do not.
            val lower = host.lowercase(Locale.ROOT)
            return quickId.isNotEmpty() &&
                (lower == "$quickId.quickconnect.to" || lower == "$quickId.quickconnect.cn")
        }
    }
}
