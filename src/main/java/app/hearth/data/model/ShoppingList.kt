/*
 * Serializable immutable record of a shopping list: its owner, sharing flag and last update time.
 */
package app.hearth.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ShoppingList(
    val id: String,
    val name: String,
    val ownerId: String,
    val shared: Boolean,
    val updatedAt: Long,
)
