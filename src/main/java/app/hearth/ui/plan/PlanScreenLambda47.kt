/*
 * Runs one of two no-argument actions chosen by classId. Branch 0 is the pick action for a hint
 * alternative: it reports the alternative, the target day's date and, optionally, the meal to
 * replace. Any other classId forwards new parameters to a dialog wrapper.
 */
package app.hearth.ui.plan

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWrapper
import app.hearth.data.Alternative
import app.hearth.data.Hint
import app.hearth.data.PlanDay
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function3

class PlanScreenLambda47(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val fifth: Any?, val classId: Byte) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0.toByte() -> {
                val onPick = first as Function3<Any?, Any?, Any?, Any?>
                val alternative = second as Alternative
                // The cast is non-null because the row only composes when targetDay exists.
                val targetDay = third as PlanDay
                val planDay = fourth as PlanDay?
                val hint = fifth as Hint

                // Only a hint tied to a day replaces that day's meal.
                onPick.invoke(alternative, targetDay.date, if (planDay != null) hint.instead else null)
                return Unit
            }
            else -> {
                (first as DialogWrapper)
                    .updateParameters(second as Function0<Unit>, third as DialogProperties, fourth as LayoutDirection, fifth as Density)
                return Unit
            }
        }
    }
}
