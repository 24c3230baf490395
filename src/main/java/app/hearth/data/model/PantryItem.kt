/*
 * A pantry entry whose out-of-stock flag has an optional flagger and time.
 */
package app.hearth.data.model

data class PantryItem(
    val id: String,
    val name: String,
    val outOfStock: Boolean,
    val flaggedBy: String?,
    val flaggedAt: Long?,
)
