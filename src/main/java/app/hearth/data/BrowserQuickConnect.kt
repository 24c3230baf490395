/*
 * Resolves a QuickConnect ID the way a browser does: a hidden WebView opens the ID's portal and
 * follows its redirects; the first address off quickconnect is the NAS.
 */
package app.hearth.data

import android.webkit.WebView
import app.hearth.HearthApp
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class BrowserQuickConnect(
    val context: HearthApp,
) {
    /** The NAS address the portal for [id] leads to, or null when none shows within 30 seconds. */
    suspend fun resolve(id: String): String? = withTimeoutOrNull(30_000L) {
        withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { cont ->
                val web = WebView(context)
                web.settings.javaScriptEnabled = true
                web.webViewClient = ResolveWebViewClient(id, Ref.ObjectRef(), cont, web)
                cont.invokeOnCancellation { web.post(ResolveStopRunnable(web)) }
                web.loadUrl("https://$id.quickconnect.to")
            }
        }
    }
}

/**
 * Notes each address the WebView goes to; the first one off quickconnect ends the lookup with its
 * origin, and true stops that navigation.
 */
internal fun seen(id: String, lastSeen: Ref.ObjectRef<String?>, cont: CancellableContinuation<String>, web: WebView, url: String?): Boolean {
    val address = url?.toHttpUrlOrNull() ?: return false
    lastSeen.element = url
    if (!cont.isActive || address.host.contains("quickconnect.")) return false
    cont.resume("${address.scheme}://${address.host}:${address.port}")
    web.post(ResolveStopRunnable(web))
    return true
}
