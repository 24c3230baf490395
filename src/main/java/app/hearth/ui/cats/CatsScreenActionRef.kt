/*
 * Acts as a bound one-argument function reference whose target is chosen by classId. Each branch
 * casts the argument and the bound receiver to the types it expects. It then hands a repository
 * call to the receiver's launchSafely, or adds the argument to a vector. The result is always
 * Unit.
 */
package app.hearth.ui.cats

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.scrollcapture.ScrollCaptureCandidate
import app.hearth.data.PlanMeal
import app.hearth.data.ShopItem
import app.hearth.ui.household.HouseholdViewModel
import app.hearth.ui.plan.PlanViewModel
import app.hearth.ui.recipes.RecipeDetailViewModel
import kotlin.jvm.internal.AdaptedFunctionReference

// classId selects which bound one-argument reference this instance stands for.
class CatsScreenActionRef(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    private val classId: Byte,
) : AdaptedFunctionReference(arity, receiver, owner, name, signature, flags),
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // classId must match the receiver and argument types, or the casts below throw
        // ClassCastException.
        when (classId.toInt()) {
            0 -> {
                val item = p1 as ShopItem
                val vm = receiver as CatsViewModel
                // The repository call runs inside the block given to the view model's
                // launchSafely, not directly here.
                vm.launchSafely { repository.addShopItemToGroceryList(item) }
            }

            1 -> {
                val element = p1 as ScrollCaptureCandidate
                val vector = receiver as MutableVector<ScrollCaptureCandidate>
                // This is the only branch with no view model; the argument goes straight into the
                // bound vector.
                vector.add(element)
            }

            2 -> {
                val enabled = p1 as Boolean
                val vm = receiver as HouseholdViewModel
                vm.launchSafely { repository.setPets(enabled) }
            }

            3 -> {
                val meal = p1 as PlanMeal
                val vm = receiver as PlanViewModel
                // An up-vote passes +1 for the meal.
                vm.launchSafely { repository.vote(meal, 1) }
            }

            4 -> {
                val meal = p1 as PlanMeal
                val vm = receiver as PlanViewModel
                // A down-vote passes -1, and it otherwise matches the up-vote branch above.
                vm.launchSafely { repository.vote(meal, -1) }
            }

            else -> {
                // Every classId from 5 upward lands here.
                val recipeId = p1 as String
                val vm = receiver as RecipeDetailViewModel
                vm.launchSafely { repository.addRecipeToGroceryList(recipeId) }
            }
        }
        // Returning Unit fits the Function1<Any?, Any?> signature.
        return Unit
    }
}
