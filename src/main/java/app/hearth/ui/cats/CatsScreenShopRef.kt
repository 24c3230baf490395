/*
 * Acts as a bound three-argument function reference. classId 0 changes whether a pet wears a shop
 * item, and every other value adds an offline shopping item for a plan meal. The result is always
 * Unit.
 */
package app.hearth.ui.cats

import app.hearth.data.Alternative
import app.hearth.data.ShopItem
import app.hearth.ui.plan.PlanViewModel
import kotlin.jvm.internal.AdaptedFunctionReference

// classId selects which bound three-argument reference this instance stands for.
class CatsScreenShopRef(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    private val classId: Byte,
) : AdaptedFunctionReference(arity, receiver, owner, name, signature, flags),
    Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        when (classId.toInt()) {
            0 -> {
                val pet = p1 as String
                val item = p2 as ShopItem
                // The arguments come in as pet, item, worn, but wear receives them as pet, worn,
                // item.
                val worn = p3 as Boolean
                val vm = receiver as CatsViewModel
                vm.launchSafely { repository.wear(pet, worn, item) }
            }

            else -> {
                val item = p1 as Alternative
                val mealId = p2 as String
                // days may be null. It is passed before mealId, which reverses the order the
                // arguments came in.
                val days = p3 as String?
                val vm = receiver as PlanViewModel
                vm.launchSafely { repository.addOfflineShoppingItem(item, days, mealId) }
            }
        }
        // Returning Unit fits the Function3 signature.
        return Unit
    }
}
