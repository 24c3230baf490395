package app.hearth.data

import kotlinx.serialization.Serializable

/**
 * A quest with a [goal] and the [progress] made toward it.
 *
 * - [pets]   the pets this quest is about; empty by default.
 * - [treat]  empty means there is no treat.
 */
@Serializable
data class Quest(
    val id: String,
    val title: String,
    val desc: String,
    val perMember: Boolean = false,
    val pets: List<String> = emptyList(),
    val treat: String = "",
    val progress: Int = 0,
    val goal: Int = 1,
    val done: Boolean = false,
)
