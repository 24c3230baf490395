/*
 * Carries PocketBase.setServer across a suspension; setServer is re-entered with null arguments,
 * so the L$1 string and the outcome reach it only through this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.hearth.data.remote

import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation state of [PocketBase.setServer]. */
class SetServerContinuation(@JvmField val base: PocketBase, `continuation`: ContinuationImpl) : ContinuationImpl(`continuation`) {
    @JvmField
    public var `L$1`: String? = null

    @JvmField
    public var label: Int = 0

    @JvmField
    public var `result`: Any? = null

    @Throws(Throwable::class)
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.`result` = result
        // Sets the sign bit while keeping the step bits, so label 1 becomes -2147483647.
        this.label = label or Integer.MIN_VALUE
        return base.setServer(null, this)
    }
}
