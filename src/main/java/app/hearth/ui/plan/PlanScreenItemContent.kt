/*
 * Supplies a lazy-list item's content, showing either a plan's balance (classId 0) or its goals
 * (any other id). On each call the composer decides whether the content runs. If it does not,
 * skipToGroupEnd skips the whole group and the earlier output stays.
 */
package app.hearth.ui.plan

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.GapComposer

import app.hearth.data.Plan

private class PlanScreenItemContent(
    private val plan: Plan,
    private val classId: Byte,
) : (LazyItemScopeImpl, GapComposer, Int) -> Unit {
    override fun invoke(impl: LazyItemScopeImpl, composer: GapComposer, intValue: Int) {
        // Only these masked bits of intValue feed the skip checks below.
        val i = intValue and 17
        when (classId.toInt()) {
            0 -> {
                if (composer.shouldExecute(intValue and 1, i != 16)) {
                    Balance(plan, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(intValue and 1, i != 16)) {
                    // Goals receives only the plan's goals, while Balance above gets the whole
                    // plan.
                    Goals(plan.goals, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
