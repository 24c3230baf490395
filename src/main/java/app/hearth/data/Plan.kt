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
    @Serializable(with = `PlanSummary$$serializer`::class) val summary: PlanSummary = PlanSummary(),
    val hints: List<Hint> = emptyList(),
    val ideas: List<String> = emptyList(),
    @Serializable(with = `WeekGoals$$serializer`::class) val goals: WeekGoals = WeekGoals(),
)
