/*
 * key builds the grouping string in one pass: punctuation becomes spaces, the text is split and
 * empty words dropped, then each word longer than three characters runs through suffix rules tried
 * in order, where the first match wins.
 */
package app.hearth.domain

/**
 * Stable key for an item/ingredient name so "Milk" and "milk " count as the
 * same item. Keeps it deliberately simple: fold case, replace punctuation,
 * collapse whitespace, and strip a trailing plural ending (so "egg"/"eggs"
 * group together).
 */
object Names {
    fun key(raw: String): String {
        val folded = raw.lowercase()
            .replace(Regex("[^\\p{L}\\p{N} ]"), " ")  // drop punctuation
            .split(' ')
            .filter { it.isNotBlank() }
            .map { word ->
                // Naive singularisation — good enough for grouping, avoids words
                // that merely end in 's' losing their meaning ("glass" stays).
                when {
                    word.length > 3 && word.endsWith("ies") -> word.dropLast(3) + "y"
                    word.length > 3 && word.endsWith("oes") -> word.dropLast(2)
                    word.length > 3 &&
                        (word.endsWith("ches") || word.endsWith("shes") || word.endsWith("sses")) ->
                        word.dropLast(2)
                    word.length > 3 && word.endsWith("ss") -> word
                    word.length > 3 && word.endsWith("us") -> word
                    // This must come after the "ss" and "us" guards, otherwise "glass" would
                    // become "glas" and "hummus" "hummu"; "eggs" gives "egg".
                    word.length > 3 && word.endsWith("s") -> word.dropLast(1)
                    else -> word
                }
            }
        // Blank or all-punctuation input yields an empty key.
        return folded.joinToString(" ")
    }

}
