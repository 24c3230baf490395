/*
 * Holds a recipe decoded from a recognition result, with every field defaulted so partial input
 * still decodes, and converts it into the app's Recipe by trimming text and dropping blank
 * entries.
 */
package app.hearth.recognition

import app.hearth.data.model.Ingredient
import app.hearth.data.model.Recipe
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class RecognizedRecipe(
    @SerialName("is_recipe") val isRecipe: Boolean = true,
    val title: String = "",
    val description: String = "",
    val servings: String = "",
    val ingredients: List<RecognizedIngredient> = emptyList(),
    val steps: List<String> = emptyList(),
    val tags: List<String> = emptyList(),
) {
    /**
     * Trimming happens before filtering, so whitespace-only ingredient names and steps are
     * dropped, while tags pass through untouched.
     */
    fun toRecipe(): Recipe = Recipe(
        title = title.trim(),
        description = description.trim(),
        servings = servings.trim(),
        ingredients = ingredients
            .map { Ingredient(quantity = it.quantity.trim(), name = it.name.trim()) }
            .filter { it.name.isNotEmpty() },
        steps = steps.map { it.trim() }.filter { it.isNotEmpty() },
        tags = tags,
    )

    companion object {
        // Skips undeclared keys and accepts relaxed JSON syntax.
        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
        }
    }
}
