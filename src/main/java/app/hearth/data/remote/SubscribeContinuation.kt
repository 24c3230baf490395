/*
 * Resumes PocketBase.subscribe by passing null for both arguments and this object instead, which
 * holds the outcome and has a RealEventSource slot in L$0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.hearth.data.remote

import kotlin.coroutines.jvm.internal.ContinuationImpl

import okhttp3.sse.internal.RealEventSource

/** Continuation state of [PocketBase.subscribe]. */
class SubscribeContinuation(@JvmField val base: PocketBase, `continuation`: ContinuationImpl) : ContinuationImpl(`continuation`) {
    @JvmField
    public var `L$0`: RealEventSource? = null

    @JvmField
    public var label: Int = 0

    @JvmField
    public var `result`: Any? = null

    @Throws(Throwable::class)
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.`result` = result
        // Sets the sign bit while keeping the step, so 2 becomes -2147483646.
        this.label = label or Integer.MIN_VALUE
        return base.subscribe(null, null, this)
    }
}
