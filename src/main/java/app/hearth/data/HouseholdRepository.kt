/*
 * Exposes household data and membership changes over the PocketBase client. Reads are rebuilt
 * whenever the households or users collections change. Joining, creating and leaving go through
 * the hook and then refresh auth, in that order, so the token matches the new membership.
 */
package app.hearth.data

import app.hearth.data.model.Household
import app.hearth.data.remote.PocketBase
import app.hearth.data.remote.str
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Household membership: create, join, leave, rename and invite code. Writes go through the
 * "hearth" hook or a record update; reads come through realtime listings. */
class HouseholdRepository(private val pb: PocketBase) {

    /** The household with the given id and its members. Emits null when the record isn't found. */
    fun household(householdId: String): Flow<Household?> =
        pb.observe("households", "users") {
            // A null from getOne ends the block early, so the users listing is skipped.
            val h = pb.getOne("households", householdId) ?: return@observe null
            // The id is quoted before it goes into the filter string.
            val users = pb.list("users", "household = ${PocketBase.quote(householdId)}", "name")
            // Members are keyed by user id, and a blank name falls back to the email.
            Household(
                h.str("id"),
                h.str("name"),
                h.str("invite_code"),
                LinkedHashMap(users.associate { it.str("id") to it.str("name").ifBlank { it.str("email") } }),
            )
        }

    /**
     * Create a household and attach the caller to it through the hook, then re-issue the
     * caller's token so it carries the new membership.
     */
    suspend fun create(name: String) {
        pb.hearth(
            "household",
            buildJsonObject { put("name", name.trim()) },
        )
        pb.refreshAuth()
    }

    suspend fun rename(id: String, name: String) {
        // A rename leaves membership untouched, so the token is not refreshed.
        pb.update("households", id, buildJsonObject { put("name", name.trim()) })
    }

    suspend fun join(code: String) {
        pb.hearth("join", buildJsonObject { put("code", code) })
        pb.refreshAuth()   // as in create(): the membership just changed
    }

    /** Leave the current household and re-issue the token. */
    suspend fun leave() {
        pb.hearth("leave")
        pb.refreshAuth()
    }

    suspend fun regenerateInviteCode() {
        // Like rename, this skips refreshAuth.
        pb.hearth("invite-code")
    }
}
