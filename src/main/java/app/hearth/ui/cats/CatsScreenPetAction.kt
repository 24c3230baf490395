/*
 * Pet-card click handler that, by [kind], runs petCat for haku (0) or milo (any other value)
 * through launchSafely.
 */
package app.hearth.ui.cats

/** Pet-card click: launches the pet action for "haku" or "milo" on the view model, chosen by [kind]. */
internal class CatsScreenPetAction(val cats: CatsViewModel, val kind: Byte) : Function0<Unit> {
    override fun invoke() { when (kind) { 0.toByte() -> cats.launchSafely { cats.petCat("haku") }; else -> cats.launchSafely { cats.petCat("milo") } } }
}
