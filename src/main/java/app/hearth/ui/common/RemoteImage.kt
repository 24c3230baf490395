/*
 * Shows an image from a PocketBase URL in Compose, keeping decoded bitmaps in one process-wide LRU
 * cache shared by every caller. RemoteImage reads the cache for its first frame. On a miss,
 * loadImage fetches the bytes on the IO dispatcher, decodes them on Default and caches the result.
 */
package app.hearth.ui.common

import android.graphics.BitmapFactory
import android.util.LruCache
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import app.hearth.HearthApp
import app.hearth.data.remote.PocketBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Decoded bitmaps keyed by URL, sized by their pixel bytes (4 bytes per pixel) within a 24 MiB budget.
 */
private val cache = object : LruCache<String, ImageBitmap>(24 * 1024 * 1024) {
    // Counts bytes rather than entries, so a 1000x800 bitmap costs 3,200,000 and about seven such
    // bitmaps fit the 25,165,824-byte budget.
    override fun sizeOf(key: String, value: ImageBitmap): Int =
        value.asAndroidBitmap().width * value.asAndroidBitmap().height * 4
}

/**
 * Any exception from fetching or decoding becomes null, and only successful bitmaps are cached, so
 * a failed URL is retried on the next composition.
 */
private suspend fun loadImage(pb: PocketBase, url: String): ImageBitmap? =
    runCatching {
        val bytes = withContext(Dispatchers.IO) { pb.loadBytes(url) }
        withContext(Dispatchers.Default) { decodeJpeg(bytes) }
    }.getOrNull()?.also { cache.put(url, it) }

/** Decodes a photo (JPEG or any format Android reads); a failed decode throws. */
private fun decodeJpeg(bytes: ByteArray): ImageBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)!!.asImageBitmap()

/** Image for a PocketBase URL; tinted placeholder while loading or when loading fails. */
@Composable
fun RemoteImage(
    url: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
) {
    val ctx = LocalContext.current
    val app = ctx.applicationContext as HearthApp
    val pb = app.container.pb
    val image by produceState(initialValue = cache.get(url), url) {
        // The state survives a URL change, so this resets it and the previous URL's image is not
        // shown while the new one loads.
        value = cache.get(url)
        // Already decoded: nothing to fetch
        if (value != null) return@produceState
        value = loadImage(pb, url)
    }

    val b = image
    if (b != null) {
        Image(
            bitmap = b,
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = contentScale,
        )
    } else {
        // Takes the caller's modifier so the placeholder occupies the same space as the image.
        Box(modifier.background(MaterialTheme.colorScheme.surfaceVariant))
    }
}
