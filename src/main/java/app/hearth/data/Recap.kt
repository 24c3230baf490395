package app.hearth.data

import kotlinx.serialization.Serializable

/**
 * A summary of one [week]. Every field has a default, so a missing value reads as empty,
 * zero or null.
 */
@Serializable
data class Recap(
    val week: String = "",
    val dinners: Int = 0,
    val everyday: Int = 0,
    val treats: Int = 0,
    val healthiest: String? = null,
    val cooked: Int = 0,
    val bought: Int = 0,
    val ranOut: Int = 0,
    val points: Int = 0,
    val paws: Int = 0,
    val star: String? = null,
    val starPoints: Int = 0,
)
