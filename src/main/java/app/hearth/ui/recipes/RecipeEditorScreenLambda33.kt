/*
 * Builds composable content of two kinds, chosen by classId: a call back into the recipe editor
 * screen with its captured arguments, or a text field container built from a captured interaction
 * source, colors and shape. Both public constructors fill the same three untyped slots, so each
 * branch casts them back to the types its constructor stored. The container branches draw only
 * when the composer says the group should execute, and otherwise skip to the group's end.
 */
package app.hearth.ui.recipes

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.ui.graphics.Shape

// classId 0 recomposes the editor screen; 1 and above draw a text field container
class RecipeEditorScreenLambda33 private constructor(val classId: Byte, val first: Any?, val flag: Boolean, val second: Any?, val third: Any?) : kotlin.jvm.functions.Function2<GapComposer, kotlin.Int, kotlin.Unit> {
    /**
     * Always sets classId to 0 and stores id, onBack and onSaved in order; the changed argument
     * is not stored.
     */
    constructor(id: String, fromScan: Boolean, onBack: () -> Unit, onSaved: (String) -> Unit, changed: Int) : this(0, id, fromScan, onBack, onSaved)

    /**
     * Stores source in the first slot, colors in the second and shape in the third, and takes
     * classId from the caller, so any nonzero value draws a container.
     */
    constructor(flag: Boolean, source: InteractionSource, colors: TextFieldColors, shape: Shape, classId: Byte) : this(classId, source, flag, colors, shape)

    override fun invoke(composer: GapComposer, flags: Int) {
        when (this.classId.toInt()) {
            0 -> {
                RecipeEditorScreen(this.first as String, this.flag, this.second as kotlin.jvm.functions.Function0<kotlin.Unit>, this.third as Function1<kotlin.String, kotlin.Unit>, composer, Stack.updateChangedFlags(1))
            }
            1 -> {
                // With classId 1 the source must be the mutable implementation, or this cast
                // throws.
                val interactionSourceImpl: MutableInteractionSourceImpl = this.first as MutableInteractionSourceImpl
                val textFieldColors: TextFieldColors = this.second as TextFieldColors
                val shape: Shape = this.third as Shape
                // Example: flags 2 gives shouldExecute(0, false), and flags 3 gives
                // shouldExecute(1, true).
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    TabRowDefaults.`INSTANCE$1`.Container_4EFweAY(this.flag, interactionSourceImpl, null, textFieldColors, shape, 0f, 0f, composer, 100663296, 200)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val interactionSource: InteractionSource = this.first as InteractionSource
                val textFieldColors: TextFieldColors = this.second as TextFieldColors
                val shape: Shape = this.third as Shape
                // Same check as branch 1; this branch takes any InteractionSource.
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    TabRowDefaults.`INSTANCE$2`.Container_4EFweAY_2(this.flag, interactionSource, textFieldColors, shape, composer, 114822144)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
