/*
 * Fills the plan screen's lazy list in a fixed order, so where each entry lands depends on the
 * ones before it. A banner comes first only when the selected week is not the model's current
 * week, followed by a header that is always present. With no plan, a single placeholder follows
 * and nothing else is added. With a plan, it adds two summary sections, one keyed row per hint,
 * one keyed row per day, an ideas entry and at most one recipe entry, each built from the captured
 * states and callbacks.
 */
package app.hearth.ui.plan

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl

import app.hearth.data.Plan
import app.hearth.data.PlanDay
import app.hearth.data.PlanMeal
import app.hearth.ui.cats.CatsScreenItemKeys3
import app.hearth.ui.common.Session

import java.time.LocalDate

import kotlin.jvm.functions.Function1
import kotlin.time.`InstantKt$$ExternalSyntheticLambda0`

class PlanScreenLambda3(
    val model: PlanViewModel,
    val plan: Plan?,
    val selectedWeek: MutableState<LocalDate?>,
    val today: String,
    val onOpenRecipe: Function1<Any?, Unit>,
    val session: Session,
    val expanded: MutableState<Any?>,
    val pendingVote: MutableState<Any?>,
    val ideasShown: MutableState<Any?>,
    val shopping: MutableState<Any?>,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val LazyColumn = p1 as LazyListIntervalContent
        val week = selectedWeek.value
        if (week != model.thisWeek) {
            val otherWeekContent = PlanScreenKtExternalSyntheticLambda2(model, classId = 8)
            LazyColumn.item(key = null, contentType = null,
                content = ComposableLambdaImpl(361304906, true, otherWeekContent)
            )
        }
        // The header is added before the null check, so it shows even when there is no plan.
        LazyColumn.item(key = null, contentType = null, content = planHeaderItem)
        if (plan == null) {
            LazyColumn.item(key = null, contentType = null, content = noPlanItem)
            return Unit
        }
        val days = plan.days
        val firstPlanSection = PlanScreenItemContent(plan, classId = 0)
        LazyColumn.item(key = null, contentType = null,
            content = ComposableLambdaImpl(-2005730522, true, firstPlanSection))
        val secondPlanSection = PlanScreenItemContent(plan, classId = 1)
        LazyColumn.item(key = null, contentType = null,
            content = ComposableLambdaImpl(-720667993, true, secondPlanSection)
        )
        val hints = plan.hints
        val hintKeyOf = `InstantKt$$ExternalSyntheticLambda0`(15)
        val hintCount = hints.size
        // Hints and days pass key and content-type lambdas over their lists, so their rows keep
        // their identity when the lists change. The single items use null keys and are placed by
        // position.
        val hintKeys = `Latch$await$2$2`(hintKeyOf, hints, 16)
        val hintTypes = CatsScreenItemKeys3(hints, classId = 7)
        val hintContent = PlanScreenItems4(hints, plan, today, onOpenRecipe, model)
        LazyColumn.items(count = hintCount, key = hintKeys, contentType = hintTypes,
            itemContent = ComposableLambdaImpl(802480018, true, hintContent))
        val dayKeyOf = `InstantKt$$ExternalSyntheticLambda0`(16)
        val dayCount = days.size
        val dayKeys = `Latch$await$2$2`(dayKeyOf, days, 17)
        val dayTypes = CatsScreenItemKeys3(days, classId = 8)
        val dayContent = PlanScreenItems8(days, today, session, onOpenRecipe, expanded, model, ideasShown)
        LazyColumn.items(count = dayCount, key = dayKeys, contentType = dayTypes,
            itemContent = ComposableLambdaImpl(802480018, true, dayContent) )
        // Days without a chosen meal, dated on or after today
        val openDays = ArrayList<Any?>()
        for (day in days) {
            // Each day's date is compared to today with compareTo, so a day dated equal to today
            // still counts as open.
            if ((day as PlanDay).chosen.length == 0 && day.date.compareTo(today) >= 0) {
                openDays.add(day)
            }
        }
        // The ideas entry needs both some ideas and at least one open day; if either list is
        // empty, it is left out.
        if (!plan.ideas.isEmpty() && !openDays.isEmpty()) {
            val ideasContent = PlanScreenLambda22(plan, openDays, model, pendingVote, classId = 0)
            LazyColumn.item(key = null, contentType = null,
                content = ComposableLambdaImpl(-537819198, true, ideasContent)
            )
        }
        if (!days.isEmpty()) {
            for (planDay in days) {
                val chosenMeal: PlanMeal? = (planDay as PlanDay).chosenMeal
                // Because of the break, the recipe entry is added once, at the end, for the first
                // day whose chosen meal has a recipe, however many days qualify.
                if (chosenMeal?.recipe != null) {
                    val shopContent = PlanScreenLambda23(shopping, classId = 0)
                    LazyColumn.item(key = null, contentType = null,
                        content = ComposableLambdaImpl(747243331, true, shopContent))
                    break
                }
            }
        }
        return Unit
    }
}
