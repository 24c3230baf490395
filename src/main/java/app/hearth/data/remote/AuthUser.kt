/*
 * Plain immutable record of a user's identity and display settings; only household may be null.
 */
package app.hearth.data.remote

data class AuthUser(
    val id: String,
    val name: String,
    val email: String,
    val household: String?,
    val theme: String,
    val hidePets: Boolean,
)
