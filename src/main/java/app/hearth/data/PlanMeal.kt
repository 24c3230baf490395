/*
 * Describes one proposed meal with its votes and optional recipe, note and health.
 */
package app.hearth.data

import kotlinx.serialization.Serializable

/**
 * Defaults let serialized input omit every field except id and title.
 */
@Serializable
data class PlanMeal(
  val id: String,
  val title: String,
  val recipe: String? = null,
  val note: String? = null,
  val addedBy: String = "",
  val picked: Boolean = false,
  val votes: List<String> = emptyList(),
  val health: Health? = null,
)
