/*
 * Draws one clickable row of a lazy list for the use-up entry at the given index, with a title
 * line and a summary of what the recipe uses and still needs. It builds its own column layout node
 * directly on the composer, setting the measure policy, locals, key hash and modifier before
 * emitting the two texts as children, then closes the node. Tapping the row calls a remembered
 * callback built from the openRecipe function and the entry.
 */
package app.hearth.ui.recipes

import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.runtime.StaticProvidableCompositionLocal
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.TextStyle

import app.hearth.data.RecipeRepository.UseUp
import app.hearth.ui.HearthRootRecipeLambda

/**
 * The index passed in by the lazy list selects an entry of [useUps], and [openRecipe] is captured into
 * each row's click callback.
 */
class RecipesScreenLambda29(val useUps: List<UseUp>, val openRecipe: Function1<UseUp, Unit>) : Function4<Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(scope: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?) {
        val index = indexArg as Int
        val composer = composerArg as GapComposer
        var changed = changedArg as Int
        // If the caller left the index bits (0x30) unset, they are filled in here: 32 when the
        // composer sees a new index, 16 when it is the same. The skip test below relies on these
        // bits.
        if ((changed and 0x30) == 0) {
            changed = changed or (if (composer.changed(index)) 32 else 16)
        }

        // The body is skipped only when the flags masked with 0x91 equal 144, which needs the
        // unchanged-index bit 16 set and bit 1 clear. For example, a new index sets 32 instead of
        // 16, the mask differs, and the row is redrawn.
        if (composer.shouldExecute(changed and 1, (changed and 0x91) != 144)) {
            // Throws IndexOutOfBoundsException if the index is outside useUps.
            val up: UseUp = useUps[index]
            val element: FillElement = SizeKt.FillWholeMaxWidth
            // The callback is rebuilt when openRecipe or the entry instance changes, or on first
            // composition.
            val invalid = composer.changed(openRecipe) or composer.changedInstance(up)
            var onClick = composer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = HearthRootRecipeLambda(openRecipe, up, 29.toByte())
                composer.updateRememberedValue(onClick)
            }
            // The modifier fills the full width, is clickable with the remembered callback, and
            // gets a padding of 6.
            val modifier: Modifier = OffsetKt.`padding_VpY3zN4$default`(ImageKt.`clickable_oSLSa3U$default`(element, false, null, onClick as Function0<Unit>, 15), 0.0f, 6.0f, 1)
            val policy: ColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, composer, 0)
            val hashCode = composer.compositeKeyHashCode.hashCode()
            val map: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
            val materialized: Modifier = AbsoluteAlignment.materializeModifier(composer, modifier)
            composer.startReusableNode()
            // On first insertion a new layout node is created; on later runs the existing node is
            // reused and the setters below apply to it.
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
            } else {
                composer.useNode()
            }
            Stack.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
            Stack.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)
            Stack.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
            Stack.reconcile_impl(composer)
            Stack.set_impl(composer, materialized, ComposeUiNode.SetModifier)
            val title = up.title
            val missing: ArrayList<String> = up.missing
            val local: StaticProvidableCompositionLocal = MaterialThemeKt._localMaterialTheme
            TextKt.Text_Nvy7gAk(title, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                (composer.consume(local) as MaterialTheme.Values).typography.titleMedium, composer, 0, 0, 131070)
            // The three pieces are "Uses ", the comma-joined uses, and then either ". Nothing else
            // needed!" when missing is empty or ". Also needs " plus at most five missing items.
            // With missing [a, b, c, d, e, f], the last piece stops at e.
            val summary = `ObjectListKt$$ExternalSyntheticOutline0`.m("Uses ",
                up.uses.joinToString(", "),
                if (missing.isEmpty()) ". Nothing else needed!"
                else ". Also needs " + missing.take(5).joinToString(", "))
            val bodySmall: TextStyle = (composer.consume(local) as MaterialTheme.Values).typography.bodySmall
            // The summary uses the bodySmall style in the onSurfaceVariant colour, both read from
            // the same theme local as the title.
            TextKt.Text_Nvy7gAk(summary, null, (composer.consume(local) as MaterialTheme.Values).colorScheme.onSurfaceVariant,
                0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066)
            // Closes the node opened by startReusableNode, after both texts have been emitted as
            // its children.
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
