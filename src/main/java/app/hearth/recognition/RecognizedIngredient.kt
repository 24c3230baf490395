/*
 * Serializable suggested ingredient quantity and name, both defaulting to empty.
 */
package app.hearth.recognition

import kotlinx.serialization.Serializable

@Serializable
data class RecognizedIngredient(
    /** Quantity as written. */
    val quantity: String = "",
    val name: String = "",
)
