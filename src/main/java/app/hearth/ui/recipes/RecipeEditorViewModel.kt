/*
 * Backs the recipe editor screen. On creation it loads a starting recipe from one of three places:
 * a scan draft taken from the container, a stored recipe looked up by id, or a blank recipe. It
 * copies that recipe's fields into observable Compose state, which the UI edits directly. Tags are
 * normalised both on load and on entry, and knownTags streams the sorted, distinct tags of every
 * recipe in the household. Loading runs in a coroutine, so the UI should wait for loaded before
 * showing the fields.
 */
package app.hearth.ui.recipes

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.hearth.AppContainer
import app.hearth.data.model.Ingredient
import app.hearth.data.model.Recipe
import app.hearth.domain.RecipeSearch.normalizeTag
import app.hearth.ui.common.HearthViewModel
import app.hearth.ui.common.Session
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * State for the editor, covering both a recipe read from a scanned photo and
 * editing an existing recipe. Lines are kept as lists so reordering and
 * per-line add/remove stay simple.
 *
 * Tags live here too. They are normalised as they are entered, and existing
 * tags are offered so new entries converge on the one already used instead
 * of growing a near-duplicate.
 */
class RecipeEditorViewModel(
    private val c: AppContainer,
    private val s: Session,
    private val recipeId: String?,
    fromScan: Boolean,
) : HearthViewModel() {

    /**
     * Set true only after the init coroutine has filled every field below; until then the lists
     * are empty.
     */
    var loaded by mutableStateOf(false)
    var title by mutableStateOf("")
    var description by mutableStateOf("")
    var servings by mutableStateOf("")
    var source by mutableStateOf("")
    val ingredients = mutableStateListOf<Ingredient>()
    val steps = mutableStateListOf<String>()
    val tags = mutableStateListOf<String>()
    /**
     * A scan may supply its own text here; otherwise scans get a default message and non-scan
     * edits leave it null.
     */
    var notice: String? by mutableStateOf(null)

    /** Tags already used in this home, offered as tap targets. */
    val knownTags: StateFlow<List<String>> =
        c.recipes.recipes(s.householdId)
            .map { list -> list.flatMap { it.tags }.distinct().sorted() }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** The recipe the editor started from. */
    private var base = Recipe()

    /** Photo bytes handed over by a scan. */
    var photo: ByteArray? = null
        private set

    init {
        viewModelScope.launch {
            val existing = when {
                // Scanned recipe, handed over once.
                fromScan -> {
                    val scanned = c.scanDraft.value
                    if (scanned != null) {
                        // Clearing the shared draft means a later editor opened from a scan finds
                        // null and starts from a blank recipe.
                        c.scanDraft.value = null // take it once
                        notice = scanned.notice
                        photo = scanned.photo
                        scanned.recipe
                    } else null
                }
                // first() takes a single snapshot, so later changes to the stored recipe are not
                // pushed into open edits.
                recipeId != null -> c.recipes.recipe(s.householdId, recipeId).first()
                else -> null
            }
            val r = existing ?: Recipe(ingredients = listOf(Ingredient("", "")), steps = listOf(""))
            // base keeps the untouched starting recipe, while the fields below hold the editable
            // copies.
            base = r
            title = r.title
            description = r.description
            servings = r.servings
            source = r.source
            // An empty list gets one blank line so the editor always has a row to type into.
            ingredients.addAll(r.ingredients.ifEmpty { listOf(Ingredient("", "")) })
            steps.addAll(r.steps.ifEmpty { listOf("") })
            // Stored tags are brought into the same shape as typed ones.
            tags.addAll(r.tags.map{ normalizeTag(it)}.distinct())
            if (fromScan) notice = notice ?: "Read from your photo. Check it, then save."
            loaded = true
        }
    }

    /**
     * Add a tag, or several separated by commas. Empty entries and tags
     * already present are skipped.
     */
    fun addTag(raw: String) {
        // Example: with "soup" already present, "Soup, #Quick ,soup" normalises to soup, quick,
        // soup; the filter drops both soups, so only quick is added.
        raw.split(',').map(::normalizeTag)
            .filter { it.isNotEmpty() && it !in tags }
            .distinct()
            .forEach(tags::add)
    }

    /** Saves the edited fields over the starting recipe, with the scan's photo; returns the saved id. */
    suspend fun save(): String = c.recipes.save(
        s.householdId, s.uid,
        base.copy(
            title = title, description = description, servings = servings, source = source,
            ingredients = ingredients.toList(), steps = steps.toList(), tags = tags.toList(),
        ),
        photo,
    )
}
