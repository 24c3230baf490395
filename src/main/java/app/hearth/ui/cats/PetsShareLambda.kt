/*
 * Bundles four untyped captures with a selector byte into a no-argument callback. Depending on the
 * selector, it renames a cat, refreshes an infinite animation's bounds, or copies text and then
 * runs the crash-dialog completion. Any other selector builds and shares a plain-text shopping
 * list. Captures must arrive in exactly the order and types each branch casts to, or invoke throws
 * ClassCastException.
 */
package app.hearth.ui.cats

import android.content.Context
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import app.hearth.data.model.ListItem
import app.hearth.data.model.PantryItem
import app.hearth.data.model.ShoppingList
import app.hearth.ui.`LastCrash$done`
import app.hearth.ui.common.shareText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PetsShareLambda(private val first:Any?, private val second:Any?, private val third:Any?, private val fourth:Any?, private val kind:Byte):()->Any?{
    @Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    override fun invoke():Any?{ when(kind.toInt()){
        // Notifies the callback synchronously with the new name, then saves it in a coroutine on
        // the given scope, so the save can finish after invoke returns.
        0 -> { (first as (String)->Unit)(second as String); (third as CoroutineScope).launch{ saveCatName(second as String, fourth as CatState) } }
        1 -> { val initialValue=first as Float; val state=second as InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D>; val targetValue=third as Float; val spec=fourth as InfiniteRepeatableSpec<Float>
            // restart the animation only when its bounds changed
            if(!initialValue.equals(state.initialValue) || !targetValue.equals(state.targetValue)){ state.updateValues(initialValue, targetValue, spec) } }
        // The text is on the clipboard before the completion runs with the context and the Boolean
        // state.
        2 -> { (first as ClipboardManager).setText(AnnotatedString(second as String)); `LastCrash$done`(third as Context, fourth as MutableState<Boolean>) }
        else -> { val context=first as Context; val shoppingList=second as State<ShoppingList?>; val title=shoppingList.value?.name ?: "Shopping list"; val name=shoppingList.value?.name ?: ""; val items=(third as State<List<ListItem>>).value; val pantry=(fourth as State<List<PantryItem>>).value
            // The list name comes first, then ran-out pantry items, unchecked items and finally
            // checked items with a ticked box. The replace collapses the double space left by an
            // empty quantity, so an empty quantity with name "eggs" gives "☐ eggs". The trim drops
            // the final newline.
            val text=buildString{ append(name); append("\n"); pantry.forEach{ append("\u2610 ${it.name} (ran out)"); append("\n") }; items.filter{!it.checked}.forEach{ append("\u2610 ${it.quantity} ${it.name}".replace("  "," ")); append("\n") }; items.filter{it.checked}.forEach{ append("\u2611 ${it.quantity} ${it.name}".replace("  "," ")); append("\n") } }.trim()
            shareText(context, title, text) }
    }
    return Unit }
}
