/*
 * Holds an untyped target and argument and, on invoke, uses its classId byte to cast them to
 * concrete types and perform one UI action. The actions are navigating, writing the clipboard,
 * sharing text, editing snapshot state, starting a QR scan, or passing work to a view model
 * through launchSafely or c.runDetached. Each classId has a fixed pairing of target and argument
 * types that the caller must supply. Branches that take an onDone callback call it right after
 * handing the view-model work off.
 */
package app.hearth.ui

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavHostController

import app.hearth.data.Alternative
import app.hearth.data.Cooking
import app.hearth.data.PlanDay
import app.hearth.data.RecipeRepository
import app.hearth.data.ShopItem
import app.hearth.data.removeListItems
import app.hearth.data.model.Household
import app.hearth.data.model.PantryItem
import app.hearth.data.model.Recipe
import app.hearth.ui.common.shareText
import app.hearth.ui.household.HouseholdViewModel
import app.hearth.ui.lists.ListDetailViewModel
import app.hearth.ui.notes.NoteEditorViewModel
import app.hearth.ui.pantry.PantryViewModel
import app.hearth.ui.recipes.RecipeDetailViewModel
import app.hearth.ui.recipes.RecipeEditorViewModel
import app.hearth.ui.recipes.RecipesViewModel
import app.hearth.ui.recipes.Timer

import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning

/**
 * The meaning of target and argument depends entirely on classId; for example, id 0 expects a
 * NavHostController and a recipe id String.
 */
