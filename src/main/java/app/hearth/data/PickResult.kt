/*
 * Holds a serializable meal-pick result and joins its paw points and bonuses into one summary
 * string.
 */
package app.hearth.data

import kotlinx.serialization.Serializable

/** Result of picking a meal. [paws] are points for the cats. */
@Serializable
data class PickResult(
    val meal: String? = null,
    val points: Int = 0,
    val paws: Int = 0,
    val bonuses: List<String> = emptyList(),
) {
    /**
     * Empty when paws ≤ 0 and no bonuses; paws 2 plus bonus "X" gives "+2 paw points for the cats.
     * X".
     */
    val earned: String get() = buildList {
        if (paws > 0) add("+$paws paw points for the cats")
        addAll(bonuses)
    }.joinToString(". ")
}
