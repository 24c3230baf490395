/*
 * A single Function0 packs many small callbacks over one MutableState, and the id byte fixed at
 * construction picks the branch that runs on every invoke. Most branches write true, false or null
 * into the state and return Unit, so one instance works as a setter for a single value. The other
 * branches read the state's current value and build something from it: interval content for a lazy
 * list or staggered grid, an item provider, non-null layout coordinates, a filtered back stack or
 * a new text state. The state is read when invoke runs, not at construction, so each call sees the
 * latest value.
 */
package app.hearth.ui.auth

import androidx.compose.foundation.internal.throwIllegalStateExceptionForNullCheck
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridIntervalContent
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.navigation.NavBackStackEntry
import app.hearth.data.model.Household
import app.hearth.ui.lists.setListDetailScreenFlag

/**
 * Zero-argument callback working on a captured [MutableState]; [id] selects what it does.
 */
class MutableStateLambda(
    @JvmField val state: MutableState<Any?>,
    @JvmField val id: Byte,
) : Function0<Any?> {

    /**
     * Any id outside 0 to 28 falls to the else branch, which writes false. In the reading
     * branches, a state holding a different type makes the cast throw ClassCastException.
     */
    override fun invoke(): Any? {
        val mutableState = this.state
        return when (id.toInt()) {
            0 -> {
                mutableState.value = false
                Unit
            }
            // The state must hold a LazyListScope receiver lambda. A new interval content is built
            // on every call from whatever lambda the state holds at that moment.
            1 -> LazyListIntervalContent(mutableState.value as LazyListScope.() -> Unit)
            // The state holds a provider function, which is called on every invoke. Its result is
            // cast to an item provider, so this branch returns whatever that function yields now.
            2 -> (mutableState.value as Function0<*>).invoke() as LazyLayoutItemProvider
            3 -> LazyStaggeredGridIntervalContent(mutableState.value as LazyStaggeredGridScope.() -> Unit)
            4 -> mutableState.value as Boolean
            // Branches 5, 6 and 7 behave the same way. A null coordinates value throws
            // IllegalStateException with "Required value was null." and is never returned as null.
            5 -> (mutableState.value as LayoutCoordinates?)
                ?: throwIllegalStateExceptionForNullCheck("Required value was null.")
            6 -> (mutableState.value as LayoutCoordinates?)
                ?: throwIllegalStateExceptionForNullCheck("Required value was null.")
            7 -> (mutableState.value as LayoutCoordinates?)
                ?: throwIllegalStateExceptionForNullCheck("Required value was null.")
            // Only the entries shown by composable destinations.
            8 -> (mutableState.value as List<NavBackStackEntry>)
                .filter { it.destination.navigatorName == "composable" }
            9 -> {
                mutableState.value = true
                Unit
            }
            10 -> {
                mutableState.value = false
                Unit
            }
            11 -> {
                mutableState.value = false
                Unit
            }
            12 -> {
                mutableState.value = false
                Unit
            }
            13 -> {
                mutableState.value = true
                Unit
            }
            14 -> {
                mutableState.value = true
                Unit
            }
            15 -> {
                mutableState.value = false
                Unit
            }
            16 -> {
                mutableState.value = false
                Unit
            }
            17 -> {
                mutableState.value = false
                Unit
            }
            // This returns a new MutableState seeded with the household's name, or an empty string
            // when the state holds no household. Later edits to the returned state are not written
            // back to the captured one.
            18 -> mutableStateOf((mutableState.value as Household?)?.name ?: "")
            19 -> {
                mutableState.value = false
                Unit
            }
            20 -> {
                mutableState.value = true
                Unit
            }
            21 -> {
                mutableState.value = true
                Unit
            }
            22 -> {
                mutableState.value = false
                Unit
            }
            23 -> {
                mutableState.value = true
                Unit
            }
            24 -> {
                mutableState.value = false
                Unit
            }
            25 -> {
                mutableState.value = false
                Unit
            }
            26 -> {
                // Branch 26 clears the state to null rather than to a boolean, so the captured
                // state must accept null wherever this id is used.
                mutableState.value = null
                Unit
            }
            27 -> {
                // Branches 27 and 28 pass the state with true or false to setListDetailScreenFlag
                // instead of assigning the value directly.
                setListDetailScreenFlag(mutableState, true)
                Unit
            }
            28 -> {
                setListDetailScreenFlag(mutableState, false)
                Unit
            }
            else -> {
                mutableState.value = false
                Unit
            }
        }
    }
}
