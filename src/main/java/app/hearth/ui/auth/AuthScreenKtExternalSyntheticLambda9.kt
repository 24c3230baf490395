/*
 * Serves as one shared callback for the auth screen: each instance holds a single MutableState,
 * and its byte selector picks which branch of invoke runs. Most branches cast the argument and
 * store it as the new state value. Branches 1 and 2 instead treat the state's current value as a
 * function and call it with the argument. A branch throws ClassCastException when the argument is
 * not the type it expects. Every branch returns Unit except branch 1, which returns a Float.
 */
package app.hearth.ui.auth

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import java.util.Locale

/** Shared callback for the auth screen; [classId] picks which state update runs. */
class AuthScreenKtExternalSyntheticLambda9(
    val state: MutableState<Any?>,
    val classId: Byte
) : (Any?) -> Any? {
    /**
     * Needed because branches 1 and 2 cast state.value to function types whose parameter types
     * cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        // Any selector not matched below, including negative values and values above 24, falls to
        // the else branch, which stores a String.
        when (classId.toInt()) {
            0 -> {
                val it = obj as String
                state.value = it
                return Unit
            }
            1 -> {
                val f = obj as Float
                // The stored function's result must be a Number, which is then converted; a
                // function returning the Double 2.5 yields 2.5f, and a non-Number result throws
                // ClassCastException.
                return ((state.value as (Float) -> Any?).invoke(f) as Number).toFloat()
            }
            2 -> {
                // The Offset goes to the function held in state; that function's result is
                // discarded.
                val offset = obj as Offset
                (state.value as (Offset) -> Any?).invoke(offset)
                return Unit
            }
            3 -> {
                // The cast is to a nullable type, so passing null clears the stored coordinates
                // instead of throwing.
                state.value = obj as LayoutCoordinates?
                return Unit
            }
            4 -> {
                state.value = obj as LayoutCoordinates?
                return Unit
            }
            5 -> {
                state.value = obj as LayoutCoordinates?
                return Unit
            }
            6 -> {
                val it = obj as String
                state.value = it
                return Unit
            }
            7 -> {
                val it = obj as String
                state.value = it
                return Unit
            }
            8 -> {
                val it = obj as String
                state.value = it
                return Unit
            }
            9 -> {
                val it = obj as String
                state.value = it
                return Unit
            }
            10 -> {
                val it = obj as String
                state.value = it
                return Unit
            }
            11 -> {
                val it = obj as String
                state.value = it
                return Unit
            }
            12 -> {
                // Upper-cased and limited to 8 characters.
                val it = obj as String
                // For example, "ab12cdefgh" becomes "AB12CDEF", while shorter input is kept as is
                // without padding; Locale.ROOT keeps the case mapping independent of the device
                // language.
                state.value = it.uppercase(Locale.ROOT).take(8)
                return Unit
            }
            13 -> {
                val it = obj as String
                state.value = it
                return Unit
            }
            14 -> {
                val it = obj as String
                state.value = it
                return Unit
            }
            15 -> {
                val it = obj as String
                state.value = it
                return Unit
            }
            16 -> {
                // The cast is to a non-null Boolean, so a null argument throws instead of being
                // stored.
                state.value = obj as Boolean
                return Unit
            }
            17 -> {
                state.value = obj as Boolean
                return Unit
            }
            18 -> {
                val it = obj as String
                state.value = it
                return Unit
            }
            19 -> {
                val it = obj as String
                state.value = it
                return Unit
            }
            20 -> {
                state.value = obj as Boolean
                return Unit
            }
            21 -> {
                val it = obj as String
                state.value = it
                return Unit
            }
            22 -> {
                val it = obj as String
                state.value = it
                return Unit
            }
            23 -> {
                val it = obj as String
                state.value = it
                return Unit
            }
            24 -> {
                val it = obj as String
                state.value = it
                return Unit
            }
            else -> {
                // Fallback for unmatched selectors, with the same String store as branch 0.
                val it = obj as String
                state.value = it
                return Unit
            }
        }
    }
}
