/*
 * Runs the cleanup for one of several Compose or view resources when an effect leaves composition,
 * with the numeric kind given at construction choosing which cleanup. The owning effect creates
 * one instance holding its target and kind, and Compose calls dispose when the effect is removed.
 * Each branch casts target to the type it expects, so a kind paired with the wrong target throws
 * ClassCastException. Any kind outside 0 to 12 falls through to the navigation host handler
 * branch.
 */
package app.hearth.ui.recipes

import androidx.compose.runtime.DisposableEffectResult
import androidx.navigationevent.toOrderedScatterSet

/** Dispose handler shared by several effects; [kind] selects what is released on [target]. */
class CookModeDisposeEffect(val target: Any, val kind: Byte) : DisposableEffectResult {
    override fun dispose() {
        // The byte is widened to Int for matching, so a kind of 12 selects the popup cleanup and
        // 13 or higher reaches else.
        when (kind.toInt()) {
            0 -> (target as android.view.View).keepScreenOn = false
            // If launcher is null the safe call yields null and error throws
            // IllegalStateException, so disposing before the launcher exists fails loudly.
            1 -> (target as androidx.activity.compose.ActivityResultLauncherHolder<*>).launcher?.unregister()
                ?: error("Launcher has not been initialized")
            2 -> (target as androidx.compose.animation.core.SeekableTransitionState<*>).setSnapshotStateObserver(null)
            // The transition is ended before its state is told it was removed, and the next branch
            // uses the same order.
            3 -> (target as androidx.compose.animation.core.Transition<*>).run {
                onTransitionEnd()
                transitionState.transitionRemoved()
            }
            4 -> (target as androidx.compose.animation.core.TransitionInstance<*>).run {
                onTransitionEnd()
                transitionState.transitionRemoved()
            }
            5 -> (target as androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory.CachedItemContent)._content = null
            6 -> (target as androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState).run {
                // The open handle provider is marked closed before the reference is dropped.
                prefetchHandleProvider?._isOpen = false
                prefetchHandleProvider = null
            }
            7 -> (target as androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItem).run {
                // Marking the item disposed and zeroing pinsCount before unpin drops every
                // outstanding pin at once.
                isDisposed = true
                pinsCount = 0
                unpin()
            }
            8 -> (target as androidx.compose.foundation.text.selection.TextFieldSelectionManager).hideSelectionToolbar()
            9 -> (target as androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider).run {
                // The observer is read once into a local so that unsubscribe and clear act on the
                // same instance.
                val snapshotStateObserver = snapshotStateObserver
                snapshotStateObserver.applyUnsubscribe?.dispose()
                snapshotStateObserver.clear()
                // actionMode is nulled after finish so a later call does not finish the same mode
                // again.
                actionMode?.finish()
                actionMode = null
            }
            10 -> (target as androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider).run { session?.close() }
            11 -> (target as androidx.compose.ui.window.DialogWrapper).run {
                // The dialog is dismissed before its layout's composition is disposed.
                dismiss()
                dialogLayout.disposeComposition()
            }
            12 -> (target as androidx.compose.ui.window.PopupLayout).run {
                disposeComposition()
                // The view tree owner tags are cleared before the view leaves the window manager.
                setTag(app.hearth.R.id.view_tree_lifecycle_owner, null)
                setTag(app.hearth.R.id.view_tree_navigation_event_dispatcher_owner, null)
                windowManager.removeViewImmediate(this)
                navigationEventDispatcher.run {
                    checkInvariants()
                    isDisposed = true
                    // This is a breadth-first walk over the dispatcher tree: each dispatcher is
                    // marked disposed and its children are queued in reverse before its own inputs
                    // and handlers are torn down.
                    val queue = ArrayDeque<androidx.navigationevent.NavigationEventDispatcher>()
                    queue.addLast(this)
                    while (queue.isNotEmpty()) {
                        val current = queue.removeFirst()
                        current.isDisposed = true
                        current.childDispatchers.forEachReverse(queue::addLast)
                        // Iterate over copies, since removal mutates the live sets.
                        toOrderedScatterSet(current.inputs).forEachReverse { sInput ->
                            sharedProcessor.overlayInputs.remove(sInput)
                            sharedProcessor.defaultInputs.remove(sInput)
                            sharedProcessor.unspecifiedInputs.remove(sInput)
                            // Each input is dropped from all three of the shared processor's
                            // priority sets before it is detached and told it was removed.
                            sInput.dispatcher = null
                            sInput.onRemoved()
                        }
                        // The live sets are emptied only after their copies have been fully
                        // walked.
                        current.inputs.clear()
                        toOrderedScatterSet(current.handlers).forEachReverse { it.remove() }
                        current.handlers.clear()
                        current.childDispatchers.clear()
                    }
                }
            }
            else -> (target as androidx.navigation.compose.NavHostEventHandler).remove()
        }
    }
}
