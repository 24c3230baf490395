/*
 * Shared Compose building blocks that give cards, chips, buttons and avatars a sticker look driven
 * by LocalHearthStyle. The sticker modifier is the core: it draws an offset shadow behind the
 * shape, then either a border or an overlaid outline stroke, clipped to the shape. StickerButton
 * and StickyNote build on it, and MagnetChip, Avatar and magnetFill colour items through
 * Magnet.of. OnPaper picks a readable content colour for whatever is drawn on a coloured card, and
 * flower paints the five-petal ornament used in the flowers style.
 */
package app.hearth.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.hearth.ui.theme.HearthLight
import app.hearth.ui.theme.LocalHearthStyle
import kotlin.math.cos
import kotlin.math.sin

/* Shared sticker-style building blocks. */

/**
 * A sticker surface: an offset drop shadow (playful style only), the style's outline
 * and a [fill] clipped to [shape].
 */
fun Modifier.sticker(
    fill: Color,
    shape: RoundedCornerShape = RoundedCornerShape(16.dp),
    shadowColor: Color? = null,
    shadowOffset: Dp,
): Modifier = composed {
    // composed is used because the style comes from a composition local and is only readable while
    // composing.
    val style = LocalHearthStyle.current
    // The shadow shows only in the playful style without flowers, and a caller's shadowColor wins
    // over style.shadow; in every other case it is transparent and the alpha check below skips
    // drawing it.
    val shadow = if (style.playful && !style.flowers) shadowColor ?: style.shadow else Color.Transparent
    // drawBehind sits before the clip in the chain, so the shadow is not clipped to the shape and
    // can spill past it.
    val base = drawBehind {
        if (shadow.alpha > 0f) {
            // The outline moves by the same amount on both axes, so 3.dp at density 2 lands 6px
            // right and 6px down.
            val dpPx = shadowOffset.toPx()
            translate(dpPx, dpPx) {
                drawOutline(shape.createOutline(size, layoutDirection, this), shadow)
            }
        }
    }
    // In the flowers style the outline is drawn after drawContent, so it lies on top of the card's
    // children rather than under them.
    if (style.flowers) {
        base
            .clip(shape)
            .background(fill, RectangleShape)
            .drawWithContent {
                drawContent()
                // The stroke width comes from style.outlineWidth converted to pixels, and the
                // outline uses the same shape as the clip.
                drawOutline(
                    shape.createOutline(size, layoutDirection, this),
                    style.outline,
                    style = Stroke(style.outlineWidth.toPx()),
                )
            }
    } else {
        // In the other styles a plain border of the same width and colour replaces the drawn
        // outline.
        base
            .border(style.outlineWidth, style.outline, shape)
            .clip(shape)
            .background(fill, RectangleShape)
    }
}

