/*
 * Handles picking a list by id and name. It first sets the given flag to false, then copies the
 * selected ingredient indices into a set and passes them, with the servings factor, to
 * model.addToList.
 */
package app.hearth.ui.recipes

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import app.hearth.data.model.Recipe

internal class AddToListHandler(
    private val model: RecipeDetailViewModel,
    private val recipe: Recipe,
    private val selected: SnapshotStateList<Int>,
    private val factor: Double,
    private val pickerOpen: MutableState<Boolean>,
) : (String?, String?) -> Unit {
    override fun invoke(id: String?, name: String?) {
        pickerOpen.value = false
        val indices = selected.toSet()
        model.launchSafely { model.addToList(recipe, id, name, indices, factor) }
    }
}
