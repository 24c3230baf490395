/*
 * Supplies two composable bodies over a recipes view model and two states: one draws a pair of
 * icon buttons, the other a horizontal lazy row. Both read the changed flags first and jump to the
 * group end when nothing needs redrawing. Each click or content lambda is kept in a remembered
 * slot and rebuilt only when a captured input changes or the slot is still empty, so recomposition
 * hands the child the same instance.
 */
package app.hearth.ui.recipes

import androidx.collection.`ArrayMap$$ExternalSyntheticBUOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.material3.TabKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState

import app.hearth.ui.HearthRootRecipeLambda
import app.hearth.ui.cats.CatsScreenLambda1
import app.hearth.ui.plan.PlanScreenStateAction

// Holds two composable bodies; [id] selects which one runs.
class RecipesScreenLambda0 private constructor(val id: Byte, val vm: RecipesViewModel, val firstState: MutableState<Any?>, val secondState: MutableState<Any?>) : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Only the argument order tells the two constructors apart; putting vm first selects the
     * icon-button body (id 0).
     */
    constructor(vm: RecipesViewModel, firstState: MutableState<Any?>, secondState: MutableState<Any?>) : this(0.toByte(), vm, firstState, secondState)

    /**
     * Putting the states first selects the lazy-row body (id 1).
     */
    constructor(firstState: MutableState<Any?>, secondState: MutableState<Any?>, vm: RecipesViewModel) : this(1.toByte(), vm, firstState, secondState)

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val composer = composerArg as GapComposer
        val changed = changedArg as Int
        when (id) {
            0.toByte() -> {
                // The body runs when bit 1 forces it or when the flags masked with 0x11 are not
                // 16; otherwise it is skipped.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The nullable cast treats null as false, so the extra button appears only
                    // when secondState holds true; a non-Boolean value would throw
                    // ClassCastException.
                    if ((secondState.value as Boolean?) == true) {
                        composer.startReplaceGroup(1050788610)
                        val invalid = composer.changedInstance(vm) or composer.changed(firstState)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick === Composer.Empty) {
                            onClick = HearthRootRecipeLambda(vm, firstState, 28.toByte())
                            composer.updateRememberedValue(onClick)
                        }
                        TabKt.IconButton(onClick as Function0<Unit>, null, false, null, null, CookModeKt.`lambda$910644393`, composer, 1572864, 62)
                        composer.end(false)
                    }
                    else {
                        // The empty group has its own key, different from the true branch, so
                        // toggling secondState swaps the whole group instead of misaligning the
                        // remembered slots inside it.
                        composer.startReplaceGroup(1051032704)
                        composer.end(false)
                    }
                    // This callback sits outside the conditional groups, so it is remembered on
                    // every run and keyed only on firstState.
                    val invalid = composer.changed(firstState)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = PlanScreenStateAction(firstState, 17.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    TabKt.IconButton(onClick as Function0<Unit>, null, false, null, null, CookModeKt.`_lambda$_1942497820`, composer, 1572864, 62)
                }
                else
                    composer.skipToGroupEnd()
            }
            else -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The row gets padding of 16 and a gap of 8 between items.
                    val padding: PaddingValuesImpl = OffsetKt.`PaddingValues_YgX7TsA$default`(16.0f, 2)
                    val arrangement = Arrangement.SpacedAligned(8.0f, true, `ArrayMap$$ExternalSyntheticBUOutline0`(5.toByte()))
                    // The content lambda captures all three inputs, so a change in any one of them
                    // rebuilds it; otherwise LazyRow receives the same instance.
                    val invalid = composer.changed(firstState) or composer.changed(secondState) or composer.changedInstance(vm)
                    var content = composer.rememberedValue()
                    if (invalid || content === Composer.Empty) {
                        content = CatsScreenLambda1(firstState, vm, secondState, 20.toByte())
                        composer.updateRememberedValue(content)
                    }
                    LazyDslKt.LazyRow(null, null, padding, arrangement, null, null, false, null, null, content as Function1<Any?, Unit>, composer, 24960)
                }
                else
                    composer.skipToGroupEnd()
            }
        }
    }
}
