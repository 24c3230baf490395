/*
 * Stages a chase: Haku runs to whichever edge is farther from him while Milo runs to meet him,
 * then Haku walks home and Milo settles beside him.
 */
package app.hearth.ui.cats

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Haku runs to the far side, Milo chases and tags him, then both settle down at home. */
suspend fun CoroutineScope.cuddle(haku: CatState, milo: CatState, width: Float, home: Float) {
    haku.busy = true
    val lunge = if (haku.x.value > width / 2f) 4f else width - 76f - 4f
    launch { tagRunReply(haku, lunge) }
    // Milo stops 68.4 short of Haku, on the side Haku came from; with width 400 and Haku at 300,
    // lunge is 4 and Milo stops at 72.4.
    val meetX = (if (lunge < haku.x.value) 68.4f else -68.4f) + lunge
    milo.goTo(meetX, Pose.Run, 170f)
    milo.pose = Pose.Sit
    milo.setBubble("tag!")
    delay(3500)
    launch { tagWalkReply(haku, home) }                // Haku goes home
    milo.goTo(home - 76f + 6f, Pose.Walk, 60f) // Milo follows
    milo.pose = Pose.Loaf
    milo.setBubble("cuddle time")
    haku.busy = false
}
