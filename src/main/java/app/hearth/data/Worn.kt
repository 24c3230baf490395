package app.hearth.data

import kotlinx.serialization.Serializable

/**
 * What the self is wearing / holding: an `outfit` and a `toy` slot,
 * each an opaque string. Both default to empty.
 */
@Serializable
data class Worn(
    val outfit: String = "",
    val toy: String = "",
)
