/*
 * A click handler that passes its captured meal to onClick for classId 0 and 1, and passes the
 * meal's recipe for any other classId.
 */
package app.hearth.ui.plan

import app.hearth.data.PlanMeal

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

class PlanMealClick(
    val onClick: Function1<Any?, Unit>,
    val meal: PlanMeal,
    val classId: Byte,
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (classId.toInt()) {
            0 -> {
                onClick.invoke(meal)
                return Unit
            }

            1 -> {
                onClick.invoke(meal)
                return Unit
            }

            else -> {
                onClick.invoke(meal.recipe)
                return Unit
            }
        }
    }
}
