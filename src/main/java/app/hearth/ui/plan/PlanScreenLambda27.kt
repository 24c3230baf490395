/*
 * A single Function2 class whose classId picks one of six unrelated jobs over one captured value.
 * Branches 0 and 1 recompose Balance or Goals. Branches 2 and 3 show a day name or a timer label
 * as text. Branch 4 finds the next delimiter in a CharSequence, and the default folds a flow's
 * coroutine context to check where an emission comes from. Each branch casts the captured value
 * without checking, so its type must match the classId. The meaning of p1 and p2 also changes per
 * branch: composer and flags, sequence and start index, or accumulator and context element.
 */
package app.hearth.ui.plan

import _COROUTINE.ArtificialStackFramesUnsafe

import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack

import app.hearth.data.Cooking.StepTimer
import app.hearth.data.Plan
import app.hearth.data.PlanDay
import app.hearth.data.WeekGoals

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2
import kotlin.text.indexOfAny

import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine

class PlanScreenLambda27 : Function2<Any?, Any?, Any?> {
    val classId: Byte
    val value: Any?

    constructor(value: Any?, classId: Byte) {
        this.classId = classId
        this.value = value
    }

    /**
     * The Int argument is ignored, so both constructors give the same object.
     */
    constructor(value: Any?, i: Int, classId: Byte) : this(value, classId)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val captured = value
        val unit = Unit
        when (classId.toInt()) {
            0 -> {
                val plan = captured as Plan
                val composer = p1 as GapComposer
                // Branches 0 and 1 ignore p2 and pass flags built from 1, so Balance and Goals
                // always get bit 0 set rather than the caller's flags.
                PlanScreenKt.Balance(plan, composer, Stack.updateChangedFlags(1))
                return unit
            }

            1 -> {
                val goals = captured as WeekGoals
                val composer = p1 as GapComposer
                Goals(goals, composer, Stack.updateChangedFlags(1))
                return unit
            }

            2 -> {
                val day = captured as PlanDay
                val composer = p1 as GapComposer
                val flags = p2 as Int
                // This two-argument content uses mask 3, and the second argument is false only
                // when the masked value is 2. Flags 2 give false, while 0, 1 or 3 give true.
                if (composer.shouldExecute(flags and 1, if ((flags and 3) != 2) true else false)) {
                    val name = dayName(day.date)
                    TextKt.Text_Nvy7gAk(
                        name, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            3 -> {
                val timer = captured as StepTimer
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, if ((flags and 3) != 2) true else false)) {
                    // The label goes inside a fixed sentence: a timer labelled "rice" reads "Start
                    // rice timer".
                    TextKt.Text_Nvy7gAk(
                        "Start " + timer.label + " timer",
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            4 -> {
                val chars = captured as CharArray
                val sequence = p1 as CharSequence
                val startIndex = p2 as Int
                // Matches any of the captured chars from startIndex, case-sensitively. For
                // example, chars ',' and ';' on "a;b" from 0 give Pair(1, 1), the match position
                // and a length of one. When nothing matches, the result is null.
                val indexOfAny = sequence.indexOfAny(
                    chars, startIndex, false
                )
                var result: Any? = null
                if (indexOfAny >= 0) {
                    result = Pair(indexOfAny, 1)
                }
                return result
            }

            else -> {
                // Counts the context elements and checks that emissions come from the collecting coroutine
                val collector = captured as SafeCollector<*>
                // This works as a fold step: p1 is the running count and p2 is one element of the
                // emitting context.
                var count = p1 as Int
                val element = p2 as CoroutineContext.Element
                val key = element.key
                val collectElement = collector.collectContext.get(key)
                var emittingJob: Any? = null
                if (key == Job.Key) {
                    val collectJob = collectElement as Job?
                    var current: Job? = element as Job
                    // Climbs from the emitting Job through ScopeCoroutine parents, reading each
                    // parent handle with a volatile read. It stops at the collector's Job or at
                    // the first Job that is not a ScopeCoroutine; running out of parents leaves
                    // null.
                    while (current != null) {
                        if (current == collectJob || current !is ScopeCoroutine<*>) {
                            emittingJob = current
                            break
                        }
                        val coroutine = current as ScopeCoroutine<*>
                        val objectVolatile = ArtificialStackFramesUnsafe.unsafe.getObjectVolatile(
                            coroutine,
                            JobSupport.`_parentHandle$volatile$FU$offset`
                        )
                        val handle = objectVolatile as ChildHandle?
                        if (handle != null) {
                            current = handle.parent
                        } else {
                            current = null
                        }
                    }
                    // If the climb did not end on the collector's own Job, the emission came from
                    // another coroutine and the fold stops with an exception.
                    if (emittingJob != collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n" + "\t\tEmission from another coroutine is detected.\n" + "\t\tChild of " + emittingJob + ", expected child of " + collectJob + ".\n" + "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" + "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'".toString())
                    }
                    // The Job element counts only when the collecting context has a Job too.
                    if (collectJob != null) {
                        count++
                    }
                } else if (element != collectElement) {
                    // A non-Job element that differs from the collector's sets the count to
                    // Int.MIN_VALUE. The few increments that later elements can add still leave it
                    // negative, so it can never equal a real element count.
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                return count
            }
        }
    }
}
