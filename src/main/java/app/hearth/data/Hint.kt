/*
 * Serializable hint: id, tone and text are required, while missing lists decode as empty and
 * instead as null.
 */
package app.hearth.data

import kotlinx.serialization.Serializable

@Serializable
data class Hint(
    val id: String,
    val tone: String,
    val text: String,
    val meals: List<String> = emptyList(),
    val tips: List<String> = emptyList(),
    val alternatives: List<Alternative> = emptyList(),
    val instead: String? = null,
)
