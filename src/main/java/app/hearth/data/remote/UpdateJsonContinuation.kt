/*
 * Resumes the JsonObject overload of PocketBase.update; the null is cast to JsonObject? so the
 * call picks that overload over the MultipartBody one, and the outcome travels in result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.hearth.data.remote

import kotlin.coroutines.jvm.internal.ContinuationImpl

import kotlinx.serialization.json.JsonObject

/** Continuation state of the JSON-body [PocketBase.update]. */
class UpdateJsonContinuation(@JvmField val base: PocketBase, `continuation`: ContinuationImpl) : ContinuationImpl(`continuation`) {
    @JvmField
    public var label: Int = 0

    @JvmField
    public var `result`: Any? = null

    @Throws(Throwable::class)
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.`result` = result
        this.label = label or Integer.MIN_VALUE
        return base.update(null, null, null as JsonObject?, this)
    }
}
