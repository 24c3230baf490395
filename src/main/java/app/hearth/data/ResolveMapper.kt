/*
 * Packs several unrelated one-argument callbacks into a single function object. The captured value
 * and the selector byte are fixed at construction, and each branch casts both the captured value
 * and the argument to the types it needs. A call whose types do not match its branch throws
 * ClassCastException. Only the two color branches return a value; the others act for their side
 * effects and return Unit.
 */
package app.hearth.data

import android.webkit.WebView

import androidx.compose.animation.EnterExitState
import androidx.compose.animation.VeilModifierNode
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.runtime.CancellationHandle
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.colorspace.ColorSpace
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.findRootCoordinates

/**
 * Several single-argument callbacks sharing one class; [classId] selects which one runs.
 */
internal class ResolveMapper(
    private val web: Any,
    private val classId: Byte,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            // Tears down the WebView on its own thread.
            0.toByte() -> {
                val error = p1 as Throwable
                val web = web as WebView
                web.post(ResolveStopRunnable(web))
                Unit
            }
            // Oklab vector back to a color in the target color space.
            1.toByte() -> {
                val oklab = p1 as AnimationVector4D
                // The vector holds v1 alpha, v2 L, v3 a and v4 b. Clamping keeps L and alpha
                // within 0..1 and a and b within ±0.5, so v2 = 1.2 gives L = 1 and v3 = -0.7 gives
                // a = -0.5.
                val l = oklab.v2.coerceIn(0f, 1f)
                val a = oklab.v3.coerceIn(-0.5f, 0.5f)
                val b = oklab.v4.coerceIn(-0.5f, 0.5f)
                val alpha = oklab.v1.coerceIn(0f, 1f)
                val srgb = Color(l, a, b, alpha, ColorSpaces.Oklab).convert(web as ColorSpace)
                srgb
            }
            2.toByte() -> {
                val state = p1 as EnterExitState
                val modifierNode = web as VeilModifierNode
                // PreEnter takes the enter veil's start color, Visible takes the enter target or
                // else the exit start, and PostExit takes the exit target. Any missing veil gives
                // Color.Transparent.
                when (state) {
                    EnterExitState.PreEnter -> modifierNode.enter.config.veil?.initialColor
                    EnterExitState.Visible -> {
                        modifierNode.enter.config.veil?.targetColor
                            ?: modifierNode.exit.config.veil?.initialColor
                    }
                    EnterExitState.PostExit -> modifierNode.exit.config.veil?.targetColor
                } ?: Color.Transparent
            }
            3.toByte() -> {
                val mat = p1 as Matrix
                val coords = web as LayoutCoordinates
                // When the coordinates are detached, mat is left unchanged. Otherwise
                // transformFrom writes the local-to-root transform into mat in place.
                if (coords.isAttached) {
                    coords.findRootCoordinates().transformFrom(coords, mat)
                }
                Unit
            }
            4.toByte() -> {
                val error = p1 as Throwable
                val token = web as CancellationHandle
                token.cancel()
                Unit
            }
            5.toByte() -> {
                val cause = p1 as Throwable
                val it = web as SuspendingPointerInputModifierNodeImpl.PointerEventHandlerCoroutine<*>
                // The pending awaiter is cancelled with the incoming cause and then cleared, so a
                // repeated call finds null and does nothing.
                it.pointerAwaiter?.cancel(cause)
                it.pointerAwaiter = null
                Unit
            }
            else -> {
                val scope = p1 as Placeable.PlacementScope
                val placeable = web as Placeable
                // Every unmatched classId, including negative bytes, ends here. placeRelative puts
                // the placeable at the origin and mirrors x in right-to-left layouts.
                with(scope) { placeable.placeRelative(0, 0) }
                Unit
            }
        }
    }
}
