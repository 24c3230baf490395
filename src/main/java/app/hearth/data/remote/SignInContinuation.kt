/*
 * Resumes PocketBase.signIn: the outcome is saved here and signIn is called again with both
 * arguments null, so only this object carries it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.hearth.data.remote

import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation state of [PocketBase.signIn]. */
class SignInContinuation(@JvmField val base: PocketBase, `continuation`: ContinuationImpl) : ContinuationImpl(`continuation`) {
    @JvmField
    public var label: Int = 0

    @JvmField
    public var `result`: Any? = null

    @Throws(Throwable::class)
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Saved before the re-entry below, which has no other way to receive it.
        this.`result` = result
        this.label = label or Integer.MIN_VALUE
        return base.signIn(null, null, this)
    }
}
