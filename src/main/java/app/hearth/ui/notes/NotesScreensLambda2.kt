/*
 * Draws two different Compose bodies from one function object whose constructor picks the case: a
 * note editor's top-bar actions, or a recipe detail body. Case 0 draws a toggle button, an open
 * button, a delete button with its confirmation dialog (only for existing text) and a close
 * button. Case 1 scales the recipe to the chosen servings, optionally shows CookMode, lists the
 * recipe in a LazyColumn and can show a list picker. Both bodies cache their click callbacks in
 * remembered slots, so the order of remembered reads and the replace-group keys must stay stable
 * between recompositions.
 */
package app.hearth.ui.notes

import android.content.Context
import androidx.compose.foundation.layout.FillWholeMaxSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.dp
import app.hearth.data.Cooking
import app.hearth.data.model.Recipe
import app.hearth.ui.HearthRootRecipeLambda
import app.hearth.ui.auth.AuthScreenLambda10
import app.hearth.ui.auth.AuthScreenKtExternalSyntheticLambda9
import app.hearth.ui.common.ConfirmDialog
import app.hearth.ui.plan.PlanScreenLambda1
import app.hearth.ui.plan.PlanScreenStateAction
import app.hearth.ui.recipes.CookMode
import app.hearth.ui.recipes.ListPickerDialog
import app.hearth.ui.recipes.RecipeDetailContent
import app.hearth.ui.recipes.AddToListHandler
import app.hearth.ui.recipes.RecipeDetailViewModel

/**
 * The fields are shared by both cases and mean different things in each, as the names ending in Or
 * show. classId says which meaning holds, and invoke casts each field back to the type of that
 * case, so a field passed in the wrong slot fails with a ClassCastException at composition time.
 */
