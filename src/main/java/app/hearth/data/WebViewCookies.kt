/*
 * An OkHttp cookie jar over the WebView cookie store, so cookies set while resolving an address
 * in a WebView are sent by the client too, and the other way round.
 */
package app.hearth.data

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class WebViewCookies : CookieJar {
    private val cookieManager get() = runCatching { CookieManager.getInstance() }.getOrNull()

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val store = cookieManager ?: return
        cookies.forEach { store.setCookie(url.toString(), it.toString()) }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> =
        cookieManager?.getCookie(url.toString())?.split(';')?.mapNotNull { Cookie.parse(url, it.trim()) }.orEmpty()
}
