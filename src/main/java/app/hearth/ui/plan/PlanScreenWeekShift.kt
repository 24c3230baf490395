/*
 * Moves the view model's shared from date by whole weeks each time the callback runs. Each run
 * reads the current LocalDate and writes back a new one.
 */
package app.hearth.ui.plan

/**
 * Shifts the visible range back (classId 0) or forward (any other classId) by one week.
 */
class PlanScreenWeekShift(
    private val model: PlanViewModel,
    private val classId: Byte,
) : () -> Unit {
    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                val from = model.from
                // Minus one week is seven days earlier, and LocalDate carries the change across
                // month and year ends.
                from.value = from.value.plusWeeks(-1L)
            }
            else -> {
                val from = model.from
                from.value = from.value.plusWeeks(1L)
            }
        }
    }
}
