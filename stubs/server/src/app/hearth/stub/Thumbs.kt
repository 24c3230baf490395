/*
 * Stand-in for the Hearth server (PocketBase-style): file thumbnails. GET api/files/... with
 * ?thumb=WxH answers the image scaled down to fit W wide and H high (0 leaves that side free),
 * keeping its proportions and format, as PocketBase does; other files and sizes pass through.
 */
package app.hearth.stub

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

object Thumbs {
    fun of(reply: Reply, thumb: String?): Reply {
        val size = thumb?.let { Regex("(\\d+)x(\\d+)").matchEntire(it) } ?: return reply
        val format = mapOf("image/jpeg" to "jpg", "image/png" to "png")[reply.type] ?: return reply
        val image = ImageIO.read(reply.body.inputStream()) ?: return reply
        val (w, h) = size.destructured.toList().map { it.toInt() }
        val scale = listOfNotNull(w.takeIf { it > 0 }?.let { it.toDouble() / image.width }, h.takeIf { it > 0 }?.let { it.toDouble() / image.height }).minOrNull() ?: 1.0
        if (scale >= 1.0) return reply
        val small = BufferedImage((image.width * scale).toInt().coerceAtLeast(1), (image.height * scale).toInt().coerceAtLeast(1), BufferedImage.TYPE_INT_RGB)
        small.createGraphics().apply { drawImage(image, 0, 0, small.width, small.height, null); dispose() }
        return Reply(200, ByteArrayOutputStream().also { ImageIO.write(small, format, it) }.toByteArray(), reply.type)
    }
}
