/*
 * Turns a household's recipes into a filtered list sorted by title, driven by a text query and a
 * set of selected tags. The shared all flow feeds tags, results and hasRecipes. Query and
 * selectedTags are written by the UI and recombined with all on every change. Each derived flow
 * runs only while it is collected.
 */
package app.hearth.ui.recipes

import androidx.lifecycle.viewModelScope
import app.hearth.AppContainer
import app.hearth.data.RecipeRepository
import app.hearth.data.model.Ingredient
import app.hearth.domain.RecipeSearch.normalizeTag
import app.hearth.ui.common.HearthViewModel
import app.hearth.ui.common.Session
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class RecipesViewModel(val c: AppContainer, private val session: Session) : HearthViewModel() {
    private val h = session.householdId

    /**
     * Starts as null so readers can tell not-yet-loaded from an empty household; results and
     * hasRecipes pass that null through.
     */
    private val all = c.recipes.recipes(h)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    val query = MutableStateFlow("")

    val selectedTags = MutableStateFlow(emptySet<String>())

    /**
     * Holds distinct, sorted, normalized tags, so " #Quick  Dinner " becomes "quick dinner";
     * toggleFilter brings any tag to this form, since results compares selectedTags against the
     * same normalization.
     */
    val tags = all.map { list ->
        list.orEmpty().flatMap { recipe ->
            recipe.tags.map(::normalizeTag)
        }.distinct().sorted()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    val results = combine(all, query, selectedTags) { list, q, tags ->
        list?.let {
            // Splitting a query with leading spaces yields an empty first word, so blank words are
            // dropped; an empty list lets every recipe through.
            val terms = q.lowercase().split(Regex("\\s+")).filter { word -> word.isNotBlank() }
            it.filter { recipe ->
                // Tags are compared trimmed, lower-cased, with single spaces and without a leading '#'
                val recipeTags = recipe.tags.map(::normalizeTag).toSet()
                // A recipe must carry every selected tag and contain each term as a substring of
                // one field; the newline separators stop a term from matching across two fields.
                recipeTags.containsAll(tags) &&
                    (
                        terms.isEmpty() ||
                            buildString {
                                append(recipe.title.lowercase()).append('\n')
                                append(recipe.description.lowercase()).append('\n')
                                recipeTags.forEach { tag -> append(tag).append('\n') }
                                recipe.ingredients.forEach { ingredient ->
                                    append(ingredient.name.lowercase()).append('\n')
                                }
                            }.let { recipeText ->
                                terms.all { term -> recipeText.contains(term.removePrefix("#")) }
                            }
                        )
            }.sortedBy {
                it.title.lowercase()
            }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    val hasRecipes = all.map { it?.isNotEmpty() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    fun toggleFilter(raw: String) {
        val tag = normalizeTag(raw)
        selectedTags.value = selectedTags.value.let { if (tag in it) it - tag else it + tag }
    }

    val importing = MutableStateFlow(false)
    val importError = MutableStateFlow<String?>(null)

    /** Reads the recipe at [url] through the server and stages it for the editor, then calls onDone. */
    fun importFrom(url: String, onDone: () -> Unit) = viewModelScope.launch {
        importing.value = true
        importError.value = null
        try {
            c.scanDraft.value = c.recipes.importFrom(url)
            onDone()
        } catch (e: Exception) {
            importError.value = e.message ?: "Couldn't import that page"
        } finally {
            importing.value = false
        }
    }

    /**
     * Lists the names of pantry items that have not run out.
     */
    val atHome = c.pantry.pantry(h).map { list -> list.filter { !it.outOfStock }.map { it.name } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    val ideas = MutableStateFlow<List<RecipeRepository.UseUp>?>(null)

    /** Adds [names] to the household's most recent list, or to a new "Shopping" list when there is none. */
    suspend fun addToShopping(names: List<String>) {
        val list = c.shopping.lists(h, session.uid).first().firstOrNull()
        val id = list?.id ?: c.shopping.createList(h, session.uid, "Shopping", true)
        c.shopping.addIngredients(id, names.map { Ingredient("", it) }, null)
        say("Added ${names.size} to ${list?.name ?: "Shopping"}")
    }
}
