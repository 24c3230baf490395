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
    classId: Byte,
) : Function0<Any?> {
    val classId = classId


    override fun invoke(): Any? {
        val unit = Unit
        when (classId.toInt()) {
            0 -> {
                onClick.invoke(meal)
                return unit
            }

            1 -> {
                onClick.invoke(meal)
                return unit
            }

            else -> {
                onClick.invoke(meal.recipe)
                return unit
            }
        }
    }
}
