/*
 * allTags counts how many recipes carry each tag after normalising its spelling, then returns the
 * tags most-used first, with equal counts in ascending string order.
 */
package app.hearth.domain

import app.hearth.data.model.Recipe

/** Helpers over the locally cached recipe list. */
object RecipeSearch {

    /**
     * Distinct normalised tags across all recipes, sorted by descending count. Ties are
     * broken by comparing the tags so the order is fully deterministic.
     */
    fun allTags(recipes: List<Recipe>): List<String> {
        // Occurrence count per tag, in first-seen order.
        val tagCounts = mutableMapOf<String, Int>()
        // For each recipe: trim whitespace, lowercase, collapse spaces, drop leading '#',
        // dedupe per recipe.
        recipes.forEach { recipe ->
            val seen = recipe.tags
                .map(::normalizeTag)
                .distinct()  // one increment per tag per recipe
            // Because of the distinct above, a recipe tagged "Pasta" and "#pasta" adds only 1;
            // with a second recipe tagged "pasta" and "Quick", the result is [pasta, quick].
            seen.forEach { tag ->
                tagCounts[tag] = (tagCounts[tag] ?: 0) + 1
            }
        }
        // most-used first; deterministic secondary sort via the tag string.
        return tagCounts.entries
            .sortedWith(compareByDescending<Map.Entry<String, Int>> { it.value }.thenBy { it.key })
            .map { it.key }
    }

    /**
     * Trimmed, lowercase, runs of whitespace collapsed to one space and a
     * leading # dropped: the canonical form of a tag.
     */
    fun normalizeTag(raw: String): String =
        raw.trim().lowercase().replace(Regex("\\s+"), " ").removePrefix("#").trim()
}
