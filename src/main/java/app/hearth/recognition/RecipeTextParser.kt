/*
 * Turns recognised text lines into a RecognizedRecipe through one pass in parse. Blank lines are
 * dropped first, and the first short yield line is lifted out. The rest is split into title,
 * notes, ingredient and direction lines, by header positions or, with no ingredients header, by
 * content. Continuation lines are then merged into steps, and tags are derived from the title,
 * ingredient names and steps. IngredientParser decides which lines look like ingredients and
 * parses them, and AutoTagger supplies the tag word lists and time patterns.
 */
package app.hearth.recognition

import app.hearth.data.model.Ingredient
import app.hearth.domain.IngredientParser
import java.util.Locale

/**
 * Heuristically parses recognised recipe text lines into a [RecognizedRecipe]. Every field in the result is a
 * suggestion. Recognised text may be out of order, so [parse] re-orders it (ingredients block, then directions)
 * before applying the heuristics.
 */
object RecipeTextParser {

    /**
     * Matched against the whole line, so the header word may be followed by at most 20 more
     * characters; for example "ingredients for the dough:" matches.
     */
    val ingredientsHeader = Regex(
        "^(ingredients?|zutaten|ingrédients|ingredienti|ingredientes|you will need|what you need)\\b.{0,20}\$",
        RegexOption.IGNORE_CASE,
    )
    val stepsHeader = Regex(
        "^(method|directions?|instructions?|preparation|steps|zubereitung|préparation|procedure|preparazione|preparación|how to make( it)?)\\b.{0,20}\$",
        RegexOption.IGNORE_CASE,
    )
    /**
     * Group 2 keeps the count and anything after it, so "serves: 4-6 people" yields "4-6 people";
     * the range may use a hyphen or an en dash.
     */
    val servingsLine = Regex("^(serves|servings|makes|yield|portions?|for)\\s*:?\\s*(\\d+(\\s*[-–]\\s*\\d+)?.*)$", RegexOption.IGNORE_CASE)
    /**
     * Accepts an optional "step" word, a number, an optional '.', ')' or ':' and at least one
     * space, as in "2) stir" or "step 3 stir".
     */
    val stepStart = Regex("^(step\\s*)?\\d+[.):]?\\s+", RegexOption.IGNORE_CASE)

