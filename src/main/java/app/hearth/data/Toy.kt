/*
 * Serializable toy record; it has no defaults, so decoding requires every field.
 */
package app.hearth.data

import kotlinx.serialization.Serializable

@Serializable
data class Toy(
    val id: String,
    val pet: String,
    val name: String,
    val desc: String,
    val treats: Int,
    val unlocked: Boolean,
)
