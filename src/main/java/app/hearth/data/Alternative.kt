package app.hearth.data

import kotlinx.serialization.Serializable

/**
 * An alternative recipe with its title, level and an optional reason.
 */
@Serializable
data class Alternative(
    val recipe: String,
    val title: String,
    val level: String,
    val why: String = "",
)