class HearthRootRecipeLambda(
    val target: Any?,
    val argument: Any?,
    val classId: Byte,
) : Function0<Unit> {
    /**
     * The casts to generic and function types are not checked at runtime, so a mismatched target
     * or argument for a classId fails with a ClassCastException at the cast or at first use.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            // The id is joined straight into the route query, so an id of abc gives the route
            // recipe-edit?id=abc.
            0.toByte() -> (target as NavHostController).navigate("recipe-edit?id=" + (argument as String))
            1.toByte() -> (target as (ShopItem) -> Unit)(argument as ShopItem)
            // Runs target first, then argument, in that order.
            2.toByte() -> {
                val first = target as () -> Unit
                val second = argument as () -> Unit
                first()
                second()
            }
            3.toByte() -> {
                val clipboard = target as ClipboardManager
                val household = argument as Household?
                clipboard.setText(AnnotatedString(household?.inviteCode ?: ""))
            }
            4.toByte() -> {
                val model = target as HouseholdViewModel
                (argument as MutableState<Boolean>).value = false
                model.leaveHousehold()
            }
            5.toByte() -> {
                val model = target as HouseholdViewModel
                val code = argument as String
                model.launchSafely { model.join(code) }
            }
            6.toByte() -> {
                val context = target as Context
                val household = argument as Household?
                shareText(
                    context,
                    "Join our household on Hearth",
                    "Join \"${household?.name}\" on Hearth: open the app, choose Join household and enter ${household?.inviteCode}",
                )
            }
            7.toByte() -> {
                val context = target as Context
                val model = argument as HouseholdViewModel
                try {
                    // Only QR codes are requested; if starting the scan throws, the catch below
                    // reports it through scannerFailed, the same path as a failure reported later.
                    // A barcode whose rawValue is null is ignored instead of being paired; a
                    // cancelled scan does nothing. The listeners run on the main thread.
                    GmsBarcodeScanning.getClient(context, GmsBarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build())
                        .startScan()
                        .addOnSuccessListener { barcode -> barcode.rawValue?.let { model.pairTv(it) } }
                        .addOnFailureListener { e -> model.scannerFailed(e.message) }
                } catch (e: Exception) {
                    model.scannerFailed(e.message)
                }
            }
            8.toByte() -> {
                val clipboard = target as ClipboardManager
                clipboard.setText(AnnotatedString(argument as String))
            }
            9.toByte() -> {
                val model = target as ListDetailViewModel
                val onDone = argument as () -> Unit
                // deleteList hands the delete to c.runDetached first, and onDone is called afterwards
                // in every case.
                model.deleteList()
                onDone()
            }
            10.toByte() -> {
                val model = target as ListDetailViewModel
                val id = argument as String
                model.launchSafely { removeListItems(model.items.value.filter { it.id == id }, model) }
            }
            11.toByte() -> {
                val model = target as ListDetailViewModel
                val item = argument as PantryItem
                model.launchSafely { model.c.offline.add(model.listId, item.name, "") }
            }
            12.toByte() -> {
                val model = target as ListDetailViewModel
                val items = argument as List<String>
                model.launchSafely { items.forEach { model.c.offline.add(model.listId, it, "") } }
            }
            13.toByte() -> {
                val model = target as NoteEditorViewModel
                val onDone = argument as () -> Unit
                // With a null noteId nothing is deleted, but onDone still runs.
                model.deleteNote(model.noteId, onDone, onFailure = {})
            }
            14.toByte() -> {
                val model = target as PantryViewModel
                val item = argument as PantryItem
                model.delete(item)
            }
            15.toByte() -> {
                val onPick = target as (String, Recipe) -> Unit
                val recipe = argument as Recipe
                onPick(recipe.title, recipe)
            }
            16.toByte() -> (target as (String) -> Unit)((argument as Alternative).recipe)
            17.toByte() -> {
                val day = target as PlanDay
                (argument as MutableState<Any?>).value = day.date
            }
            18.toByte() -> {
                val timers = target as SnapshotStateList<Timer>
                val stepTimer = argument as Cooking.StepTimer
                val now = System.currentTimeMillis()
                // Expiry is an absolute wall-clock time in milliseconds: a 90-second step started
                // at time T ends at T + 90000.
                timers.add(Timer(stepTimer.label, stepTimer.seconds * 1000L + now))
            }
            19.toByte() -> (target as SnapshotStateList<Timer>).remove(argument as Timer)
            20.toByte() -> {
                val selected = target as SnapshotStateList<Int>
                val recipe = argument as Recipe
                // Toggles between all ingredients selected and none selected
                if (selected.size == recipe.ingredients.size) {
                    selected.clear()
                } else {
                    // A partial selection does not match the ingredient count, so it is replaced
                    // by every index; for example, 3 ingredients give 0, 1, 2.
                    selected.clear()
                    selected.addAll(recipe.ingredients.indices)
                }
            }
            21.toByte() -> {
                val text = argument as String
                (target as MutableState<String>).value = text
            }
            22.toByte() -> {
                val model = target as RecipeDetailViewModel
                val onDone = argument as () -> Unit
                model.c.runDetached { model.markCooked() }
                onDone()
            }
            23.toByte() -> {
                val context = target as Context
                val recipe = argument as Recipe
                // Builds the title, optional description and servings blocks, bulleted
                // ingredients, steps numbered from 1 and space-joined hashtags, with each block
                // set off by a blank line; trim drops the trailing newline. For example, tags
                // quick and vegan become #quick #vegan.
                shareText(context, recipe.title, buildString {
                    append(recipe.title)
                    append('\n')
                    if (recipe.description.isNotBlank()) {
                        append('\n')
                        append(recipe.description)
                        append('\n')
                    }
                    if (recipe.servings.isNotBlank()) {
                        append('\n')
                        append("Serves ${recipe.servings}")
                        append('\n')
                    }
                    // The Ingredients and Method headings are always written, even when their
                    // lists are empty.
                    append("\nIngredients\n")
                    for (ingredient in recipe.ingredients) {
                        append("\u2022 $ingredient")
                        append('\n')
                    }
                    append("\nMethod\n")
                    recipe.steps.forEachIndexed { index, step ->
                        append("${index + 1}. $step")
                        append('\n')
                    }
                    if (recipe.tags.isNotEmpty()) {
                        append('\n')
                        append(recipe.tags.joinToString(" ") { "#$it" })
                        append('\n')
                    }
                }.trim())
            }
            24.toByte() -> {
                val model = target as RecipeEditorViewModel
                val state = argument as MutableState<String>
                // The field's current text is added as a tag, then the field is cleared for the
                // next entry.
                model.addTag(state.value)
                state.value = ""
            }
            25.toByte() -> {
                val model = target as RecipeEditorViewModel
                val onSaved = argument as (String) -> Unit
                // onSaved gets the String that save returns inside the launched block, so it runs
                // only after save completes without throwing.
                model.launchSafely { onSaved(model.save()) }
            }
            26.toByte() -> (target as RecipeEditorViewModel).tags.remove(argument as String)
            27.toByte() -> {
                val model = target as RecipesViewModel
                val selected = argument as ArrayList<String>
                model.launchSafely { model.addToShopping(selected) }
            }
            28.toByte() -> {
                val model = target as RecipesViewModel
                val state = argument as MutableState<String>
                // ideas is reset to null before the state is switched to "use".
                model.ideas.value = null
                state.value = "use"
            }
            else -> (target as (String) -> Unit)((argument as RecipeRepository.UseUp).id)
        }
    }

    /**
     * Swaps the parameter order: state becomes target and text becomes argument, with classId
     * fixed at 21, so invoke writes text into state.
     */
    constructor(
        text: String,
        state: MutableState<String>,
    ) : this(state, text, 21.toByte())
}
