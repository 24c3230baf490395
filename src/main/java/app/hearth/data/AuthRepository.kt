/*
 * Wraps a PocketBase client so callers can pick a server, sign in or register, read the server's
 * feature config, and edit the signed-in user's record. Each account call sets the server before
 * authenticating, and each record edit is followed by an auth refresh so the exposed user reflects
 * the change.
 */
package app.hearth.data

import app.hearth.data.remote.PocketBase
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** Auth: account creation / sign-in against the Hearth server. */
class AuthRepository(val pb: PocketBase) {
    val user = pb.user
    val online = pb.online

    /**
     * Whether the server has save-scanning enabled, whether signup is open, and which assistant
     * does the scanning ("Claude" when the server leaves it blank), read from the config endpoint.
     */
    suspend fun serverConfig(): ServerConfig {
        val o = pb.send("GET", "api/hearth/config")!!.jsonObject
        // A flag is true only when its value's content is exactly "true"; a missing field or any
        // other value gives false.
        return ServerConfig(
            o["scanEnabled"]?.jsonPrimitive?.content == "true",
            o["signupEnabled"]?.jsonPrimitive?.content == "true",
            o["scanWith"]?.jsonPrimitive?.content.orEmpty().ifBlank { "Claude" },
        )
    }

    suspend fun signIn(server: String, identity: String, password: String) {
        // The server is set first so the credentials go to the chosen server.
        pb.setServer(server)
        pb.signIn(identity, password)
    }

    suspend fun register(server: String, name: String, email: String, password: String) {
        pb.setServer(server)
        pb.register(name, email, password)
    }

    /** Renews a saved session at start; an unreachable server leaves it as it was. */
    suspend fun restore() {
        runCatching { pb.refreshAuth() }
    }

    fun signOut() = pb.signOut()

    suspend fun rename(id: String, name: String) {
        // The name is trimmed before saving, so " Ann " is stored as "Ann".
        pb.update("users", id, buildJsonObject { put("name", name.trim()) })
        pb.refreshAuth()
    }

    /**
     * Persist appearance prefs to the `users` record: [theme] and/or [hidePets].
     * Null leaves a field untouched.
     */
    suspend fun setLook(id: String, theme: String?, hidePets: Boolean?) {
        // When both arguments are null, an empty object is sent.
        pb.update("users", id, buildJsonObject {
            if (theme != null) put("theme", theme)
            if (hidePets != null) put("hide_pets", hidePets)
        })
        pb.refreshAuth()
    }
}
