/*
 * Serializable game member record; every field except id and name has a default, so decoding
 * accepts input that omits them.
 */
package app.hearth.data

import kotlinx.serialization.Serializable

@Serializable
data class GameMember(
    val id: String, val name: String, val xp: Int = 0, val level: Int = 1,
    val title: String = "", val levelFrom: Int = 0, val levelTo: Int = 30,
    val weekPoints: Int = 0, val days: List<Int> = emptyList(),
    val streak: Int = 0, val bestStreak: Int = 0,
)
