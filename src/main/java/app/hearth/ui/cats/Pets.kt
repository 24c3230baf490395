/*
 * Draws the cats' room with Compose. Pets reads the system animator duration scale once, starts
 * the cats' routines (runHakuRoutine, catPlay) unless motion is reduced, and draws one tappable cat
 * per outfit entry at its CatState's place on the floor, with its bubble, beside Milo's bowl and the
 * unlocked toys. A tap pets the cat on the server and in the room. Each cat is drawn by CatImage, which
 * picks frame lists from catFrames and outfitFrames by key, advances one frame index every 200 ms
 * in a coroutine, and stacks the outfit frame over the cat frame. Bubble and Bowl are small
 * outlined labels sharing PaneForeground, and ToyImage looks up a picture in toyPictures.
 */
package app.hearth.ui.cats

import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.hearth.data.Worn
import app.hearth.ui.cats.CatFramesKt.catFrames
import app.hearth.ui.cats.CatFramesKt.outfitFrames
import app.hearth.ui.cats.CatFramesKt.toyPictures
import app.hearth.ui.theme.Lettering
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Outline and text colour shared by the bubble and the bowl.
private val PaneForeground = Color(0xFF2B1B24)

// Fill of Milo's feeding bowl.
private val BowlFill = Color(0xFFC3A3EE)

/**
 * The room with the cats. When the system animator duration scale is 0,
 * motion is reduced.
 */
@Composable
fun Pets(onCatTap: (String) -> Unit, toys: Set<String>, modifier: Modifier, outfits: Map<String, Worn>) {
    val context = LocalContext.current
    // With no keys, remember reads the setting only once while Pets stays in composition, so a
    // later change is not seen until it re-enters. A missing setting defaults to 1f, which counts
    // as motion on.
    val reduceMotion = remember {
        Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1f) == 0f
    }
    // The cats' live states and the routines that move them last while the room is shown.
    val haku = remember { CatState(0f, Pose.Loaf) }
    val milo = remember { CatState(0f, Pose.Sit) }
    val scope = rememberCoroutineScope()
    BoxWithConstraints(modifier.fillMaxWidth()) {
        // Each cat gets a quarter of the box's maximum width, so a 360dp box gives 90dp cats.
        val catWidth = maxWidth / 4
        val width = maxWidth.value
        // Haku's home is right of the middle, and Milo starts beside him.
        val home = width * 0.6f
        // Without system animations the cats stay at home and keep facing one way.
        LaunchedEffect(width) {
            haku.x.snapTo(home)
            milo.x.snapTo(home - 76f + 6f)
            if (!reduceMotion) {
                launch { runHakuRoutine(haku, milo, home) }
                catPlay(milo, haku, width, home)
            }
        }
        // Keeps the room as tall as a cat with a bubble over it, so a bubble does not push the
        // screen above.
        Spacer(Modifier.height(catWidth + 30.dp))
        Bowl(Modifier.align(Alignment.BottomStart).offset(x = 42.dp + catWidth / 2 - 20.dp))
        // The unlocked toys lie at the right end of the room.
        toys.forEachIndexed { i, toy -> ToyImage(toy, 28.dp, Modifier.align(Alignment.BottomEnd).offset(x = (-8 - 34 * i).dp)) }
        // There is one cat per map entry, so a cat with no entry in outfits is not drawn at all.
        outfits.forEach { (cat, outfit) ->
            val state = (if (cat == "haku") haku else milo)
            // A bubble clears itself after a few seconds.
            LaunchedEffect(state.bubble) {
                if (state.bubble != null) { delay(3500); state.bubble = null }
            }
            Column(
                Modifier.align(Alignment.BottomStart).offset(x = state.x.value.dp)
                    .clickable { onCatTap(cat); scope.launch { state.pet(cat) } },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                state.bubble?.let { Bubble(it) }
                if (state.hearts) Text("\u2665 \u2665", color = Color(0xFFE0457B), fontFamily = Lettering)
                CatImage(
                    cat = cat,
                    pose = state.pose,
                    width = catWidth,
                    facingLeft = state.facingLeft,
                    outfit = outfit.outfit,
                )
            }
        }
    }
}

