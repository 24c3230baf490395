/*
 * Serializable shop entry; every field after name has a default, so decoded input may omit it.
 */
package app.hearth.data

import kotlinx.serialization.Serializable

@Serializable
data class ShopItem(
    val id: String,
    val kind: String,
    val name: String,
    val desc: String = "",
    val price: Int = 0,
    val owned: Boolean = false,
    val wornBy: String? = null,
)
