/*
 * Holds one cat sprite's animatable horizontal position along with its Compose-observed pose,
 * facing, speech bubble and hearts flags. goTo sets facing, pose and bubble, then animates x at a
 * constant speed.
 */
package app.hearth.ui.cats

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.math.abs
import kotlinx.coroutines.delay

/** A cat's live sprite state. [goTo] glides to a position and sets its pose. */
class CatState(homeX: Float, pose: Pose) {
    var busy = false
    val x = Animatable(homeX)
    var pose by mutableStateOf(pose)
    var facingLeft by mutableStateOf(false)
    var bubble by mutableStateOf<String?>(null)
    var hearts by mutableStateOf(false)

    // speed is in units per second; the walk takes at least 250 ms.
    suspend fun goTo(targetX: Float, pose: Pose, speed: Float) {
        // Facing is decided from the position before the move starts.
        facingLeft = targetX < x.value
        this.pose = pose
        bubble = null
        // For example, moving from 100 to 400 at speed 600 takes 300 / 600 × 1000 = 500 ms, while
        // a 50-unit move computes to 83 ms and is raised to 250.
        val ms = (abs(targetX - x.value) / speed * 1000).toInt().coerceAtLeast(250)
        x.animateTo(targetX, tween(ms, easing = LinearEasing))
    }

    /** Says [text] in a speech bubble; the room clears it after a few seconds. */
    @JvmName("say") // the bubble property's own setter takes the name setBubble on the JVM
    fun setBubble(text: String) {
        bubble = text
    }

    /** Shows hearts and a random line when the cat named [name] is petted.
     *  Haku gets no hearts; he plays the bongos for a moment instead. */
    suspend fun pet(name: String) {
        if (name == "haku") {
            // Remember the pose, bongo for a while, then go back (a loaf if he was already bongoing).
            val was = pose
            pose = Pose.Bongo
            val voc = listOf("prrt.", "...more.", "*slow blink*", "bong bong", "acceptable.")
            bubble = voc.random()
            delay(2600)
            // If busy became true during the delay, the pose set elsewhere is kept.
            if (!busy) pose = if (was == Pose.Bongo) Pose.Loaf else was
            return
        }
        // Hearts stay on for the 2400 ms delay.
        hearts = true
        val voc = listOf("purrrrr!", "again! again!", "mrrp ♥", "*headbutt*")
        bubble = voc.random()
        delay(2400)
        hearts = false
    }

}
