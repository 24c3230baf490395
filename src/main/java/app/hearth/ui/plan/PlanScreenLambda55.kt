/*
 * Restarts a screen composable with the same two callbacks, PlanScreen for classId 0 and
 * ListsScreen otherwise. The changed flags are rebuilt from 1 so the restarted call is forced to
 * run.
 */
package app.hearth.ui.plan

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import app.hearth.ui.lists.ListDialogsKt
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class PlanScreenLambda55(val first: Function1<Any?, Unit>, val second: Function0<Unit>, i: Int, val classId: Byte) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GapComposer

        when (classId) {
            0.toByte() -> {
                // The first argument is a one-argument callback and the second a no-argument
                // callback, passed through unchanged.
                PlanScreenKt.PlanScreen(first, second, composer, Stack.updateChangedFlags(1))
                return Unit
            }
            else -> {
                ListDialogsKt.ListsScreen(first, second, composer, Stack.updateChangedFlags(1))
                return Unit
            }
        }
    }
}
