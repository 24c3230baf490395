/*
 * A recipe record whose fields all have defaults, so Recipe() builds an empty one.
 */
package app.hearth.data.model

/**
 * Only photoUrl is nullable; other fields default to blank, empty or zero.
 */
data class Recipe(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    val servings: String = "",
    val ingredients: List<Ingredient> = emptyList(),
    val steps: List<String> = emptyList(),
    val tags: List<String> = emptyList(),
    val source: String = "",
    val createdBy: String = "",
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L,
    val photoUrl: String? = null,
)
