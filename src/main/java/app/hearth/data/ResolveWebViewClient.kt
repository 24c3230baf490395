/*
 * Connects a resolving WebView's navigation callbacks to the shared seen routine. Each started
 * page and each redirect is handed to seen together with the same id, the shared lastSeen holder,
 * the continuation waiting for a String result and the captured WebView.
 */
package app.hearth.data

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient


import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CancellableContinuation

/**
 * Passes every URL the resolving WebView starts or is redirected to on to [seen].
 */
internal class ResolveWebViewClient(
    private val id: String,
    private val lastSeen: Ref.ObjectRef<String?>,
    private val cont: CancellableContinuation<String>,
    private val web: WebView,
) : WebViewClient() {

    override fun onPageStarted(
        view: WebView,
        url: String?,
        icon: Bitmap?
    ) {
        // The Boolean from seen is dropped here, and a null url is passed through unchanged.
        seen(id, lastSeen, cont, web, url)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest,
    ): Boolean {
        // Returning true cancels this navigation and false lets the WebView load it, so seen
        // decides whether each redirect proceeds.
        return seen(id, lastSeen, cont, web, request.url.toString())
    }
}
