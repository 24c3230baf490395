package app.hearth.data

import kotlinx.serialization.Serializable

/** The household pet's current state. */
@Serializable
data class PetMood(val name: String, val mood: String, val line: String, val happiness: Int = 0, val treats: Int = 0, val fan: String? = null)
