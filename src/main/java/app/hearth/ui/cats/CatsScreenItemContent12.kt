/*
 * Renders one row of a lazy list, choosing the layout by classId. Id 0 reads an Achievement at the
 * given index and builds a Row holding a coloured sticker Box and a weighted Column with a title
 * and a description. Any other id reads a PantryItem and passes it to a ListItem. Both paths first
 * merge the caller's change flags with the composer's own checks, and skip the whole body when
 * nothing relevant changed. The captured value is a Game for id 0 and a PantryViewModel otherwise,
 * so whoever builds an instance must pair classId and captured to match.
 */
package app.hearth.ui.cats

import androidx.collection.`ArrayMap$$ExternalSyntheticBUOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ListItemKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight

import app.hearth.data.Achievement
import app.hearth.data.Game
import app.hearth.data.model.PantryItem
import app.hearth.ui.common.PlayfulKt
import app.hearth.ui.pantry.`PantryScreenKt$PantryScreen$3$1$1$4$1`
import app.hearth.ui.pantry.`PantryScreenKt$PantryScreen$3$1$1$4$2`
import app.hearth.ui.pantry.PantryViewModel

import java.util.ArrayList

/**
 * [androidx.compose.foundation.lazy.LazyListScope.items] `itemContent` lambda (arity 4).
 * Class id 0 draws an achievement row, any other id a pantry item row.
 */
class CatsScreenItemContent12(val items: List<*>, val captured: Any?, val classId: Byte) : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * The arguments arrive in this order: lazy item scope, item index, composer and the caller's
     * change bits. The casts throw ClassCastException if that order is not kept.
     */
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?): Any? {
        val scope = arg1 as LazyItemScopeImpl
        val index = (arg2 as Number).toInt()
        val composer = arg3 as GapComposer
        val changed = (arg4 as Number).toInt()
        when (classId.toInt()) {
            0 -> {
                var dirty = changed
                // Bits 1–2 describe scope and bits 4–5 describe index. When the caller left a pair
                // at zero, the composer is asked, and 0b100 or 0b010 records changed or unchanged.
                if ((changed and 0b110) == 0) dirty = dirty or (if (composer.changed(scope)) 0b100 else 0b010)
                if ((changed and 0b110000) == 0) dirty = dirty or (if (composer.changed(index)) 0b100000 else 0b010000)
                // Example: changed = 0x80 with scope and index both unchanged gives 0x80|0x02|0x10
                // = 0x92, so the second argument is false and the composer may skip. A set bit 0
                // or a "changed" marker makes it true, and the body runs.
                if (composer.shouldExecute(dirty and 0b1, (dirty and 0x93) != 0x92)) {
                    // The index must lie within items, and the element must be an Achievement, or
                    // this line throws.
                    val achievement = items[index] as Achievement
                    // The final end(false), after both node ends, closes this group, so every path
                    // inside must leave groups balanced.
                    composer.startReplaceGroup(387416681)
                    val by = achievement.by

                    // Who earned it: the whole household, or the names of the matching members
                    val credit: String
                    // A "household" entry wins over any member ids that are also present.
                    if (by.contains("household")) {
                        credit = "Everyone"
                    } else {
                        // Ids with no matching member are dropped. For example, by = [m1, x] where
                        // only m1 is Ann gives "Ann", and an empty by gives an empty credit.
                        val names = ArrayList<String>()
                        for (id in by) {
                            val name = (captured as Game).members.firstOrNull { it.id == id }?.name
                            if (name != null) names.add(name)
                        }
                        // joinToString uses ", " as its separator, so two names read "Ann, Bo".
                        credit = names.joinToString()
                    }

                    // Row: colour sticker, then title and description
                    val rowPolicy = RowKt.rowMeasurePolicy(
                        Arrangement.SpacedAligned(12.0f, true, `ArrayMap$$ExternalSyntheticBUOutline0`(5.toByte())),
                        Alignment.Companion.CenterVertically, composer, 54)
                    val rowHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowModifier = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    composer.startReusableNode()
                    val constructor = LayoutNode.Constructor
                    // A new LayoutNode is created only while inserting. On recomposition the node
                    // already at this slot is reused, and the set_impl calls below update its
                    // policy, locals, key hash and modifier.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Stack.set_impl(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Stack.set_impl(composer, rowLocals, setLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Stack.set_impl(composer, rowHash, setCompositeKeyHash)
                    Stack.reconcile_impl(composer)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Stack.set_impl(composer, rowModifier, setModifier)

                    // A 10 by 40 strip clipped to corners of radius 5.
                    val stickerModifier = ClipKt.clip(
                        SizeKt.height_3ABfNKs(SizeKt.width_3ABfNKs(Modifier, 10.0f), 40.0f),
                        RoundedCornerShapeKt.RoundedCornerShape_0680j_4(5.0f))
                    val stickerColor: Long
                    // Each branch opens its own replace group with a distinct key, so switching
                    // between earned and unearned replaces the group instead of misaligning slots.
                    // The earned branch closes its group at once because it reads nothing from the
                    // composer.
                    if (!by.isEmpty()) {
                        composer.startReplaceGroup(1091965035)
                        composer.end(false)
                        // Fixed colour for achievements someone has earned
                        stickerColor = -2311963715567616L
                    } else {
                        composer.startReplaceGroup(1091966259)
                        stickerColor = (composer.consume(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).colorScheme.surfaceVariant
                        composer.end(false)
                    }
                    BoxKt.Box(
                        PlayfulKt.`sticker_UZ10f4E$default`(stickerModifier, stickerColor,
                            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(5.0f), null, 0.0f, 4),
                        composer, 0)

                    // Column taking the remaining width
                    val weight = LayoutWeightElement(1.0f, true)
                    // The column reuses the constructor and the setter values fetched for the row.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, composer, 0)
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnModifier = AbsoluteAlignment.materializeModifier(composer, weight)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Stack.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Stack.set_impl(composer, columnLocals, setLocals)
                    Stack.set_impl(composer, columnHash, setCompositeKeyHash)
                    Stack.reconcile_impl(composer)
                    Stack.set_impl(composer, columnModifier, setModifier)

                    val titleColor: Long
                    // The title uses onSurfaceVariant when nobody has earned the achievement and
                    // onSurface otherwise. The single end(false) after the if closes whichever
                    // group was opened.
                    if (by.isEmpty()) {
                        composer.startReplaceGroup(-781430805)
                        titleColor = (composer.consume(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).colorScheme.onSurfaceVariant
                    } else {
                        composer.startReplaceGroup(-781429276)
                        titleColor = (composer.consume(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).colorScheme.onSurface
                    }
                    composer.end(false)
                    TextKt.Text_Nvy7gAk(achievement.title, null, titleColor, 0L, FontWeight.Bold, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 1572864, 0, 262074)

                    // Example: desc "First bake" with credit "Ann" gives "First bake. Ann", while
                    // a blank credit leaves desc unchanged.
                    val description = achievement.desc + (if (!credit.isBlank()) ". " + credit else "")
                    val bodySmall = (composer.consume(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).typography.bodySmall
                    TextKt.Text_Nvy7gAk(description, null,
                        (composer.consume(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).colorScheme.onSurfaceVariant, 0L, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066)
                    // These close the column node, then the row node, then the group opened for
                    // the achievement, in reverse order of opening.
                    composer.end(true)
                    composer.end(true)
                    composer.end(false)
                } else composer.skipToGroupEnd()
                return kotlin.Unit
            }
            else -> {
                var dirty = changed
                if ((changed and 0b110) == 0) dirty = dirty or (if (composer.changed(scope)) 0b100 else 0b010)
                if ((changed and 0b110000) == 0) dirty = dirty or (if (composer.changed(index)) 0b100000 else 0b010000)
                if (composer.shouldExecute(dirty and 0b1, (dirty and 0x93) != 0x92)) {
                    // In this branch, captured must be a PantryViewModel.
                    val item = items[index] as PantryItem
                    composer.startReplaceGroup(1195933989)
                    // Both slots get remembered composable lambdas under fixed keys. The first is
                    // built from the item alone, the second from the view model and the item.
                    ListItemKt.ListItem_HXNGIdc(
                        Expect_jvmKt.rememberComposableLambda(1813040482,
                            `PantryScreenKt$PantryScreen$3$1$1$4$1`(item, 0.toByte()), composer),
                        null, null, null,
                        Expect_jvmKt.rememberComposableLambda(-592683651,
                            `PantryScreenKt$PantryScreen$3$1$1$4$2`(captured as PantryViewModel, item), composer),
                        null, composer, 196614, 478)
                    composer.end(false)
                } else composer.skipToGroupEnd()
                return kotlin.Unit
            }
        }
    }
}
