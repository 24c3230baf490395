/*
 * A no-argument callback that calls lastCrashDone with the held context and state; every classId,
 * including unlisted ones, takes that same path.
 */
package app.hearth.ui

import android.content.Context

import androidx.compose.runtime.MutableState

class HearthRootLambda5(
    val context: Context,
    val state: MutableState<Any?>,
    val classId: Byte,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0.toByte() -> lastCrashDone(context, state)
            else -> lastCrashDone(context, state)
        }
    }
}
