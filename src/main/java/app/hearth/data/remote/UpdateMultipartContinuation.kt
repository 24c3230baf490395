/*
 * Resumes the multipart PocketBase.update by re-entering it with null arguments, so the saved
 * outcome arrives only through this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.hearth.data.remote

import kotlin.coroutines.jvm.internal.ContinuationImpl

import okhttp3.MultipartBody

/** Continuation state of the multipart [PocketBase.update]. */
class UpdateMultipartContinuation(@JvmField val base: PocketBase, `continuation`: ContinuationImpl) : ContinuationImpl(`continuation`) {
    @JvmField
    public var label: Int = 0

    @JvmField
    public var `result`: Any? = null

    @Throws(Throwable::class)
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.`result` = result
        this.label = label or Integer.MIN_VALUE
        // Without the cast, a bare null third argument would match both the JsonObject and
        // MultipartBody overloads and fail to compile.
        return base.update(null, null, null as MultipartBody?, this)
    }
}
