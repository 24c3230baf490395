/*
 * These are Haku's two moves inside cuddle: a fast run that ends seated with a grumble, and a slow
 * walk that ends in a loaf.
 */
package app.hearth.ui.cats

/** Haku's part in the tag game: running away from Milo, then walking back home. */
internal suspend fun tagRunReply(cat: CatState, target: Float) {
    cat.goTo(target, Pose.Run, 150f)
    cat.pose = Pose.Sit
    cat.setBubble("...fine.")
}

internal suspend fun tagWalkReply(cat: CatState, target: Float) {
    cat.goTo(target, Pose.Walk, 40f)
    cat.pose = Pose.Loaf
}
