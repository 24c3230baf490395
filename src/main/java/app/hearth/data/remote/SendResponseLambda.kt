/*
 * Runs the body of PocketBase.send as a suspend lambda: invoke always goes through create, so
 * every run uses a new instance tied to the caller's continuation, and that instance finishes in
 * one step with no suspension point.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.hearth.data.remote

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope

import okhttp3.RequestBody
import okhttp3.Response

/**
 * Coroutine body of [PocketBase.send]: builds the request and executes it on the
 * shared OkHttp client, handing back the raw [Response].
 */
class SendResponseLambda(
    @JvmField val base: PocketBase,
    @JvmField val path: String,
    @JvmField val query: Map<String, Any?>,
    @JvmField val method: String,
    @JvmField val body: RequestBody?,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), (CoroutineScope, Continuation<Any?>) -> Any? {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SendResponseLambda(base, path, query, method, body, completion as Continuation<Any?>)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? {
        return (create(p1, p2) as SendResponseLambda).invokeSuspend(Result.success(Unit))
    }

    @Throws(Throwable::class)
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure passed in is rethrown here, before any request is built.
        result.getOrThrow()
        // execute() blocks the calling thread; the Response is returned open, and OkHttp requires
        // whoever receives it to close its body.
        return base.http.newCall(base.request(path, query, method, body)).execute()
    }
}
