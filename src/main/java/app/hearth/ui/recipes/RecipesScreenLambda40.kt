/*
 * Supplies two composable bodies driven by a write callback and a scan callback. Body 0 builds an
 * end-aligned column node directly on the composer, with a spacing of 14, and emits one sticker
 * button per callback. Body 1 forwards both callbacks to CookModeKt.ScanRecipeScreen.
 */
package app.hearth.ui.recipes

import androidx.collection.`ArrayMap$$ExternalSyntheticBUOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.material.icons.outlined.EditKt
import androidx.compose.material.icons.outlined.PhotoCameraKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode

import app.hearth.ui.common.PlayfulKt

// Holds two composable bodies; [id] selects which one runs.
class RecipesScreenLambda40 private constructor(val onWrite: Function0<Unit>, val onScan: Function0<Unit>, val id: Byte) : Function2<Any?, Any?, Unit> {
    /**
     * Two arguments select the column body (id 0).
     */
    constructor(onWrite: Function0<Unit>, onScan: Function0<Unit>) : this(onWrite, onScan, 0.toByte())

    /**
     * Passing the extra Int selects the ScanRecipeScreen body (id 1).
     */
    constructor(onWrite: Function0<Unit>, onScan: Function0<Unit>, changed: Int) : this(onWrite, onScan, 1.toByte())

    override operator fun invoke(composerArg: Any?, changedArg: Any?) {
        val composer = composerArg as GapComposer
        when (id) {
            0.toByte() -> {
                val changed = changedArg as Int
                // The body runs when bit 1 forces it or when the low two flag bits are not 2;
                // otherwise it is skipped.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val horizontal = Alignment.End
                    val policy: ColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.SpacedAligned(14.0f,
                        true, `ArrayMap$$ExternalSyntheticBUOutline0`(5.toByte())), horizontal, composer, 54)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                    // The column has no modifier of its own, so only the bare Modifier is
                    // materialized against the current locals.
                    val modifier: Modifier = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    composer.startReusableNode()
                    // A new node is created on first insertion; on later runs the existing node is
                    // reused, and its policy, locals, key hash and modifier are set again.
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Stack.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    Stack.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)
                    Stack.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Stack.reconcile_impl(composer)
                    Stack.set_impl(composer, modifier, ComposeUiNode.SetModifier)
                    // Buttons appear top to bottom in call order: onWrite drives "Write" and
                    // onScan drives "Scan a recipe".
                    PlayfulKt.StickerButton_yrwZFoE("Write", EditKt.getEdit(), onWrite, null, -4294967296L, composer, 24582, 8)
                    PlayfulKt.StickerButton_yrwZFoE("Scan a recipe", PhotoCameraKt.getPhotoCamera(), onScan, null, 0L, composer, 6, 24)
                    // This call must pair with startReusableNode, closing the column after both
                    // buttons.
                    composer.end(true)
                } else
                    composer.skipToGroupEnd()
            }
            else -> {
                // The flags passed on are derived from 1, not from changedArg, which this branch
                // never reads.
                val updateChangedFlags = Stack.updateChangedFlags(1)
                CookModeKt.ScanRecipeScreen(onWrite, onScan, composer, updateChangedFlags)
            }
        }
    }
}
