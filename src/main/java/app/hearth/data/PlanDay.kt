/*
 * Holds the meals proposed for one date, serializable with kotlinx.serialization.
 */
package app.hearth.data

import kotlinx.serialization.Serializable

/** Meals proposed for one date, plus the id of the chosen one. */
@Serializable
data class PlanDay(
  val date: String,
  val meals: List<PlanMeal> = emptyList(),
  val chosen: String = "",
) {
  /**
   * Finds the meal whose id equals chosen; null when none matches.
   */
  val chosenMeal: PlanMeal? get() = meals.find { it.id == chosen }
}
