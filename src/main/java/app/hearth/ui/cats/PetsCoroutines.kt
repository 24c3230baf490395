/*
 * Suspending helpers for timed or long-lived work. The pet reaction sets CatState fields, waits,
 * and then resets them. The other helpers join a job before running a block, drain pan events from
 * a channel, wrap the text context menu in show and hide callbacks, and emit stored shopping lists
 * once and again on each signal from a flow.
 */
package app.hearth.ui.cats

import androidx.compose.foundation.gestures.TrackpadScrollingLogic
import androidx.compose.foundation.text.contextmenu.modifier.TextContextMenuToolbarHandlerNode
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProvider

import app.hearth.data.OfflineShopping
import app.hearth.data.model.ShoppingList

import java.io.File

import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer

/** Waits for this job to finish, then runs [block] in [scope]. */
internal suspend inline fun Job.runLaunchedBlock(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit) {
    // The block runs however the job ended, whether it completed, failed or was cancelled.
    join()
    block(scope)
}

/** Dispatches pan events from the channel while [scope] is active; clears the job reference when done. */
suspend fun TrackpadScrollingLogic.receivePanEvents(scope: CoroutineScope) {
    try {
        // Each receive suspends until the next event, so isActive is checked only between events.
        while (scope.isActive) dispatchTrackpadScroll(channel.receive())
    } finally {
        // This runs on a normal exit, on cancellation and on a thrown error alike.
        receivingPanEventsJob = null
    }
}

/** Shows the text context menu, calling the show and hide callbacks around it. */
internal suspend fun TextContextMenuToolbarHandlerNode.showContextMenu(textContextMenuProvider: TextContextMenuProvider) {
    try {
        onShow?.invoke()
        textContextMenuProvider.showTextContextMenu(this)
    } finally {
        // This also runs when onShow or showTextContextMenu throws or is cancelled.
        onHide?.invoke()
    }
}

/** Emits the cached shopping lists first, then re-reads them on every change of [listsFlow]. */
internal suspend fun FlowCollector<List<ShoppingList>>.collectShoppingLists(impl: OfflineShopping, listsFlow: Flow<String>) {
    // When read returns null, nothing is emitted.
    impl.read(File(impl.dir, "lists.json"), ListSerializer(ShoppingList.serializer()))?.let { emit(it) }
    // The emitted string is ignored and only triggers a fresh read of the same file.
    listsFlow.collect { impl.read(File(impl.dir, "lists.json"), ListSerializer(ShoppingList.serializer()))?.let { emit(it) } }
}
