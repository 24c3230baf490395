/*
 * Drives Milo forever: every 5 to 12 seconds, while he is free, he claims busy and rolls once,
 * either dashing or strolling somewhere (45%), playing tag through cuddle if Haku is free (20%),
 * or else napping beside Haku for 10 to 20 seconds.
 */
package app.hearth.ui.cats

import kotlin.random.Random
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

/** Milo's autonomous day: dash or stroll somewhere, play tag with Haku, or nap next to him. */
suspend fun catPlay(milo: CatState, haku: CatState, width: Float, home: Float) {
    delay(3000)
    while (true) {
        if (!milo.busy) {
            milo.busy = true
            val roll = Random.nextFloat()
            when {
                roll < 0.45f -> {
                    val target = Random.nextFloat() * (width - 76f)
                    milo.goTo(target, if (Random.nextFloat() < 0.6f) Pose.Run else Pose.Walk, 150f)
                    milo.pose = Pose.Sit
                }
                // coroutineScope also waits for Haku's launched moves, so Milo's busy flag clears
                // only after both cats finish.
                roll < 0.65f && !haku.busy -> coroutineScope { cuddle(haku, milo, width, home) }
                else -> {
                    milo.goTo(haku.x.value - 76f + 6f, Pose.Walk, 60f)
                    milo.pose = Pose.Sleep
                    delay(Random.nextLong(10_000, 20_000))
                }
            }
            milo.busy = false
        }
        delay(Random.nextLong(5_000, 12_000))
    }
}
