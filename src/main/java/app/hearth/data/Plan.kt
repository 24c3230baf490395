package app.hearth.data

import kotlinx.serialization.Serializable

/**
 * A week plan. Only [from] is required; every other field defaults and
 * every list may be empty.
 */
@Serializable
data class Plan(
    val from: String,
    val days: List<PlanDay> = emptyList(),
    val summary: PlanSummary = PlanSummary(),
    val hints: List<String> = emptyList(),
    val ideas: List<String> = emptyList(),
    val goals: WeekGoals = WeekGoals(),
)
