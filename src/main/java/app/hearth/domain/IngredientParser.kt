/*
 * Splits pasted recipe lines: parse drops a list marker, then takes leading numbers, or one number
 * fused to a unit, plus any following unit words and an optional "of" as the quantity, leaving the
 * rest as the name. looksLikeIngredient filters by length and bullets, and otherwise needs parse
 * to find a quantity.
 */
package app.hearth.domain

import app.hearth.data.model.Ingredient

import kotlin.text.Regex

/**
 * Splits a free-text ingredient line into (quantity, name).
 *
 * Leading number tokens and any unit words right after them ("2 tbsp", "3 large")
 * form the quantity; the rest of the line is the name.
 */
object IngredientParser {

    /**
     * A word here counts only right after a number, so "large eggs" alone has no quantity, while
     * "1 large can tomatoes" gives "1 large can".
     */
    val units = setOf(
        // mass
        "g", "gr", "gram", "grams", "kg", "kilo", "kilos", "kilogram", "kilograms",
        "mg",
        // volume
        "ml", "l", "litre", "litres", "liter", "liters", "dl", "cl",
        "oz", "ounce", "ounces",
        "lb", "lbs", "pound", "pounds",
        "cup", "cups", "c",
        "tbsp", "tbs", "tbl", "tablespoon", "tablespoons", "el",
        "tsp", "teaspoon", "teaspoons", "tl",
        "pinch", "pinches", "dash", "dashes", "handful", "handfuls",
        // count-ish
        "clove", "cloves",
        "can", "cans", "tin", "tins",
        "jar", "jars",
        "pack", "packs", "packet", "packets",
        "bunch", "bunches",
        "slice", "slices", "piece", "pieces", "pc", "pcs",
        "stick", "sticks", "sprig", "sprigs",
        "pint", "pints", "quart", "quarts", "gallon", "gallons",
        // size descriptors that people treat like a unit
        "head", "heads", "large", "medium", "small",
    )

    // Things that look like a leading quantity: "2", "1.5", "1/2", "½", "2-3".
    val numberToken = Regex(
        "^(\\d+([.,]\\d+)?|\\d+/\\d+|\\d+-\\d+|[¼½¾⅓⅔⅛⅜⅝⅞]|\\d+[¼½¾⅓⅔⅛⅜⅝⅞])$"
    )

    // A number immediately glued to a word: "1kg", "200g".
    val numberWithUnit = Regex("^(\\d+([.,]\\d+)?)([a-zA-Z]+)$")

    // A bullet or ordered-list marker at the start of a pasted line
    // ("- 2 cups flour", "• 1 tsp salt", "1. olive oil"). Stripped before parsing so a list
    // item keeps its real quantity instead of the bullet hijacking the amount slot.
    val bullet = Regex("^\\s*([-•*·▪●◦]|\\d+[.)])\\s+")  // a list marker, not a bare quantity ("2.5 ...")

    /**
     * Heuristic "does this pasted line read like an ingredient?". A short line qualifies
     * when it starts with an unordered bullet, or when it parses with a quantity and has
     * at most ten words.
     */
    fun looksLikeIngredient(line: String): Boolean {
        val trimmed = line.trim()
        if (trimmed.isEmpty() || trimmed.length > 80) return false
        val hasBullet = bullet.containsMatchIn(trimmed)
        // an ordered marker ("1. Knead…") is no shortcut; such a line has to parse with a quantity
        val hasOrdered = Regex("^\\d+[.)]").containsMatchIn(trimmed)
        // An unordered bullet is enough: "- olive oil" passes with no quantity, while "1. olive
        // oil" falls through, loses its marker in parse and fails.
        if (hasBullet && !hasOrdered) return true  // "- 2 cups flour" / "• olive oil"
        return parse(trimmed).quantity.isNotEmpty() && trimmed.split(' ').size <= 10
    }

    /**
     * Parse [raw] into an [Ingredient]. For a non-blank line the name is never blank:
     * if the line is only a quantity, the whole thing becomes the name.
     */
    fun parse(raw: String): Ingredient {
        // The marker must be followed by whitespace, so "2.5 cups" keeps its number while "1) 2
        // eggs" becomes "2 eggs".
        val line = bullet.replace(raw, "").trim()  // drop a pasted list marker ("- ", "• ", "1. ")
        // A blank line, or one holding only a marker and spaces, gives both fields empty, the one
        // case where the name is blank.
        if (line.isEmpty()) return Ingredient(quantity = "", name = "")

        // Tokenise on whitespace but keep it simple — recipe lines are short.
        val tokens = line.split(Regex("\\s+"))

        var i = 0
        val amountTokens = mutableListOf<String>()

        // Pull the leading standalone number tokens.
        while (i < tokens.size && numberToken.matches(tokens[i])) {
            amountTokens += tokens[i]
            i++
        }

        // Without those, accept a number glued to a unit ("1kg", "200g").
        if (amountTokens.isEmpty() && i < tokens.size) {
            val fused = numberWithUnit.matchEntire(tokens[i])
            // Group 3 is the letters after the number: "200g" gives "g", a unit, so it becomes the
            // amount, while "3eggs" stays in the name.
            if (fused != null && fused.groupValues[3].lowercase() in units) {
                amountTokens += tokens[i]
                i++
            }
        }

        if (amountTokens.isNotEmpty()) {
            // Following unit words ("2 tbsp", "3 large") join the amount.
            while (i < tokens.size && tokens[i].lowercase().trimEnd('.') in units) {
                // Trailing dots are ignored for the check but kept in the token, so "1 tbsp. oil"
                // yields quantity "1 tbsp.".
                amountTokens += tokens[i]
                i++
            }
            // An optional "of" ("2 pinches of salt").
            if (i < tokens.size && tokens[i].lowercase() == "of") {
                // Skipped only when an amount was found: "2 pinches of salt" gives "2 pinches" and
                // "salt"; without an amount, "of" stays in the name.
                i++
            }
        }

        val name = tokens.drop(i).joinToString(" ")

        // For "2 large" every token joins the amount, so the result has an empty quantity and the
        // name "2 large", taken from the stripped line.
        return if (name.isEmpty()) {
            // Nothing but an amount — treat the whole line as the name.
            Ingredient(quantity = "", name = line)
        } else {
            Ingredient(quantity = amountTokens.joinToString(" "), name = name)
        }
    }
}
