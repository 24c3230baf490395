/*
 * Calls one of two screens with a stored string and callback. classId 0 calls NoteEditorScreen,
 * and any other value calls ListDetailScreen, both with flags from updateChangedFlags(1).
 */
package app.hearth.ui.notes

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack

import app.hearth.ui.lists.ListDialogsKt

class NotesScreensKtExternalSyntheticLambda16(
    @JvmField val argument: String,
    @JvmField val callback: () -> Unit,
    flags: Int,
    kind: Byte
) : Function2<Any?, Any?, Any?> {
    @JvmField val classId: Byte = kind

    /**
     * p1 must be a GapComposer, or the cast throws. p2 is ignored, and the result is always Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        val function = callback
        val str = argument
        val composer = p1 as GapComposer
        when (classId.toInt()) {
            0 -> {
                NotesScreensKt.NoteEditorScreen(str, function, composer, Stack.updateChangedFlags(1))
                return unit
            }
            else -> {
                ListDialogsKt.ListDetailScreen(str, function, composer, Stack.updateChangedFlags(1))
                return unit
            }
        }
    }
}