class NotesScreensLambda2 private constructor(
    val classId: Byte,
    val contextOrModel: Any,
    val toggled: MutableState<Boolean>,
    val stateB: MutableState<*>,
    val stateC: MutableState<*>,
    val textOrSet: Any?,
    val modelOrRecipeState: Any,
    val functionOrList: Any,
    val function1OrState: Any,
    val dialogOpen: MutableState<*>
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Case 0 places text in textOrSet, the NoteEditorViewModel in modelOrRecipeState, onSave in
     * functionOrList and onClose in function1OrState.
     */
    constructor(
        context: Context,
        toggled: MutableState<Boolean>,
        stateB: MutableState<*>,
        stateC: MutableState<*>,
        dialogOpen: MutableState<*>,
        model: NoteEditorViewModel,
        text: String?,
        onSave: () -> Unit,
        onClose: () -> Unit
    ) : this(0, context, toggled, stateB, stateC, text, model, onSave, onClose, dialogOpen)

    /**
     * Case 1 reuses the slots: the RecipeDetailViewModel goes in contextOrModel, servings in
     * stateB and have in textOrSet. The recipe state goes in modelOrRecipeState, items in
     * functionOrList, lists in function1OrState, and pickerOpen in dialogOpen, so later reads of
     * stateB and dialogOpen mean servings and picker visibility.
     */
    constructor(
        toggled: MutableState<Boolean>,
        servings: MutableState<*>,
        stateC: MutableState<*>,
        model: RecipeDetailViewModel,
        have: Set<*>,
        pickerOpen: MutableState<*>,
        recipe: MutableState<*>,
        items: SnapshotStateList<*>,
        lists: MutableState<*>
    ) : this(1, model, toggled, servings, stateC, have, recipe, items, lists, pickerOpen)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Any classId other than 0 runs the recipe body.
        when (classId.toInt()) {
            0 -> {
                val sourceContext = contextOrModel as Context
                val sourceContent = textOrSet as String?
                val sourceModel = modelOrRecipeState as NoteEditorViewModel
                val sourceSaveNote = functionOrList as () -> Unit
                val sourceOnClose = function1OrState as () -> Unit
                val composer = p2 as GapComposer
                val changed = p3 as Int

                // p1 is not read in this case. The body runs unless the changed flags and the
                // composer together allow skipping, in which case skipToGroupEnd keeps the
                // previous output.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val checked = toggled.value
                    val toggledChanged = composer.changed(toggled)
                    // The callback is rebuilt only when toggled is a different state object or the
                    // slot is still empty, so IconToggleButton gets the same instance across
                    // recompositions. Remembered slots are read in call order, so every
                    // rememberedValue call here must run in the same sequence each time.
                    var onToggle = composer.rememberedValue()
                    if (toggledChanged || onToggle === Composer.Empty) {
                        onToggle = AuthScreenKtExternalSyntheticLambda9(toggled, 20.toByte())
                        composer.updateRememberedValue(onToggle)
                    }
                    IconToggleButton(
                        checked,
                        onToggle as (Boolean) -> Unit,
                        null,
                        false,
                        null,
                        null,
                        rememberComposableLambda(107121504, AuthScreenLambda10(toggled, 12.toByte()), composer),
                        composer,
                        12582912
                    )

                    // The open callback captures the context and both states, so any of the three
                    // changing forces a new instance.
                    val openChanged = composer.changedInstance(sourceContext) or composer.changed(stateB) or
                        composer.changed(stateC)
                    var onOpen = composer.rememberedValue()
                    if (openChanged || onOpen === Composer.Empty) {
                        onOpen = PlanScreenLambda1(sourceContext, stateB, stateC, 11.toByte())
                        composer.updateRememberedValue(onOpen)
                    }
                    IconButton(
                        onOpen as () -> Unit,
                        null,
                        false,
                        null,
                        null,
                        `lambda$1089780651`,
                        composer,
                        1572864,
                        62
                    )

                    // The delete button and its confirmation only exist while text is non-null.
                    // Each branch opens its own replace group with a distinct key, so switching
                    // branches discards the other branch's remembered callbacks instead of reading
                    // them from the wrong slots.
                    if (sourceContent != null) {
                        composer.startReplaceGroup(-2088506300)
                        var onAskDelete = composer.rememberedValue()
                        // Keyed on nothing, this callback is created once for this slot and kept
                        // while the group stays.
                        if (onAskDelete === Composer.Empty) {
                            onAskDelete = PlanScreenStateAction(dialogOpen, 2.toByte())
                            composer.updateRememberedValue(onAskDelete)
                        }
                        IconButton(
                            onAskDelete as () -> Unit,
                            null,
                            false,
                            null,
                            null,
                            `_lambda$_1831782778`,
                            composer,
                            1572870,
                            62
                        )

                        // ConfirmDialog gets the prompt text only while dialogOpen holds true, and
                        // null otherwise.
                        val deleteReason = if (dialogOpen.value as Boolean) "Delete this note?" else null
                        var onDismiss = composer.rememberedValue()
                        if (onDismiss === Composer.Empty) {
                            onDismiss = PlanScreenStateAction(dialogOpen, 3.toByte())
                            composer.updateRememberedValue(onDismiss)
                        }
                        // The confirm callback captures the view model and the save callback, so
                        // it is rebuilt if either instance changes.
                        val deleteChanged = composer.changedInstance(sourceModel) or composer.changed(sourceSaveNote)
                        var onConfirm = composer.rememberedValue()
                        if (deleteChanged || onConfirm === Composer.Empty) {
                            onConfirm = HearthRootRecipeLambda(sourceModel, sourceSaveNote, 13.toByte())
                            composer.updateRememberedValue(onConfirm)
                        }
                        ConfirmDialog(
                            deleteReason,
                            "Delete",
                            onDismiss as () -> Unit,
                            onConfirm as () -> Unit,
                            null,
                            composer,
                            432,
                            16
                        )
                        composer.end(false)
                    } else {
                        // The empty group keeps the group structure the same shape as the non-null
                        // branch.
                        composer.startReplaceGroup(-2088120939)
                        composer.end(false)
                    }

                    // The close button is drawn in both branches and calls onClose directly, with
                    // no remembered wrapper.
                    TextButton(
                        sourceOnClose,
                        null,
                        false,
                        null,
                        null,
                        null,
                        `_lambda$_2142083638`,
                        composer,
                        805306368,
                        510
                    )
                } else {
                    // Nothing changed, so the previous actions are reused as they stand.
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val sourceModel = contextOrModel as RecipeDetailViewModel
                val sourceHave = textOrSet as Set<*>
                val sourceRecipe = modelOrRecipeState as MutableState<*>
                val sourceItems = functionOrList as SnapshotStateList<*>
                val sourceLists = function1OrState as MutableState<*>
                // p1 is the padding the caller hands down, and it is applied to the list modifier
                // below.
                val values = p1 as PaddingValues
                val composer = p2 as GapComposer
                var flags = p3 as Int
                // If the caller sent no change information for the padding, the composer compares
                // it with the last value, and the result (4 if changed, 2 if not) is merged into
                // flags before the skip check.
                if ((flags and 6) == 0) {
                    flags = flags or if (composer.changed(values)) 4 else 2
                }

                if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
                    val recipe = sourceRecipe.value as Recipe?
                    if (recipe != null) {
                        Cooking.fractions
                        // The first run of digits in the servings text sets the base. For "Serves
                        // 4-6" the base is 4, and a null or digitless text gives 0. A digit run
                        // too large for Int makes toIntOrNull return null, which also ends as 0.
                        val baseServings = Regex("\\d+").find(recipe.servings ?: "")?.value?.toIntOrNull() ?: 0
                        // With no chosen servings in stateB the target equals the base. For a base
                        // of 4 and a target of 6 the factor is 1.5. A base or target of 0 keeps
                        // the factor at 1.0 instead of dividing by zero.
                        val targetServings = (stateB.value as Int?) ?: baseServings
                        // Scale from the recipe's own servings to the chosen servings.
                        val factor =
                            if (baseServings > 0 && targetServings > 0) targetServings.toDouble() / baseServings else 1.0

                        // CookMode is drawn only while toggled holds true. It gets the recipe and
                        // the factor, and its exit callback is built from toggled. The LazyColumn
                        // below is composed in both cases.
                        if (toggled.value) {
                            composer.startReplaceGroup(-254127332)
                            val toggledChanged = composer.changed(toggled)
                            var onExit = composer.rememberedValue()
                            if (toggledChanged || onExit === Composer.Empty) {
                                onExit = PlanScreenStateAction(toggled, 15.toByte())
                                composer.updateRememberedValue(onExit)
                            }
                            CookMode(recipe, factor, onExit as () -> Unit, composer, 0)
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(712035352)
                            composer.end(false)
                        }

                        // The list fills the space inside the caller's padding, and its content
                        // ends with 96 dp of bottom padding.
                        val modifier = FillWholeMaxSize.padding(values)
                        val contentPadding = PaddingValues(bottom = 96.dp)
                        // The list content is rebuilt when any captured input changes, including
                        // the derived base, target and factor, so a new servings choice rescales
                        // every item.
                        val contentChanged = composer.changedInstance(recipe) or composer.changed(baseServings) or
                            composer.changed(stateB) or composer.changed(targetServings) or
                            composer.changed(stateC) or composer.changedInstance(sourceModel) or
                            composer.changed(toggled) or composer.changedInstance(sourceHave) or
                            composer.changed(factor)
                        var content = composer.rememberedValue()
                        if (contentChanged || content === Composer.Empty) {
                            content = RecipeDetailContent(
                                recipe,
                                baseServings,
                                stateB,
                                targetServings,
                                stateC,
                                sourceModel,
                                toggled,
                                sourceItems,
                                sourceHave,
                                factor
                            )
                            composer.updateRememberedValue(content)
                        }
                        LazyColumn(
                            modifier,
                            null,
                            contentPadding,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            content as LazyListScope.() -> Unit,
                            composer,
                            384,
                            1018
                        )

                        // The picker only shows while dialogOpen, which holds pickerOpen in this
                        // case, is true. It is filled from the current value of the lists state.
                        if (dialogOpen.value as Boolean) {
                            composer.startReplaceGroup(717359261)
                            val lists = sourceLists.value as List<*>
                            val pickChanged = composer.changed(dialogOpen) or composer.changedInstance(sourceModel) or
                                composer.changedInstance(recipe) or composer.changed(factor)
                            var onPick = composer.rememberedValue()
                            if (pickChanged || onPick === Composer.Empty) {
                                onPick = AddToListHandler(sourceModel, recipe, sourceItems, factor, dialogOpen)
                                composer.updateRememberedValue(onPick)
                            }
                            // The dismiss callback is keyed only on the dialog state it captures.
                            val dialogChanged = composer.changed(dialogOpen)
                            var onDismiss = composer.rememberedValue()
                            if (dialogChanged || onDismiss === Composer.Empty) {
                                onDismiss = PlanScreenStateAction(dialogOpen, 16.toByte())
                                composer.updateRememberedValue(onDismiss)
                            }
                            ListPickerDialog(
                                lists,
                                onPick as (Any?, Any?) -> Unit,
                                onDismiss as () -> Unit,
                                composer,
                                0
                            )
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(717661976)
                            composer.end(false)
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Both cases return Unit, and when the recipe is null nothing is drawn.
        return Unit
    }
}
