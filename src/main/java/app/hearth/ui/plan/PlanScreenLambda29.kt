/*
 * A Function1 whose constructor picks one of two uses. For a meal, it writes an accessibility
 * description that depends on flag. For a navigation event handler, it is a lifecycle start effect
 * that turns back handling on or off and returns the matching stop-or-dispose result.
 */
package app.hearth.ui.plan

import androidx.activity.compose.`BackHandlerKt$BackHandler$lambda$3$0$$inlined$onStopOrDispose$1`
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.navigation.compose.NavHostEventHandler

import app.hearth.data.PlanMeal

import kotlin.jvm.functions.Function1

class PlanScreenLambda29 : Function1<Any?, Any?> {
    val classId: Byte
    val flag: Boolean
    val target: Any?

    constructor(flag: Boolean, meal: PlanMeal) {
        classId = 0
        this.flag = flag
        this.target = meal
    }

    constructor(handler: NavHostEventHandler, flag: Boolean) {
        classId = 1
        this.flag = flag
        this.target = handler
    }

    override fun invoke(p1: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val meal = target as PlanMeal
                val receiver = p1 as SemanticsPropertyReceiver
                // With flag true and a meal titled "Soup", this reads "Take back your vote for
                // Soup"; otherwise it reads "Vote for Soup".
                receiver.contentDescription =
                    (if (flag) "Take back your vote for " else "Vote for ") + meal.title
                return Unit
            }

            else -> {
                val handler = target as NavHostEventHandler
                val scope = p1 as LifecycleStartStopEffectScope
                // Sets isBackEnabled to the captured flag on start. The returned object receives
                // the scope and handler for the stop or dispose step.
                handler.isBackEnabled = flag
                return `BackHandlerKt$BackHandler$lambda$3$0$$inlined$onStopOrDispose$1`(scope, handler, 1)
            }
        }
    }
}
