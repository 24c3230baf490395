/*
 * Every key except "haku", unknown keys included, yields "Milo".
 */
package app.hearth.ui.cats

/** Maps a pet key ("haku"/"milo") to the cat's display name. */
object PetNameLabel : Function1<String, String> {
    override fun invoke(pet: String): String {
        return if (pet == "haku") "Haku" else "Milo"
    }
}
