/*
 * Bundles unrelated callbacks into one class, with the kind byte choosing some of its behavior. It
 * builds an ExecutorSelector from a component container, turns recognizer results into
 * Text.TextBlock or Text.Symbol objects, logs failed module installs and formats itself as a
 * CreationExtras key. The companion runs blocks under
 * snapshots that report state reads to a handler. It also switches the thread to a snapshot with
 * no read observer and back, and builds back stack entries with fresh ids.
 * makeCurrentNonObservable and restoreNonObservable work as a pair: the snapshot the first returns
 * must go back into the second.
 */
package com.google.mlkit.vision.text

import android.app.Application
import android.os.Bundle
import android.util.Log

import androidx.compose.runtime.internal.currentThreadId
import androidx.compose.runtime.snapshots.MutableSnapshot
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.TransparentObserverMutableSnapshot
import androidx.compose.runtime.snapshots.TransparentObserverSnapshot
import androidx.compose.runtime.snapshots.createTransparentSnapshotWithNoParentReadObserver
import androidx.compose.runtime.snapshots.mergedReadObserver
import androidx.compose.runtime.snapshots.reusableTransparentSnapshot
import androidx.compose.runtime.snapshots.threadSnapshot
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavViewModelStoreProvider
import androidx.navigation.internal.NavContext

import com.google.android.gms.internal.mlkit_vision_common.zzid
import com.google.android.gms.internal.mlkit_vision_text_common.zzbk
import com.google.android.gms.internal.mlkit_vision_text_common.zzce
import com.google.android.gms.internal.mlkit_vision_text_common.zzr
import com.google.android.gms.internal.mlkit_vision_text_common.zzu
import com.google.android.gms.internal.mlkit_vision_text_common.zzuz
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.RestrictedComponentContainer
import com.google.mlkit.common.sdkinternal.ExecutorSelector
import com.google.mlkit.common.sdkinternal.MlKitThreadPool
import com.google.mlkit.vision.text.internal.zzk

import java.util.UUID

/**
 * Only kind 7 (in toString) and kind 0 (in zza) are tested, and every other value takes the
 * fallback branch.
 */
