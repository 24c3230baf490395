/*
 * Calls LevelLabel again with the captured level, modifier and defaults, passing the stored changed
 * flags through Stack.updateChangedFlags with bit 0 forced on.
 */
package app.hearth.ui.plan

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.ui.Modifier

import kotlin.jvm.functions.Function2

class PlanScreenLambda24(
    val level: String,
    val modifier: Modifier?,
    changedFlags: Int, defaultFlags: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Both flag values are narrowed to Byte, so only their low eight bits are kept.
     */
    val changed = (changedFlags.toByte())
    val defaults = (defaultFlags.toByte())

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GapComposer
        val updateChangedFlags = Stack.updateChangedFlags(this.changed.toInt() or 1)
        LevelLabel(
            level, modifier,
            composer, updateChangedFlags, this.defaults.toInt())
        return Unit
    }
}