/** A round avatar showing the first initial of [name] over the magnet colour for [seed]. */
@Composable
fun Avatar(name: String, seed: String, size: Dp = 40.dp) {
    // The clip comes before the background, so the magnet fill is round, and the ink ring is drawn
    // on the same circle.
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(magnetFill(Magnet.of(seed)), RectangleShape)
            .border(2.dp, Color(0xFF2B1B24), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // Only the first character is shown, uppercased; an empty name shows no letter.
        Text(
            text = name.take(1).uppercase(),
            color = Color(0xFF2B1B24),
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

/** A drawable doodle shown at a fixed size. */
@Composable
fun Doodle(
    icon: Int,
    size: Dp,
    modifier: Modifier = Modifier,
) {
    Image(
        painter = painterResource(icon),
        contentDescription = null,
        modifier = modifier.size(size),
    )
}

/**
 * A pill chip tinted with the soft magnet colour of its [text]; [selected] switches
 * it to white text on ink.
 */
@Composable
fun MagnetChip(
    text: String,
    selected: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // RoundedCornerShape(50) rounds every corner by half the height, which makes a pill.
    val chipShape = RoundedCornerShape(50)
    // The tint comes from Magnet.of(text), so chips with the same text always share a colour.
    Text(
        text = text,
        style = MaterialTheme.typography.labelLarge,
        color = if (selected) Color.White else Color(0xFF2B1B24),
        modifier = Modifier
            .clip(chipShape)
            .background(if (selected) Color(0xFF2B1B24) else Magnet.of(text).soft, RectangleShape)
            .let { if (onClick != null) it.clickable(onClick = onClick) else it }
            .padding(horizontal = 12.dp, vertical = 5.dp),
    )
}

/**
 * Provides readable content colours for [content] drawn on a card of [color]. A pale
 * card in a dark theme gets the fixed light scheme with dark ink; otherwise the
 * content colour is the theme's onSurface.
 */
@Composable
fun OnPaper(color: Color, content: @Composable () -> Unit) {
    val cs = MaterialTheme.colorScheme
    // Paper counts as pale when it is more than half opaque and lighter than 0.45 luminance; for
    // example, alpha 1 with luminance 0.8 qualifies.
    val pinned = color.alpha > 0.5f && color.luminance() > 0.45f
    // A dark theme is inferred from light onSurface text rather than read from a flag.
    val darkTheme = cs.onSurface.luminance() > 0.5f
    if (pinned && darkTheme) {
        // Pale paper on a dark page: render under the fixed light scheme with dark ink.
        MaterialTheme(
            colorScheme = HearthLight.copy(onBackground = Color(0xFF2B1B24), onSurface = Color(0xFF2B1B24)),
        ) {
            CompositionLocalProvider(LocalContentColor provides Color(0xFF2B1B24), content = content)
        }
    } else {
        // Any other paper keeps the theme's onSurface, even a dark card in a light theme.
        CompositionLocalProvider(LocalContentColor provides cs.onSurface, content = content)
    }
}

/** An empty state: a tilted doodle, a centred headline and a body line, spanning the full width. */
@Composable
fun PlayfulEmpty(
    icon: Int,
    title: String,
    body: String,
    modifier: Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The doodle is tilted -6 degrees and fixed at 120.dp.
        Doodle(icon, 120.dp, Modifier.rotate(-6f))
        Text(
            title,
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
        )
        Text(
            body,
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
    }
}

/** A bold-labelled sticker action button. */
@Composable
fun StickerButton(
    text: String,
    icon: androidx.compose.ui.graphics.vector.ImageVector?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    fill: Color = MaterialTheme.colorScheme.primary,
) {
    Row(
        modifier = modifier
            .sticker(fill, RoundedCornerShape(14.dp), shadowOffset = 3.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Only a fill that equals primary exactly gets white content; any other fill gets the dark
        // ink.
        val content = if (fill == MaterialTheme.colorScheme.primary) Color.White else Color(0xFF2B1B24)
        if (icon != null) Icon(icon, null, tint = content)
        Text(text, color = content, style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Bold)
    }
}

/**
 * A sticky note card in [color], tilted by [tilt] degrees in the playful style and
 * topped with a flower or a strip of tape.
 */
@Composable
fun StickyNote(
    color: Color,
    modifier: Modifier = Modifier,
    tilt: Float,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val style = LocalHearthStyle.current
    val playful = style.playful
    // The rotation covers the whole box, so the tape or flower tilts with the note, and the 9.dp
    // top padding leaves room for the ornament that is offset upward.
    Box(modifier.rotate(if (playful) tilt else 0f).padding(top = 9.dp)) {
        // Corner radius depends on style: 22.dp with flowers, 4.dp when playful, 10.dp otherwise.
        val shape = RoundedCornerShape(if (style.flowers) 22.dp else if (playful) 4.dp else 10.dp)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .sticker(color, shape, shadowColor = Color(0xFF2B1B24).copy(alpha = 0.16f), shadowOffset = 4.dp)
                .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
                .padding(start = 18.dp, top = 20.dp, end = 18.dp, bottom = 14.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Content is wrapped in OnPaper so its colours suit the note colour rather than the
            // page.
            OnPaper(color) { content() }
        }
        if (style.flowers) {
            Box(
                Modifier
                    .align(Alignment.TopCenter)
                    .offset(y = (-6).dp)
                    .size(26.dp)
                    .drawBehind { flower(center, size.minDimension / 2f, Color(0xFFF7A1B5)) },
            )
        } else if (playful) {
            // A strip of tape holding the note.
            Box(
                Modifier
                    .align(Alignment.TopCenter)
                    .offset(y = (-9).dp)
                    .rotate(-3f)
                    .size(70.dp, 20.dp)
                    .background(Color.White.copy(alpha = 0.6f), RectangleShape)
                    .border(1.dp, Color(0xFF2B1B24).copy(alpha = 0.15f), RectangleShape),
            )
        }
    }
}

/** Draws a five-petal flower of [petal] colour with a yellow centre at [center]. */
fun DrawScope.flower(center: Offset, radius: Float, petal: Color) {
    for (i in 0 until 5) {
        // The angles step 72 degrees from -90, so the first petal points straight up in screen
        // coordinates, where y grows downward.
        val angle = Math.toRadians(i * 72 - 90.0)
        // Each petal centre sits 0.55 of the radius out, and each petal's own radius is 0.5, so
        // neighbouring petals overlap.
        val dx = (cos(angle) * radius * 0.55f).toFloat()
        val dy = (sin(angle) * radius * 0.55f).toFloat()
        drawCircle(petal, radius * 0.5f, center + Offset(dx, dy))
    }
    // The centre is drawn last so it covers the inner ends of the petals.
    drawCircle(Color(0xFFFFE08A), radius * 0.32f, center)
}

/** The fill for a [magnet]: its soft tone in the flowers style, otherwise its strong tone. */
@Composable
fun magnetFill(magnet: Magnet): Color =
    if (LocalHearthStyle.current.flowers) magnet.soft else magnet.strong
