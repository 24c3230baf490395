package app.hearth.data.model

import kotlinx.serialization.Serializable

// aisle and pending are optional when decoding and are left out of the
// output while they hold their defaults.
@Serializable
data class ListItem(
    val id: String,
    val name: String,
    val quantity: String,
    val checked: Boolean,
    val addedBy: String,
    val recipeTitle: String?,
    val createdAt: Long,
    val aisle: String = "",
    val pending: Boolean = false,
)
