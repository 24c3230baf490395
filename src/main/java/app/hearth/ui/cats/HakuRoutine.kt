/*
 * Drives Haku forever: after 5 seconds, and then every 20 to 45 seconds while he is free, a 30%
 * roll sends him to eat at x 42 and back home, and otherwise he sleeps or loafs. The busy flags
 * keep this loop and catPlay from steering one cat at once.
 */
package app.hearth.ui.cats

import kotlin.random.Random
import kotlinx.coroutines.delay

/** Rare, slow, autonomous: a lazy walk to his own bowl, and Milo may come to protest. */
suspend fun runHakuRoutine(haku: CatState, milo: CatState, home: Float) {
    delay(5_000)
    while (true) {
        if (!haku.busy) {
            if (Random.nextFloat() < 0.3f) {
                // He is marked busy before leaving so catPlay cannot start a cuddle while he is
                // away.
                haku.busy = true
                haku.goTo(42f, Pose.Walk, 30f)
                haku.pose = Pose.Eat
                haku.setBubble(listOf("nom.", "*definitely his own bowl*", "nom nom.").random())
                // Milo runs over and objects, unless he is already busy.
                if (!milo.busy) {
                    milo.busy = true
                    milo.goTo(118f, Pose.Run, 160f)
                    milo.pose = Pose.Sit
                    milo.setBubble("hey! that's mine!")
                    delay(4500)
                    milo.busy = false
                } else {
                    // When Milo is busy he skips the protest, but Haku still lingers at the bowl.
                    delay(5000)
                }
                haku.goTo(home, Pose.Walk, 30f)
                haku.pose = Pose.Loaf
                haku.busy = false
            } else {
                // otherwise, a long contented snooze
                haku.pose = if (Random.nextBoolean()) Pose.Sleep else Pose.Loaf
            }
        }
        delay(Random.nextLong(20_000, 45_000))
    }
}
