/*
 * Builds a note editor's top app bar. The navigation icon wraps onClose, and the actions slot is a
 * case 0 NotesScreensLambda2 built from the same captured states, model and text. The body runs
 * unless the composer lets it skip.
 */
package app.hearth.ui.notes

import android.content.Context
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.unit.Dp
import app.hearth.ui.common.CommonLambda3

class NotesScreensLambda24(
    val context: Context,
    val toggled: MutableState<Boolean>,
    val stateB: MutableState<*>,
    val stateC: MutableState<*>,
    val dialogOpen: MutableState<*>,
    val model: NoteEditorViewModel,
    val text: String?,
    val onClose: () -> Unit,
    val onSave: () -> Unit
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GapComposer
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            val navigationIcon = rememberComposableLambda(
                1269446934,
                CommonLambda3(onClose, 9.toByte()),
                composer
            )
            // The actions constructor takes onSave before onClose, the reverse of this class's
            // field order, so swapping them would swap the save and close roles.
            val actions = rememberComposableLambda(
                -486067059,
                NotesScreensLambda2(context, toggled, stateB, stateC, dialogOpen, model, text, onSave, onClose),
                composer
            )
            TopAppBar(
                `_lambda$_1702341416`,
                null, navigationIcon, actions, Dp(0.0f), null, null, null,
                composer, 3462, 498
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