class zza(
    val kind: Byte,
) : CreationExtras.Key<Application>,
    ComponentFactory<ExecutorSelector>,
    OnFailureListener,
    zzu {
    /**
     * The selector receives the container's provider for MlKitThreadPool, not an instance taken
     * from it.
     */
    override fun create(container: RestrictedComponentContainer): ExecutorSelector =
        ExecutorSelector(container.getProvider(MlKitThreadPool::class.java))

    override fun toString(): String =
        when (kind) {
            // Gives text such as "CreationExtras.Key@1f3a<Application>", with the hash code in
            // lowercase hex, while other kinds use Any's default toString.
            7.toByte() -> "CreationExtras.Key@${hashCode().toString(16)}<${Application::class.simpleName}>"
            else -> super.toString()
        }

    override fun zza(obj: Any?): Any? =
        when (kind) {
            // Kind 0 requires a zzuz and any other kind a zzr, so a wrong argument type throws
            // ClassCastException.
            0.toByte() -> Text.TextBlock(obj as zzuz)
            else -> {
                val result = obj as zzr
                val geometry = result.zzb
                val languageTag = result.zzf
                val points = zzk.zzb(geometry)
                val rawText = result.zzd
                // When zzid.zzb accepts the raw text the symbol gets an empty string, and a
                // language tag it accepts becomes "und".
                val text = if (zzid.zzb(rawText)) "" else rawText
                // The bounding box is computed from the same points stored on the symbol, so the
                // two always agree.
                val boundingBox = zzk.zza(points)
                val language = if (zzid.zzb(languageTag)) "und" else languageTag

                // Read but unused
                result.zzb.zze
                zzbk.zza
                zzce.zza

                Text.Symbol(
                    text,
                    boundingBox,
                    points,
                    language,
                )
            }
        }

    companion object {
        @JvmStatic
        fun observe(
            readHandler: (Any) -> Unit,
            block: () -> Any?,
        ): Any? {
            val previous = threadSnapshot.get()
            // Reuse is allowed only when the transparent snapshot was opened on this same thread.
            if (previous is TransparentObserverMutableSnapshot && previous.threadId == currentThreadId()) {
                // Optimization: Reuse the existing TransparentObserverMutableSnapshot since it is on the
                // same open thread.
                val previousReadObserver = previous.readObserver
                val previousWriteObserver = previous.writeObserver
                try {
                    // readHandler is chained with the observer already installed, so outer
                    // observers keep seeing reads made inside block.
                    previous.readObserver =
                        mergedReadObserver(
                            readHandler,
                            previousReadObserver,
                            true,
                        )
                    previous.writeObserver = previousWriteObserver
                    return block()
                } finally {
                    // Runs even when block throws, so the shared snapshot never keeps readHandler
                    // after this call.
                    previous.readObserver = previousReadObserver
                    previous.writeObserver = previousWriteObserver
                }
            }

            // A read-only snapshot gets a nested snapshot with the handler, while no snapshot or a
            // mutable one gets a transparent mutable snapshot.
            val nextSnapshot =
                when (previous) {
                    // Without a previous snapshot, or with a mutable one, a transparent mutable
                    // snapshot is reused or created instead of a nested one.
                    null,
                    is MutableSnapshot,
                    -> {
                        // When replace returns an instance it is reset through reuse, and a null
                        // result leads to building a new one.
                        val new =
                            reusableTransparentSnapshot.replace()
                                as TransparentObserverMutableSnapshot?
                        if (new != null) {
                            new.reuse(
                                previous as MutableSnapshot?,
                                readHandler,
                                previousIsTransparent = true,
                                forAllContexts = false,
                            )
                            new
                        } else {
                            TransparentObserverMutableSnapshot(
                                previous = previous as MutableSnapshot?,
                                readObserver = readHandler,
                                writeObserver = null,
                                previousIsTransparent = true,
                                forAllContexts = false,
                            )
                        }
                    }

                    else ->
                        previous.takeNestedSnapshot(
                            readHandler,
                        )
                }

            // The previous snapshot is restored before the new one is disposed, and both steps run
            // even if block throws.
            return try {
                val previousSnapshot = nextSnapshot.makeCurrent()
                try {
                    block()
                } finally {
                    Snapshot.restoreCurrent(previousSnapshot)
                }
            } finally {
                nextSnapshot.dispose()
            }
        }

        @JvmStatic
        fun getCurrentThreadSnapshot(): Snapshot? = threadSnapshot.get()

        @JvmStatic
        fun makeCurrentNonObservable(previous: Snapshot?): Snapshot {
            if (previous is TransparentObserverMutableSnapshot &&
                previous.threadId ==
                currentThreadId()
            ) {
                // A transparent snapshot on this thread is muted in place and returned, so
                // restoreNonObservable will see it as identical to previous.
                previous.readObserver = null
                return previous
            }

            if (previous is TransparentObserverSnapshot &&
                previous.threadId == currentThreadId()
            ) {
                previous.readObserver = null
                return previous
            }

            // Otherwise a new transparent snapshot becomes current, and it stays current until
            // restoreNonObservable disposes it.
            return createTransparentSnapshotWithNoParentReadObserver(previous, null, false)
                .also { it.makeCurrent() }
        }

        @JvmStatic
        fun restoreNonObservable(
            previous: Snapshot?,
            current: Snapshot,
            previousObserver: Function1<Any, kotlin.Unit>?,
        ) {
            // Identity tells whether makeCurrentNonObservable reused previous: if so, only its
            // read observer is put back; if not, previous is made current again and the created
            // snapshot is disposed.
            if (previous === current) {
                when (previous) {
                    is TransparentObserverMutableSnapshot -> previous.readObserver = previousObserver

                    is TransparentObserverSnapshot -> previous.readObserver = previousObserver

                    else -> error("Non-transparent snapshot was reused: $previous")
                }
            } else {
                Snapshot.restoreCurrent(previous)
                current.dispose()
            }
        }

        @JvmStatic
        fun createNavBackStackEntry(
            provider: NavContext,
            destination: NavDestination,
            arguments: Bundle?,
            hostLifecycleState: Lifecycle.State,
            viewModelStoreProvider: NavViewModelStoreProvider?,
        ): NavBackStackEntry {
            // Each entry gets a fresh random UUID string as its id, and null is passed for the
            // last constructor argument.
            val randomUUID = UUID.randomUUID().toString()
            return NavBackStackEntry(
                provider,
                destination,
                arguments,
                hostLifecycleState,
                viewModelStoreProvider,
                randomUUID,
                null,
            )
        }
    }

    override fun onFailure(exception: Exception) {
        // The failure is only logged and not rethrown, so callers see no error.
        Log.e("OptionalModuleUtils", "Failed to request modules install request", exception)
    }
}
