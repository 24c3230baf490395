/*
 * Composes a text label for one step, and skips that work when the composer reports that the group
 * need not execute.
 */
package app.hearth.ui.recipes

import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer

// Shows the step's label, numbered from 1
class RecipeEditorScreenLambda6(val index: Int) : kotlin.jvm.functions.Function2<GapComposer, kotlin.Int, kotlin.Unit> {
    override fun invoke(composer: GapComposer, flags: Int) {
        if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
            // Example: index 0 shows "Step 1" and index 4 shows "Step 5".
            TextKt.Text_Nvy7gAk("Step " + (this.index + 1), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
