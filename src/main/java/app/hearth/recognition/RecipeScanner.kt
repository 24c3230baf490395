/*
 * Turns a photo picked by URI into a recipe to fill in, along with the JPEG bytes to keep. scan
 * decodes a downscaled bitmap through loadBitmap and compresses it once. It then asks
 * AuthRepository whether the server can scan. If it can, the JPEG is posted to the scan endpoint.
 * If it can't, or the server is unreachable, the bitmap is read by the on-device recognizer and a
 * notice explains the reduced result.
 */
package app.hearth.recognition

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import app.hearth.HearthApp
import app.hearth.data.AuthRepository
import app.hearth.data.model.Recipe
import app.hearth.data.remote.ApiException
import app.hearth.data.remote.PocketBase
import java.io.ByteArrayOutputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

// The recipe photo-scan flow: resize the image, then read the recipe with whatever is available -
// the Hearth server's scan endpoint, or failing that on-device only.
//
// This only calls `POST /api/hearth/scan` and reads a RecognizedRecipe back. The photo goes up as
// exactly one multipart "photo" field.
class RecipeScanner(
    private val context: HearthApp,
    private val pb: PocketBase,
    private val auth: AuthRepository,
) {

    /** What an attempt produced: always a recipe to fill, and the notice to show when reduced. */
    data class Result(val recipe: Recipe, val notice: String?, val photo: ByteArray?)

    /** Resize and decode in one pass - no full-resolution Bitmap is ever held. */
    suspend fun loadBitmap(uri: Uri): Bitmap = withContext(Dispatchers.IO) {
        ImageDecoder.decodeBitmap(
            ImageDecoder.createSource(context.contentResolver, uri),
        ) { decoder, info, _ ->
            decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
            // Cap the longer side at 1568px, keeping the aspect ratio.
            val long = maxOf(info.size.width, info.size.height)
            // Only images whose longer side exceeds 1568px are shrunk. For example, 4032x3024
            // gives a scale of about 0.389 and a target of 1568x1176, while smaller images decode
            // at their own size.
            if (long > 1568) {
                val scale = 1568f / long
                decoder.setTargetSize((info.size.width * scale).toInt(), (info.size.height * scale).toInt())
            }
        }
    }

    /** Load the photo at [uri] and scan it. The server first when it can read, the phone when it can't. */
    suspend fun scan(uri: Uri): Result {
        val bitmap = loadBitmap(uri)
        // Compression runs once at quality 88, and those same bytes are returned as the photo on
        // every path that produces a Result.
        val jpeg = withContext(Dispatchers.Default) {
            ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 88, it) }.toByteArray()
        }

        // Any error while fetching the config is treated like having no config, so the scan goes
        // on-device rather than failing.
        val config = runCatching { auth.serverConfig() }.getOrNull()
        if (config == null || !config.scanEnabled) {
            return onDevice(
                bitmap,
                jpeg,
                "Read on the phone. For more accurate reading and tagging, add an Anthropic or Gemini API key on Hearth's admin page.",
            )
        }

        return try {
            // Each request gets a fresh random multipart boundary.
            val boundary = UUID.randomUUID().toString()
            val body = MultipartBody.Builder(boundary)
                .setType(MultipartBody.FORM)
                .addFormDataPart("photo", "photo.jpg", jpeg.toRequestBody("image/jpeg".toMediaType()))
                .build()
            val reply = pb.send("POST", "api/hearth/scan", body)
            // The reply is turned back into text and trimmed before decoding. A decoding error is
            // not an ApiException, so it passes to the caller unchanged.
            val recognized = RecognizedRecipe.json.decodeFromString(
                RecognizedRecipe.serializer(),
                reply.toString().trim(),
            )
            Result(recognized.toRecipe(), notice = null, photo = jpeg)
        } catch (e: ApiException) {
            // Server unreachable (0) or a gateway error (502/503): read it on the phone instead.
            // Anything else is reported as a failed scan.
            if (e.status == 0 || e.status == 502 || e.status == 503) {
                // The notice names the configured scanWith value, so the user sees what couldn't
                // be reached.
                onDevice(
                    bitmap,
                    jpeg,
                    "Couldn't reach " +
                        "${config.scanWith} through the Hearth server, so this was read on the phone. " +
                        "Check it carefully.",
                )
            } else {
                // Any other status, such as 400, becomes a RecognitionException carrying the
                // server's message when there is one.
                throw RecognitionException(e.message ?: "Couldn't read that photo", e)
            }
        }
    }

    private suspend fun onDevice(
        bitmap: Bitmap,
        jpeg: ByteArray,
        notice: String,
    ): Result {
        // A new recognizer is created on each call, and the notice travels with the result so the
        // screen can show it.
        val recognized = OnDeviceRecipeRecognizer().recognize(bitmap)
        return Result(recognized.toRecipe(), notice, jpeg)
    }
}
