/*
 * Composable content lambdas for the plan screen, where classId picks the branch and every branch
 * reads the one shared MutableState. Compose calls invoke with a scope, the composer and a
 * changed-flag Int. Each branch draws its UI only when shouldExecute allows it, and otherwise
 * calls skipToGroupEnd so the composer stays in step. Branches 0 and 1 build a click lambda over
 * the state and keep it in a remembered slot. Branches 2, 3 and the default pick a label from a
 * Boolean state. Branch 4 shows a list held in the state as a heading, a bold joined line and a
 * note.
 */
package app.hearth.ui.plan

import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.TabKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight

import app.hearth.ui.auth.MutableStateLambda
import app.hearth.ui.household.iconButtonContent

import kotlin.jvm.functions.Function3
import kotlin.time.`InstantKt$$ExternalSyntheticLambda0`

/**
 * classId is fixed at construction, so one instance always draws the same branch. The value type
 * the state must hold depends on it: a Boolean for 2 and the default, a nullable Boolean for 3,
 * and a List for 4.
 */
class PlanScreenLambda23(
    val state: MutableState<Any?>,
    classId: Byte,
) : Function3<Any?, Any?, Any?, Any?> {
    val classId = classId

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val empty: Any = Composer.Companion.Empty
        val unit = Unit
        when (classId.toInt()) {
            0 -> {
                val impl = p1 as LazyItemScopeImpl
                val composer = p2 as GapComposer
                val flags = p3 as Int
                // Bit 0 of flags is the first argument. The second argument is false only when
                // flags masked by 17 equal exactly 16: flags 16 or 18 give false, while 0 or 17
                // give true.
                if (composer.shouldExecute(flags and 1, if ((flags and 17) != 16) true else false)) {
                    val changed = composer.changed(state)
                    // The composer matches remembered slots by position, so this read and the
                    // update below must happen in the same order in every composition.
                    var onClick = composer.rememberedValue()
                    // rememberedValue returns Composer.Empty while nothing is stored. A new
                    // onClick is built only then or when the state object changed; every other
                    // recomposition reuses the same instance.
                    if (changed || onClick === empty) {
                        onClick = PlanScreenStateAction(state, classId = 4)
                        composer.updateRememberedValue(onClick)
                    }
                    // shopButtonContent is shared content, so only the onClick carries this
                    // state.
                    TabKt.Button(
                        onClick as Function0<Unit>, null, false, null, null, null, null, null,
                        shopButtonContent, composer, 805306368, 510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                val scope = p1 as RowScope
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(
                        flags and 1,
                        if ((flags and 17) != 16) true else false
                    )
                ) {
                    val changed = composer.changed(state)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick === empty) {
                        // This uses the same remember pattern as branch 0, with a different click
                        // lambda over the same state.
                        onClick = MutableStateLambda(state, id = 13)
                        composer.updateRememberedValue(onClick)
                    }
                    TabKt.IconButton(
                        onClick as Function0<Unit>, null, false, null, null,
                        iconButtonContent, composer, 1572864, 62
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                val scope = p1 as RowScope
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(
                        flags and 1,
                        if ((flags and 17) != 16) true else false
                    )
                ) {
                    // state.value must be a non-null Boolean here, because a null fails the cast
                    // and throws during composition.
                    TextKt.Text_Nvy7gAk(
                        if (state.value as Boolean) "Connecting the TV…" else "Scan the code on the TV",
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            3 -> {
                val scope = p1 as RowScope
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1,
                        if ((flags and 17) != 16)
                            true else false)
                ) {
                    // Unlike branch 2, the nullable cast with == true treats a null state as
                    // false, which gives the second label.
                    TextKt.Text_Nvy7gAk(
                        if ((state.value as Boolean?) == true) "Make a new key" else "Show a key to type in",
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            4 -> {
                val instance = p1 as ColumnScopeInstance
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1,
                        if ((flags and 17) != 16)
                            true else false)
                ) {
                    // The state must hold a List. For example, three items give the heading "3 ran
                    // out at home".
                    val title = (state.value as List<*>).size.toString() + " ran out at home"
                    TextKt.Text_Nvy7gAk(
                        title, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.consume(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).typography.titleLarge,
                        composer, 0, 0, 131070
                    )
                    val items = state.value as List<Any?>
                    // The transform captures nothing, so it is remembered once when the slot is
                    // empty and is never rebuilt, even when the list changes.
                    var transform = composer.rememberedValue()
                    if (transform === empty) {
                        transform = `InstantKt$$ExternalSyntheticLambda0`(13)
                        composer.updateRememberedValue(transform)
                    }
                    // A limit of -1 means no truncation, so every item appears, separated by
                    // commas. An empty list gives an empty bold line under "0 ran out at home".
                    val names = items.joinToString(separator = ", ", prefix = "", postfix = "",
                        limit = -1, truncated = "...",
                        transform = transform as Function1<Any?, CharSequence>)
                    TextKt.Text_Nvy7gAk(
                        names, null, 0L, 0L, FontWeight.Companion.Bold, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.consume(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).typography.bodyLarge,
                        composer, 1572864, 0, 131006
                    )
                    TextKt.Text_Nvy7gAk(
                        "These go on every list until someone buys them.",
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.consume(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).typography.bodyMedium,
                        composer, 6, 0, 131070
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                val scope = p1 as RowScope
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1,
                        if ((flags and 17) !=
                            16
                        ) true else false)
                ) {
                    // As in branch 2, a null state throws at the cast.
                    TextKt.Text_Nvy7gAk(
                        if (state.value as Boolean) "Reading the page…" else
                            "Get the recipe",
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Every branch returns Unit, because composable content has no result.
        return unit
    }
}
