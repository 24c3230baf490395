/*
 * Serializable health data; every field has a default, so input that leaves fields out still
 * decodes.
 */
package app.hearth.data

import kotlinx.serialization.Serializable

@Serializable
data class Health(
    val level: String = "sometimes",
    val good: List<String> = emptyList(),
    val watch: List<String> = emptyList(),
    val manual: Boolean = false,
    val score: Int = 0,
)
