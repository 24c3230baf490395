/*
 * Draws one of two composable bodies, picked by classId: a "New note" StickerButton whose click is
 * wrapped around onOpen, or a call back into NotesScreen. The click wrapper is kept in a
 * remembered slot and rebuilt only when onOpen changes.
 */
package app.hearth.ui.notes

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color
import app.hearth.ui.auth.CapturedObjectLambda
import app.hearth.ui.common.StickerButton

class NotesScreensLambda27 private constructor(
    val classId: Byte,
    val onOpen: (Any?) -> Unit
) : Function2<Any?, Any?, Any?> {
    constructor(onOpen: (Any?) -> Unit) : this(0, onOpen)

    constructor(onOpen: (Any?) -> Unit, changed: Int) : this(1, onOpen)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val add = Icons.Outlined.Add
                    val onOpenChanged = composer.changed(onOpen)
                    var onClick = composer.rememberedValue()
                    if (onOpenChanged || onClick === Composer.Empty) {
                        onClick = CapturedObjectLambda(onOpen, 20.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    StickerButton("New note", add, onClick as () -> Unit, null, Color(0UL), composer, 6, 24)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p1 as GapComposer
                // p2 is not read in this case, and the changed argument of the second constructor
                // is not stored, so NotesScreen always gets updateChangedFlags(1).
                NotesScreen(onOpen, composer, updateChangedFlags(1))
            }
        }
        return Unit
    }
}
