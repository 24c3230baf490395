/*
 * Kitchen helpers shared by the shopping and recipe screens.
 */
package app.hearth.data

object Cooking {
    /** The aisles a list groups its lines under, in shop order; "Other" takes unknown aisles. */
    val AISLES = listOf("Produce", "Bakery", "Dairy", "Meat & fish", "Pantry", "Frozen", "Drinks", "Household", "Other")

    /** The non-blank lines of pasted text, trimmed. */
    fun pastedLines(text: String): List<String> = text.lines().map { it.trim() }.filter { it.isNotEmpty() }

    // ---- Recipes: scaling quantities and step timers ----

    /** The fraction characters a quantity may hold, with their values. */
    val fractions = mapOf('½' to 1 / 2.0, '⅓' to 1 / 3.0, '⅔' to 2 / 3.0, '¼' to 1 / 4.0, '¾' to 3 / 4.0, '⅛' to 1 / 8.0)

    private val number = Regex("(\\d+(?:[.,]\\d+)?)?\\s*([½⅓⅔¼¾⅛])|(\\d+)\\s+(\\d+)/(\\d+)|(\\d+)/(\\d+)|(\\d+(?:[.,]\\d+)?)")

    /** Every number in [quantity] times [factor]: "1 ½ cups" by 2 is "3 cups", "200 g" by 1.5 is "300 g". */
    fun scaleQuantity(quantity: String, factor: Double): String = if (factor == 1.0) quantity else number.replace(quantity) { m ->
        val g = m.groupValues
        val value = when {
            g[2].isNotEmpty() -> (g[1].replace(',', '.').toDoubleOrNull() ?: 0.0) + fractions.getValue(g[2][0])
            g[3].isNotEmpty() -> g[3].toDouble() + g[4].toDouble() / g[5].toDouble().coerceAtLeast(1.0)
            g[6].isNotEmpty() -> g[6].toDouble() / g[7].toDouble().coerceAtLeast(1.0)
            else -> g[8].replace(',', '.').toDouble()
        } * factor
        val whole = value.toLong()
        val fraction = fractions.entries.firstOrNull { kotlin.math.abs(value - whole - it.value) < 0.02 }?.key
        when {
            value - whole < 0.02 -> "$whole"
            value - whole > 0.98 -> "${whole + 1}"
            fraction != null -> if (whole > 0) "$whole$fraction" else "$fraction"
            else -> "%.2f".format(java.util.Locale.ROOT, value).trimEnd('0').trimEnd('.')
        }
    }

    /** A duration named in a step; group 1 is the minutes ("Simmer for 20 minutes"). */
    val time = Regex("(\\d+)\\s*(?:min|mins|minute|minutes)\\b", RegexOption.IGNORE_CASE)

    /** A timer a step offers: its label and length. */
    data class StepTimer(val label: String, val seconds: Int)

    /** The timers [step] names, one per duration. */
    fun timers(step: String): List<StepTimer> =
        time.findAll(step).map { StepTimer("${it.groupValues[1]} min", it.groupValues[1].toInt() * 60) }.toList()
}