    fun parse(text: List<String>): RecognizedRecipe {
        val lines = text.map { it.trim() }.filter { it.isNotEmpty() }
        // Empty input returns isRecipe = false with every other field left at its default.
        if (lines.isEmpty()) return RecognizedRecipe(isRecipe = false)

        // Pull the yield line ("Serves 4", "Makes 12") out of the stream before anything else.
        var servings = ""
        val body = ArrayList<String>()
        for (line in lines) {
            val match = servingsLine.matchEntire(line)
            // Only the first matching line under 40 characters becomes servings; later or longer
            // yield-like lines stay in the body.
            if (match != null && servings.isEmpty() && line.length < 40) servings = match.groupValues[2].trim()
            else body.add(line)
        }

        // ---- Re-order the text: extract the block after the "Ingredients" header, then the block after the
        // "Steps/Method" header.
        val ingredientsIdx = body.indexOfFirst { ingredientsHeader.matches(it) }
        val stepsIdx = body.indexOfFirst { stepsHeader.matches(it) }
        // When no line qualifies, the title is the empty string.
        val title = body.firstOrNull { line ->
            !ingredientsHeader.matches(line) && !stepsHeader.matches(line) &&
                !IngredientParser.looksLikeIngredient(line) && line.length <= 80
        }.orEmpty()

        val ingredientLines = ArrayList<Ingredient>()
        val directionLines = ArrayList<String>()
        val notesLines = ArrayList<String>()

        if (ingredientsIdx >= 0) {
            // Extract everything after "Ingredients" header until the next header or end of body.
            // Use stepsIdx as the upper bound if it comes after ingredientsIdx; otherwise take the rest.
            val endIdx = if (stepsIdx > ingredientsIdx) stepsIdx else body.size
            var i = ingredientsIdx + 1
            while (i < endIdx) {
                val line = body[i]
                // With a steps header after the block, every line up to it counts as an
                // ingredient; otherwise the block continues while lines look like ingredients or
                // are at most 45 characters.
                if (stepsIdx > ingredientsIdx || IngredientParser.looksLikeIngredient(line) || line.length <= 45) {
                    ingredientLines.add(IngredientParser.parse(line))
                    i++
                } else {
                    // No steps header after the ingredients: a long non-ingredient line ends the block.
                    break
                }
            }
            // Collect step lines: everything after the "Steps" header, or everything after the ingredient block.
            if (stepsIdx > ingredientsIdx) {
                directionLines.addAll(body.drop(stepsIdx + 1))
            } else if (stepsIdx >= 0 && stepsIdx < ingredientsIdx) {
                // Steps header before ingredients: with steps at 2, ingredients at 5 and the block
                // ending at i = 9, directions are body[3..4] followed by body[9..].
                directionLines.addAll(body.subList(stepsIdx + 1, ingredientsIdx))
                directionLines.addAll(body.drop(i))
            } else {
                // stepsIdx not found: treat all lines after ingredient block as directions
                directionLines.addAll(body.drop(i))
            }
            // Lines before the first header, except the title, become notes.
            val earliestHeader = listOf(ingredientsIdx, stepsIdx).filter { it >= 0 }.min()
            // The filtered list always contains ingredientsIdx, so min never sees an empty list;
            // every line equal to the title is excluded, duplicates included.
            notesLines.addAll(body.subList(0, earliestHeader).filter { it != title })
        } else {
            // Fallback: no "Ingredients" header found; sort lines by position and content.
            val titleIdx = body.indexOf(title)

            // Without a steps header, ingredient-like lines become ingredients until the first
            // direction. Other lines are notes until an ingredient is seen, then directions.
            body.forEachIndexed { index, line ->
                val looksLikeIngredient = IngredientParser.looksLikeIngredient(line)
                // titleIdx is the first occurrence of the title, or -1 when the title is empty.
                if (index == titleIdx || index == stepsIdx) return@forEachIndexed
                when {
                    stepsIdx >= 0 -> when {
                        stepsIdx < index -> directionLines.add(line)
                        looksLikeIngredient -> ingredientLines.add(IngredientParser.parse(line))
                        else -> notesLines.add(line)
                    }
                    looksLikeIngredient && directionLines.isEmpty() -> ingredientLines.add(IngredientParser.parse(line))
                    ingredientLines.isEmpty() -> notesLines.add(line)
                    else -> directionLines.add(line)
                }
            }
        }

        // Drop a leftover standalone "Steps"/"Method" marker.
        val steps = directionLines.filterNot { stepsHeader.matches(it) }

        // Merge continuation lines back into the previous step; numbered lines start a new step.
        val directions = ArrayList<String>()
        for (line in steps) {
            // Numbering is checked before it is stripped, so a numbered line always starts a new
            // step.
            val numbered = stepStart.containsMatchIn(line)
            val clean = line.replace(stepStart, "").trim()
            if (clean.isEmpty()) continue
            val previous = directions.lastOrNull()
            // A line ending in '.', '!' or ')' closes a step; "mix the flour" followed by "and
            // sugar." becomes "mix the flour and sugar.".
            val continues = previous != null && !numbered &&
                !previous.endsWith('.') && !previous.endsWith('!') && !previous.endsWith(')') &&
                (clean.first().isLowerCase() || previous.length < 300)
            if (continues) directions[directions.lastIndex] = "$previous $clean"
            else directions.add(clean)
        }

        // Ingredients whose parsed name is blank are dropped before tagging and output.
        val ingredients = ingredientLines.filter { it.name.isNotBlank() }

        // Tags derived from the title, ingredients and steps.
        val lowerTitle = title.lowercase(Locale.ROOT)
        val ingredientText = ingredients.joinToString("\n") { it.name.lowercase(Locale.ROOT) }
        val stepText = directions.joinToString("\n").lowercase(Locale.ROOT)
        val allText = "$lowerTitle\n$ingredientText\n$stepText"
        val tags = ArrayList<String>()
        // Title rules look only at the title; ingredient rules also see ingredient names.
        for ((tag, words) in AutoTagger.titleRules) {
            if (words.any { lowerTitle.contains(it) }) tags.add(tag)
        }
        for ((tag, words) in AutoTagger.ingredientRules) {
            if (words.any { "$lowerTitle\n$ingredientText".contains(it) }) tags.add(tag)
        }
        if (ingredients.isNotEmpty() && AutoTagger.meat.none { "$lowerTitle\n$ingredientText".contains(it) }) {
            tags.add("vegetarian")
        }
        // The added space lets "bake" at the very start of the step text match " bake".
        if (stepText.contains("preheat") || stepText.contains("oven") || " $stepText".contains(" bake")) {
            tags.add("baking")
        }
        if (listOf("slow cooker", "crock pot", "crockpot").any { allText.contains(it) }) {
            tags.add("slow-cook")
        }
        if (allText.contains("grill") || allText.contains("barbecue") || allText.contains("bbq")) {
            tags.add("grill")
        }
        // Captured minutes are summed across all steps; captures of 10 and 15 total 25, which
        // earns "quick" unless an hours match exists.
        val totalMinutes = AutoTagger.minutes.findAll(stepText).sumOf { it.groupValues[1].toInt() }
        if (!AutoTagger.hours.containsMatchIn(stepText) && totalMinutes in 1..30) {
            tags.add("quick")
        }

        // notes are joined with spaces and cut to 500 characters, and distinct keeps the first
        // occurrence of each tag in order.
        return RecognizedRecipe(
            isRecipe = ingredients.isNotEmpty() || directions.isNotEmpty(),
            title = title,
            description = notesLines.joinToString(" ").take(500),
            servings = servings,
            ingredients = ingredients.map { RecognizedIngredient(quantity = it.quantity, name = it.name) },
            steps = directions,
            tags = tags.distinct(),
        )
    }
}
