/*
 * Wraps WebView teardown in a Runnable so it can be posted to the view's own thread.
 */
package app.hearth.data

import android.webkit.WebView

/**
 * Stops and destroys the resolving WebView.
 */
internal class ResolveStopRunnable(
    private val web: WebView,
) : Runnable {
    override fun run() {
        web.stopLoading()
        // Loading is stopped first, and the WebView cannot be used after destroy.
        web.destroy()
    }
}
