/*
 * A recipe ingredient held as two free-text strings.
 */
package app.hearth.data.model

data class Ingredient(
    val quantity: String,
    val name: String,
) {
    /**
     * Blank parts are dropped, so a blank quantity with the name salt gives just salt.
     */
    override fun toString(): String =
        listOf(quantity, name).filter { it.isNotBlank() }.joinToString(" ")
}