/** A speech bubble over a cat. */
@Composable fun Bubble(text: String) =
    Text(
        text = text,
        modifier =
            Modifier.padding(bottom = 2.dp)
                .background(Color.White, RoundedCornerShape(10.dp))
                .border(1.5.dp, PaneForeground, RoundedCornerShape(10.dp))
                .padding(horizontal = 8.dp, vertical = 2.dp),
        style = MaterialTheme.typography.labelMedium,
        fontFamily = Lettering,
        color = PaneForeground,
    )

/** Milo's feeding bowl, labelled with his name. */
@Composable fun Bowl(modifier: Modifier) =
    Box(
        modifier =
            modifier.size(40.dp, 14.dp)
                .background(BowlFill, RoundedCornerShape(bottomStart = 7.dp, bottomEnd = 7.dp))
                .border(1.5.dp, PaneForeground, RoundedCornerShape(bottomStart = 7.dp, bottomEnd = 7.dp)),
        contentAlignment = Alignment.Center,
    ) {
        // graphicsLayer scales only the drawing, so the text is measured at full size and then
        // drawn at 80% around its centre.
        Text(
            text = "MILO",
            modifier = Modifier.graphicsLayer(scaleX = 0.8f, scaleY = 0.8f),
            style = MaterialTheme.typography.labelSmall,
            fontFamily = Lettering,
            color = PaneForeground,
        )
    }

/**
 * An animated cat in the given pose, falling back to the sitting frames when
 * the pose has none. An outfit is drawn over the cat only when its frames pair
 * up one to one with the cat's.
 */
@Composable
fun CatImage(
    cat: String,
    pose: Pose,
    width: Dp,
    modifier: Modifier = Modifier,
    facingLeft: Boolean = false,
    outfit: String?,
) {
    // The key is the cat name, an underscore and the pose key. If that key has no frames, the
    // "_sit" frames are used, and the !! throws when a cat has neither.
    val seq = catFrames["${cat}_${pose.key}"] ?: catFrames["${cat}_sit"]!!
    // A blank outfit is treated the same as no outfit.
    val outfitId = outfit?.ifBlank { null }
    // Outfit frames use the same sit fallback and stay null when there is no outfit.
    val garment = outfitId?.let { outfitFrames["${cat}_${pose.key}_$it"] ?: outfitFrames["${cat}_sit_$it"] }
    // f survives recomposition even when pose or cat changes, so it can briefly exceed the new
    // sequence's size. The modulo below guards against this.
    var f by remember { mutableStateOf(0) }
    // A change of pose or cat cancels the old loop and starts a new one over the new seq. The loop
    // runs until CatImage leaves composition.
    LaunchedEffect(pose, cat) {
        while (true) {
            delay(200L)
            // With 4 frames, f cycles 0, 1, 2, 3, 0, giving one full cycle every 800 ms.
            f = (f + 1) % seq.size
        }
    }
    // A negative scaleX mirrors the whole box about its centre, so the cat and its outfit flip
    // together.
    Box(
        modifier = Modifier.width(width).graphicsLayer { scaleX = if (facingLeft) -1f else 1f },
        contentAlignment = Alignment.TopStart,
    ) {
        // Any cat other than "haku" is announced as Milo.
        Image(
            bitmap = ImageBitmap.imageResource(id = seq[f % seq.size]),
            contentDescription = if (cat == "haku") "Haku" else "Milo",
            modifier = Modifier.width(width),
            contentScale = ContentScale.FillWidth,
        )
        // The equal-size check keeps outfit frame f matched to cat frame f. An outfit with a
        // different frame count is left out entirely.
        if (garment != null && garment.size == seq.size)
            Image(
                bitmap = ImageBitmap.imageResource(id = garment[f % garment.size]),
                contentDescription = null,
                modifier = Modifier.width(width),
                contentScale = ContentScale.FillWidth,
            )
    }
}

/** A toy's picture; toys without one draw nothing. */
@Composable fun ToyImage(id: String, size: Dp, modifier: Modifier = Modifier) {
    // Returning early makes the composable emit nothing.
    val picture = toyPictures[id] ?: return
    // Only the width is fixed; FillWidth derives the height from the bitmap's aspect ratio.
    Image(
        bitmap = ImageBitmap.imageResource(id = picture),
        contentDescription = null,
        modifier = modifier.width(size),
        contentScale = ContentScale.FillWidth,
    )
}
