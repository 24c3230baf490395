/*
 * Draws one item of the cats screen as Compose content, choosing by classId between a context menu
 * icon, a quest card with a progress bar and treat line, and a note card. Each branch casts the
 * stored item, the composer and the change flags it receives, then asks the composer whether the
 * group must run; when it need not, the whole group is skipped. The quest branch keeps two
 * remembered slots that are read in a fixed order. The note branch emits layout nodes directly,
 * building a column that holds a title row, and pairs every group start with an end.
 */
package app.hearth.ui.cats

import androidx.collection.`ArrayMap$$ExternalSyntheticBUOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuItem
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt
import androidx.compose.material.icons.filled.PushPinKt
import androidx.compose.material.icons.outlined.LockKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.`MaterialTheme$Values`
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TabKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.`GapPending$keyMap$2`
import androidx.compose.runtime.Stack
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import app.hearth.data.Quest
import app.hearth.data.model.Note
import app.hearth.ui.common.relativeTime

// Composable content lambda; classId selects which item it draws: 0 a quest card,
// 1 a context menu icon, anything else a note card.
class CatsScreenItemLambda(val item: Any?, val classId: Byte) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Arguments arrive untyped: every branch treats p1 as the composer and p2 as the change flags,
     * while p0 carries the icon color only in branch 1.
     */
    override fun invoke(
        p0: Any?,
        p1: Any?,
        p2: Any?
    ): Any? {
        return when (this.classId.toInt()) {
            1 -> {
                val color = (p0 as Color).value
                val helpful = p1 as GapComposer
                var presets = (p2 as Number).toInt()
                // When bits 1 and 2 are clear the color's state is unknown, so the composer is
                // asked; for example, flags 0 become 4 if the color changed and 2 if it did not.
                if (presets and 6 == 0) {
                    presets = presets or (if (helpful.changed(color)) 4 else 2)
                }
                // With flags 4, masking with 19 gives 4, not 18, so the icon is drawn; the
                // composer may skip only when the masked flags equal 18 and bit 0 is clear.
                if (helpful.shouldExecute(presets and 1, presets and 19 != 18)) {
                    val card = this.item as TextContextMenuItem
                    // The color's change bits are shifted into the next parameter slot: 4 shl 3 is
                    // 32, which the 112 mask keeps.
                    DefaultTextContextMenuDropdownProvider_androidKt.IconBox_RPmYEkk(card.leadingIcon, color, helpful, presets shl 3 and 112)
                } else {
                    // Skipping jumps past this group's recorded contents without calling IconBox
                    // again.
                    helpful.skipToGroupEnd()
                }
                Unit
            }
            0 -> {
                val item = this.item as Quest
                val donePendingKey = p1 as GapComposer
                val content = (p2 as Number).toInt()
                // Same check with mask 17: flags of exactly 16 let the composer skip, and any
                // other value forces the card to be drawn.
                if (donePendingKey.shouldExecute(content and 1, content and 17 != 16)) {
                    TextKt.Text_Nvy7gAk(item.title, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, TabKt.getTypography(donePendingKey).titleMedium, donePendingKey, 0, 0, 131070)
                    TextKt.Text_Nvy7gAk(item.desc, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, TabKt.getTypography(donePendingKey).bodyMedium, donePendingKey, 0, 0, 131070)
                    // Progress provider is remembered per quest
                    val recompose = donePendingKey.changedInstance(item)
                    var fitBoxMeasurePolicy = donePendingKey.rememberedValue()
                    // A new provider is built on first composition or when the quest instance
                    // differs from the last one, so the bar does not keep reading an older quest.
                    if (recompose || fitBoxMeasurePolicy === Composer.Empty) {
                        fitBoxMeasurePolicy = `GapPending$keyMap$2`(item, 2.toByte())
                        donePendingKey.updateRememberedValue(fitBoxMeasurePolicy)
                    }
                    // The remembered object is passed as a () -> Float function that the bar calls
                    // for its progress; the bar fills the width, is 8 high and is clipped to
                    // 4-radius corners, and its track uses the theme's surfaceVariant.
                    ProgressIndicatorKt.LinearProgressIndicator_GJbTh5U(
                        fitBoxMeasurePolicy as () -> Float,
                        ClipKt.clip(SizeKt.height_3ABfNKs(SizeKt.FillWholeMaxWidth, 8.0f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(4.0f)),
                        Color.`copy_wmQWz5c$default`(-2311963715567616L, 0.0f, 13),
                        TabKt.getColorScheme(donePendingKey).surfaceVariant,
                        0,
                        0.0f,
                        null,
                        donePendingKey,
                        0
                    )
                    // For example, progress 3, goal 5, perMember true and done false give "3 of 5
                    // people"; with done true the same quest reads "3 of 5 people, done!".
                    TextKt.Text_Nvy7gAk(item.progress.toString() + " of " + item.goal + (if (item.perMember) " people" else "") + (if (item.done) ", done!" else ""), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, TabKt.getTypography(donePendingKey).labelLarge, donePendingKey, 0, 0, 131070)
                    val pets = item.pets
                    // This slot is read after the provider slot, so the order of the
                    // rememberedValue calls must stay fixed; it is filled once and never refreshed
                    // because the name mapper is a single shared instance.
                    var listPendingKey3 = donePendingKey.rememberedValue()
                    if (listPendingKey3 === Composer.Empty) {
                        listPendingKey3 = CatsScreenPetNameLambda.INSTANCE
                        donePendingKey.updateRememberedValue(listPendingKey3)
                    }
                    // Two pets are joined as "Treat for A and B: " followed by the treat; an empty
                    // pets list still yields "Treat for : " plus the treat.
                    val treatText = "Treat for " + pets.joinToString(" and ", transform = listPendingKey3 as (Any?) -> CharSequence) + ": " + item.treat
                    val bodySmall = TabKt.getTypography(donePendingKey).bodySmall
                    // Only this line overrides the text color, using onSurfaceVariant.
                    TextKt.Text_Nvy7gAk(treatText, null, TabKt.getColorScheme(donePendingKey).onSurfaceVariant, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, bodySmall, donePendingKey, 0, 0, 131066)
                } else {
                    donePendingKey.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                val note = this.item as Note
                val needed = p1 as GapComposer
                val helpfulCount = (p2 as Number).toInt()
                if (needed.shouldExecute(helpfulCount and 1, helpfulCount and 17 != 16)) {
                    // Children of the column are spaced 6 apart.
                    val default = Arrangement.SpacedAligned(6.0f, true, `ArrayMap$$ExternalSyntheticBUOutline0`(5.toByte()))
                    val notStr = note.body
                    val helpfulLabel = ColumnKt.columnMeasurePolicy(default, Alignment.Start, needed, 6)
                    // Column node
                    val compositeKeyHashCode = needed.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope = needed.currentCompositionLocalScope()
                    val modifier = AbsoluteAlignment.materializeModifier(needed, Modifier.Companion)
                    // On first insertion a new layout node is created, otherwise the existing one
                    // is reused; the setters that follow give it its measure policy, composition
                    // locals, key hash and modifier before any children are emitted.
                    needed.startReusableNode()
                    if (needed.inserting) {
                        needed.createNode(LayoutNode.Constructor)
                    } else {
                        needed.useNode()
                    }
                    Stack.set_impl(needed, helpfulLabel, ComposeUiNode.SetMeasurePolicy)
                    Stack.set_impl(needed, currentCompositionLocalScope, ComposeUiNode.SetResolvedCompositionLocals)
                    Stack.set_impl(needed, compositeKeyHashCode, ComposeUiNode.SetCompositeKeyHash)
                    Stack.reconcile_impl(needed)
                    Stack.set_impl(needed, modifier, ComposeUiNode.SetModifier)
                    // Title row node
                    val nameLabel = Alignment.CenterVertically
                    // Row children are packed from the start and centered vertically.
                    val compositeKeyHashCode2 = RowKt.rowMeasurePolicy(OffsetKt.Start, nameLabel, needed, 48)
                    val compositeKeyHashCode3 = needed.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope2 = needed.currentCompositionLocalScope()
                    val modifier2 = AbsoluteAlignment.materializeModifier(needed, Modifier.Companion)
                    needed.startReusableNode()
                    if (needed.inserting) {
                        needed.createNode(LayoutNode.Constructor)
                    } else {
                        needed.useNode()
                    }
                    Stack.set_impl(needed, compositeKeyHashCode2, ComposeUiNode.SetMeasurePolicy)
                    Stack.set_impl(needed, currentCompositionLocalScope2, ComposeUiNode.SetResolvedCompositionLocals)
                    Stack.set_impl(needed, compositeKeyHashCode3, ComposeUiNode.SetCompositeKeyHash)
                    Stack.reconcile_impl(needed)
                    Stack.set_impl(needed, modifier2, ComposeUiNode.SetModifier)
                    val title = note.title
                    // A blank or whitespace-only title, such as "  ", is shown as "Untitled".
                    val isBlank = if (title.isBlank()) "Untitled" else title
                    val localMaterialTheme = MaterialThemeKt._localMaterialTheme
                    val titleMedium = (needed.consume(localMaterialTheme) as `MaterialTheme$Values`).typography.titleMedium
                    // Weight 1 with fill makes the title take the row's leftover width, which
                    // pushes the pin and lock icons to the end of the row.
                    TextKt.Text_Nvy7gAk(isBlank, LayoutWeightElement(1.0f, true), 0L, 0L, null, null, 0L, null, null, 0L, 2, false, 2, 0, titleMedium, needed, 0, 24960, 110588)
                    if (note.pinned) {
                        // Each branch opens a replace group under its own key, and the shared
                        // end(false) closes it, so toggling pinned swaps the group instead of
                        // misreading the slots.
                        needed.startReplaceGroup(1934790057)
                        IconKt.Icon_ww6aTOc_2(PushPinKt.getPushPin(), "Pinned", SizeKt.size_3ABfNKs(Modifier.Companion, 16.0f), 0L, needed, 432, 8)
                    } else {
                        needed.startReplaceGroup(-150994637)
                    }
                    needed.end(false)
                    // The lock appears only on notes that are not shared; shared notes get an
                    // empty group.
                    if (!note.shared) {
                        needed.startReplaceGroup(1934793417)
                        IconKt.Icon_ww6aTOc_2(LockKt.getLock(), "Private", SizeKt.size_3ABfNKs(Modifier.Companion, 16.0f), 0L, needed, 432, 8)
                    } else {
                        needed.startReplaceGroup(-150890477)
                    }
                    needed.end(false)
                    // end(true) closes the row node; the column stays open for the body and the
                    // timestamp.
                    needed.end(true)
                    // A blank body still opens and closes a group, so the group sequence is the
                    // same whether or not text is shown.
                    if (notStr.isBlank()) {
                        needed.startReplaceGroup(-1043712593)
                        needed.end(false)
                    } else {
                        needed.startReplaceGroup(-1043841212)
                        TextKt.Text_Nvy7gAk(notStr, null, 0L, 0L, null, null, 0L, null, null, 0L, 2, false, 8, 0, (needed.consume(localMaterialTheme) as `MaterialTheme$Values`).typography.bodyLarge, needed, 0, 24960, 110590)
                        needed.end(false)
                    }
                    // relativeTime turns updatedAt into the text shown in the note's footer.
                    val updatedText = relativeTime(note.updatedAt)
                    val labelSmall = (needed.consume(localMaterialTheme) as `MaterialTheme$Values`).typography.labelSmall
                    TextKt.Text_Nvy7gAk(updatedText, null, (needed.consume(localMaterialTheme) as `MaterialTheme$Values`).colorScheme.onSurfaceVariant, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, labelSmall, needed, 0, 0, 131066)
                    // Closes the column node, which was opened before the row and must be the last
                    // node to end.
                    needed.end(true)
                } else {
                    // A skipped note leaves its column, row and texts untouched until the composer
                    // decides the group must run again.
                    needed.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
