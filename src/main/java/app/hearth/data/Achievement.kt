/*
 * Holds one achievement as a record that kotlinx.serialization can encode and decode.
 */
package app.hearth.data

import kotlinx.serialization.Serializable

/**
 * When by is missing from the input, decoding sets it to an empty list.
 */
@Serializable
data class Achievement(
    val id: String,
    val title: String,
    val desc: String,
    val by: List<String> = emptyList(),
)
