/*
 * Chooses between two composables with one callable object, based on `kind`. With `kind` 0 it
 * renders `MainScaffold` for a session. With any other value it renders `SharedSwitch` with a
 * callback. Both paths pass the two stored flags in the same order and the same fixed
 * changed-flags value.
 */
package app.hearth.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import app.hearth.ui.common.Session
import app.hearth.ui.lists.SharedSwitch
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class HearthRootLambda12 : Function2<Any?, Any?, Any> {
    val kind: Byte
    val first: Any?
    val flagA: Boolean
    val flagB: Boolean

    constructor(session: Session, flagA: Boolean, flagB: Boolean, changed: Int) {
        kind = 0
        first = session
        this.flagA = flagA
        this.flagB = flagB
    }
    /**
     * The switch constructor stores the callback in `first`. `invoke` casts it back to a Boolean
     * callback.
     */
    constructor(flagA: Boolean, flagB: Boolean, function: Function1<*, *>, changed: Int) {
        kind = 1
        this.flagA = flagA
        this.flagB = flagB
        first = function
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any = Unit.also {
      // The flags are read once up front. Both branches receive `flagA` as the first flag argument
      // and `flagB` as the second.
      val secondFlag: Boolean = flagB
      val firstFlag: Boolean = flagA
      when (kind.toInt()) {
        0 -> {
        val session = first as Session
        val composer = composerArg as GapComposer
        changedArg as Int
        MainScaffold(session, firstFlag, secondFlag, composer, Stack.updateChangedFlags(1))
    }
        else -> {
        val function = first as Function1<Boolean, Unit>
        val composer = composerArg as GapComposer
        changedArg as Int
        SharedSwitch(
            firstFlag,
            secondFlag,
            function,
            composer,
            Stack.updateChangedFlags(1)
        )
    }
      }
    }
}
