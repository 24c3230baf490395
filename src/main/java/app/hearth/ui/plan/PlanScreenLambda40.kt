/*
 * Renders one of two composable bodies, chosen by classId, from six constructor slots that each
 * branch casts to its own types. Branch 0 draws a hint card: a title, an optional bulleted list of
 * tips, then, when a target day exists, one clickable row per alternative with a pick button. Any
 * other classId lays out a pantry screen as a LazyColumn filling the area inside the given
 * padding. Every callback handed to a child is cached in the composer's slot table and rebuilt
 * only when one of its inputs changes, so recomposition keeps stable instances.
 */
package app.hearth.ui.plan

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.TabKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stack
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight
import app.hearth.data.Hint
import app.hearth.data.PlanDay
import app.hearth.data.PlanMeal
import app.hearth.ui.HearthRootLambda16
import app.hearth.ui.HearthRootRecipeLambda
import app.hearth.ui.common.PlayfulKt
import app.hearth.ui.common.Session
import app.hearth.ui.pantry.PantryScreenLambda0
import app.hearth.ui.pantry.PantryViewModel
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

// Shared body of several composable lambdas; classId selects which one runs.
class PlanScreenLambda40(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val fifth: Any?, val sixth: Any?, val classId: Byte) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * p2 is always the composer and p3 the changed-flags int; p1 is read only by the pantry
     * branch, as the padding values.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // rememberedValue returns this sentinel when nothing has been stored in the slot yet, so
        // comparing against it detects the first composition.
        val empty = Composer.Empty

        when (classId) {
            0.toByte() -> {
                val hint = first as Hint
                val meal = second as PlanMeal?
                val day = third as PlanDay?
                val fallbackDay = fourth as PlanDay?
                val onOpenRecipe = fifth as Function1<Any?, Unit>
                val onPick = sixth as Function3<Any?, Any?, Any?, Unit>
                val composer = p2 as GapComposer
                val intValue = p3 as Int

                // The body composes only when the low bit forces it or the masked flags differ
                // from 16; otherwise the whole group is skipped at the end of this branch.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    val text = hint.text
                    val alternatives = hint.alternatives
                    val tips = hint.tips
                    val local = MaterialThemeKt._localMaterialTheme
                    // The hint text is the card heading in titleMedium; every text style is read
                    // from the current MaterialTheme values through the composition local.
                    TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.consume(local) as MaterialTheme.Values).typography.titleMedium, composer, 0, 0,
                        131070)
                    // Both sides of this if open and close their own replace group, even the empty
                    // one, so flipping between having tips and having none swaps one group instead
                    // of misaligning the slots composed after it.
                    if (tips.isNotEmpty()) {
                        composer.startReplaceGroup(-349758069)
                        // A hint without a meal gets the generic heading, e.g. a null meal shows
                        // "Lighter:", while a meal titled "Soup" shows "To make Soup lighter:".
                        TextKt.Text_Nvy7gAk(if (meal != null) "To make " + meal.title + " lighter:" else "Lighter:",
                            null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            (composer.consume(local) as MaterialTheme.Values).typography.labelLarge, composer, 0, 0,
                            131070)
                        for (tip in tips) {
                            // Each tip gets its own Text in bodyMedium, prefixed with a bullet
                            // character.
                            TextKt.Text_Nvy7gAk("\u2022 " + tip, null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0,
                                (composer.consume(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).typography.bodyMedium,
                                composer, 0, 0, 131070)
                        }
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-349537039)
                        composer.end(false)
                    }
                    // The hint's own day wins over the fallback day.
                    val targetDay = day ?: fallbackDay
                    // Alternatives appear only when there is a day to put them on: if both the
                    // hint's day and the fallback are null, the section is not composed even when
                    // alternatives exist. This guarantees the non-null targetDay that the pick
                    // callback relies on.
                    if (alternatives.isNotEmpty() && targetDay != null) {
                        composer.startReplaceGroup(-349402716)
                        TextKt.Text_Nvy7gAk(if (meal != null) "Or instead of " + meal.title + ":" else "From your book:",
                            null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            (composer.consume(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).typography.labelLarge,
                            composer, 0, 0, 131070)
                        for (alternative in alternatives) {
                            // Each row is full width on a sticker-styled surfaceContainerLowest
                            // background with 10 dp rounded corners, then padded by 10 dp inside.
                            val element = SizeKt.FillWholeMaxWidth
                            val local1 = MaterialThemeKt._localMaterialTheme
                            val modifier = OffsetKt.padding_3ABfNKs(PlayfulKt.`sticker_UZ10f4E$default`(element,
                                (composer.consume(local1) as MaterialTheme.Values).colorScheme.surfaceContainerLowest,
                                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(10.0f), null, 2.0f, 4), 10.0f)
                            val vertical = Alignment.CenterVertically
                            // The row keeps its children at the start and centres them vertically,
                            // so the text column and the button line up.
                            val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start, vertical, composer, 48)
                            val hashCode = composer.compositeKeyHashCode.hashCode()
                            val map = composer.currentCompositionLocalScope()
                            val rowModifier = AbsoluteAlignment.materializeModifier(composer, modifier)
                            // This block emits the row's layout node by hand: create it on first
                            // insertion or reuse the existing one, then apply measure policy,
                            // composition locals and key hash, reconcile, and only then set the
                            // modifier. The column below repeats the same order.
                            composer.startReusableNode()
                            val inserting = composer.inserting
                            val constructor = LayoutNode.Constructor
                            if (inserting) {
                                composer.createNode(constructor)
                            } else {
                                composer.useNode()
                            }
                            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                            Stack.set_impl(composer, rowPolicy, setMeasurePolicy)
                            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                            Stack.set_impl(composer, map, setLocals)
                            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                            Stack.set_impl(composer, hashCode, setKeyHash)
                            Stack.reconcile_impl(composer)
                            val setModifier = ComposeUiNode.SetModifier
                            Stack.set_impl(composer, rowModifier, setModifier)
                            // Weight 1 with fill lets the text column take all the width the pick
                            // button leaves over.
                            val weightElement = LayoutWeightElement(1.0f, true)
                            // Opening an alternative is cached per row and rebuilt when either the
                            // open function or the alternative changes, so a click never reaches a
                            // stale function or item.
                            val openChanged = composer.changed(onOpenRecipe) or composer.changedInstance(alternative)
                            var onOpen = composer.rememberedValue()
                            if (openChanged || onOpen === empty) {
                                onOpen = HearthRootRecipeLambda(onOpenRecipe, alternative, 16.toByte())
                                composer.updateRememberedValue(onOpen)
                            }
                            val clickableModifier = ImageKt.`clickable_oSLSa3U$default`(weightElement, false, null,
                                onOpen as Function0<Unit>, 15)
                            // The clickable column stacks the bold title, the level label and the
                            // muted "why" text top to bottom.
                            val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, composer, 0)
                            val columnHashCode = composer.compositeKeyHashCode.hashCode()
                            val columnMap = composer.currentCompositionLocalScope()
                            val columnModifier = AbsoluteAlignment.materializeModifier(composer, clickableModifier)
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(constructor)
                            } else {
                                composer.useNode()
                            }
                            Stack.set_impl(composer, columnPolicy, setMeasurePolicy)
                            Stack.set_impl(composer, columnMap, setLocals)
                            Stack.set_impl(composer, columnHashCode, setKeyHash)
                            Stack.reconcile_impl(composer)
                            Stack.set_impl(composer, columnModifier, setModifier)
                            TextKt.Text_Nvy7gAk(alternative.title, null, 0L, 0L, FontWeight.Bold, null, 0L, null,
                                null, 0L, 0, false, 0, 0, null, composer, 1572864, 0, 262078)
                            PlanScreenKt.LevelLabel(alternative.level, null, composer, 0, 2)
                            val why = alternative.why
                            val bodySmall = (composer.consume(local1) as MaterialTheme.Values).typography.bodySmall
                            TextKt.Text_Nvy7gAk(why, null,
                                (composer.consume(local1) as MaterialTheme.Values).colorScheme.onSurfaceVariant,
                                0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0,
                                131066)
                            // Closes the column node; the matching end for the row node comes
                            // after the button.
                            composer.end(true)
                            // The pick callback captures five values and is rebuilt when any one
                            // of them changes. Day and targetDay are both included because the
                            // callback treats a null day differently from the fallback.
                            val pickChanged = composer.changed(onPick) or composer.changedInstance(alternative) or
                                composer.changedInstance(targetDay) or composer.changedInstance(day) or
                                composer.changedInstance(hint)
                            var onClick = composer.rememberedValue()
                            if (pickChanged || onClick === empty) {
                                onClick = PlanScreenLambda47(onPick, alternative, targetDay, day, hint, 0.toByte())
                                composer.updateRememberedValue(onClick)
                            }
                            // The button label comes from a lambda that receives both day and
                            // targetDay; rememberComposableLambda keeps one stable instance for
                            // this key across recompositions.
                            TabKt.TextButton(onClick as Function0<Unit>, null, false, null, null, null,
                                Expect_jvmKt.rememberComposableLambda(1201734728,
                                    HearthRootLambda16(day, targetDay, 13.toByte()), composer),
                                composer, 805306368, 510)
                            composer.end(true)
                        }
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-348406159)
                        composer.end(false)
                    }
                } else {
                    // With nothing changed and no forced run, the existing UI for this group is
                    // kept as it is.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // The pantry branch casts its slots to two mutable states, the view model, a list,
                // the session and an item list, all passed on to the list content.
                val state = first as MutableState<*>
                val model = second as PantryViewModel
                val list = third as List<*>
                val session = fourth as Session
                val state1 = fifth as MutableState<*>
                val items = sixth as ArrayList<*>
                val values = p1 as PaddingValues
                val composer = p2 as GapComposer
                var intValue = p3 as Int
                // When the caller gave no change information for the padding, the composer works
                // it out. For example, flags of 16 with unchanged padding become 18, and the check
                // below then sees 18 and skips.
                if ((intValue and 6) == 0) {
                    intValue = intValue or if (composer.changed(values)) 4 else 2
                }
                if (composer.shouldExecute(intValue and 1, (intValue and 0x13) != 18)) {
                    // The list fills the screen, inset by the padding values the caller passes in.
                    val modifier = OffsetKt.padding(SizeKt.FillWholeMaxSize, values)
                    val contentPadding = OffsetKt.`PaddingValues_a9UjIt4$default`(0.0f, 0.0f, 32.0f, 7)
                    // The LazyColumn content lambda is rebuilt only when any of the six captured
                    // inputs changes. Otherwise the cached instance is reused, so an unrelated
                    // recomposition does not hand the list a new lambda.
                    val changed = composer.changed(state) or composer.changedInstance(model) or
                        composer.changedInstance(list) or composer.changedInstance(session) or
                        composer.changed(state1) or composer.changedInstance(items)
                    var content = composer.rememberedValue()
                    if (changed || content === empty) {
                        content = PantryScreenLambda0(items, state, model, list, session, state1)
                        composer.updateRememberedValue(content)
                    }
                    LazyDslKt.LazyColumn(modifier, null, contentPadding, null, null, null, false, null, null,
                        content as Function1<Any?, Unit>, composer, 384, 1018)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
