/*
 * Acts as one three-argument function object whose behaviour is picked by classId, with captured
 * holding the single object each branch needs. Most branches are composable bodies: the composer
 * comes as the second argument and an int of flags as the third. They run their UI only when
 * shouldExecute allows and otherwise call skipToGroupEnd. The other branches handle a pointer drag
 * start, a semantics request to set a text selection, a composed selection modifier, an error
 * callback, and releasing a mutex or semaphore. Callers must pass arguments of exactly the types
 * each branch casts to, or invoke throws ClassCastException.
 */
package app.hearth.ui.plan

import androidx.collection.`ArrayMap$$ExternalSyntheticBUOutline0`
import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.`LongPressTextDragObserverKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode
import androidx.compose.foundation.text.selection.SelectionAdjustment
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.`TextFieldSelectionManager_androidKt$$ExternalSyntheticLambda4`
import androidx.compose.material3.ChipKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.TabKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stack
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.snapshots.SnapshotId_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.text.TextRangeKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import app.hearth.data.Paws
import app.hearth.data.model.Recipe
import app.hearth.data.model.ShoppingList
import app.hearth.ui.HearthRootKtExternalSyntheticLambda16
import app.hearth.ui.HearthRootKtExternalSyntheticLambda18
import app.hearth.ui.HearthRootRecipeLambda
import app.hearth.ui.cats.PetsComposableLambda
import app.hearth.ui.common.PlayfulKt
import app.hearth.ui.recipes.RecipeEditorViewModel
import kotlin.collections.`AbstractMap$$ExternalSyntheticLambda0`
import kotlinx.coroutines.sync.MutexImpl
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl

class PlanScreenKtExternalSyntheticLambda2(captured: Any?, classId: Byte) : (Any?, Any?, Any?) -> Any? {
    /**
     * Fixed at construction, and invoke switches on it. Any value outside 0 to 12 falls to the
     * last branch, which treats captured as a SemaphoreAndMutexImpl.
     */
    @JvmField
    val classId: Byte = classId

    /**
     * The one object a branch works on. Its required type depends on classId, and a mismatch shows
     * up only when invoke casts it.
     */
    @JvmField
    val captured: Any? = captured

    /**
     * Builds the branch 12 instance, which clears the mutex owner and unlocks it. The owner
     * argument is not stored.
     */
    constructor(impl: MutexImpl, owner: MutexImpl.CancellableContinuationWithOwner) : this(impl, 12)

    // Each classId selects one of the three-argument lambdas this class stands in for.
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Looked up once for the whole call. Branches compare remembered slots against
        // Composer.Empty to tell a fresh slot from a stored value.
        val companion = Modifier.Companion
        val empty = Composer.Empty
        when (classId.toInt()) {
            0 -> {
                val shoppingList = captured as ShoppingList
                val composer = p2 as GapComposer
                val intValue = p3 as Int
                // Only the low flag bit and whether the masked bits differ from 16 are passed on.
                // When shouldExecute returns false, skipToGroupEnd keeps this group's previous
                // output instead of running the body again.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // Shows the shopping list name, with every other Text parameter left at its
                    // default.
                    TextKt.Text_Nvy7gAk(shoppingList.name, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val longPressTextDragObserver = captured as `LongPressTextDragObserverKt$$ExternalSyntheticLambda0`
                val change = p2 as PointerInputChange
                val position = change.position
                // Starts the drag at the pointer's position with no selection adjustment. The
                // first and third arguments are ignored.
                longPressTextDragObserver.`f$0`.onStart_3MmeM6k(position, SelectionAdjustment.Companion.None)
                return Unit
            }
            2 -> {
                val coreTextFieldSemanticsModifierNode = captured as CoreTextFieldSemanticsModifierNode
                // The arguments are start, end and a flag. When the flag is false the offsets are
                // in transformed text, so they are mapped back to the original before any
                // comparison.
                var start = p1 as Int
                var end = p2 as Int
                val relativeToOriginal = p3 as Boolean
                if (!relativeToOriginal) {
                    start = coreTextFieldSemanticsModifierNode.offsetMapping.transformedToOriginal(start)
                    end = coreTextFieldSemanticsModifierNode.offsetMapping.transformedToOriginal(end)
                }
                var handled = true
                // A disabled field rejects the request outright and returns false.
                if (coreTextFieldSemanticsModifierNode.enabled) {
                    val selection = coreTextFieldSemanticsModifierNode.value.selection
                    // The current selection packs start in the high 32 bits and end in the low 32.
                    // A request equal to it, say (2, 5) against a selection of 2 to 5, changes
                    // nothing and returns false.
                    if (start != (selection shr 32).toInt() || end != (selection and 0xffffffffL).toInt()) {
                        val min = Math.min(start, end)
                        val state = HandleState.None
                        // Both offsets must lie between 0 and the text length. For text of length
                        // 5, a request of (3, 7) fails here.
                        if (min >= 0 && Math.max(start, end) <= coreTextFieldSemanticsModifierNode.value.annotatedString.text.length) {
                            // A non-empty range given in transformed offsets enters selection
                            // mode. A collapsed range, or offsets given relative to the original,
                            // instead hides the floating toolbar and sets the handle state to
                            // None.
                            if (!relativeToOriginal && start != end) {
                                coreTextFieldSemanticsModifierNode.manager.`enterSelectionMode$androidx_compose_foundation_foundation`(true)
                            } else {
                                val manager = coreTextFieldSemanticsModifierNode.manager
                                manager.updateFloatingToolbar(false)
                                manager.setHandleState(state)
                            }
                            // Publishes the new selection through the state's onValueChange and
                            // keeps the text unchanged. For example, a request of (1, 4) yields
                            // TextRange(1, 4). This is the only path that returns true.
                            coreTextFieldSemanticsModifierNode.state.onValueChange.invoke(TextFieldValue(
                                    coreTextFieldSemanticsModifierNode.value.annotatedString,
                                    TextRangeKt.TextRange(start, end), null))
                        } else {
                            // An out-of-range request also hides the toolbar and resets the
                            // handles before reporting failure.
                            val manager = coreTextFieldSemanticsModifierNode.manager
                            manager.updateFloatingToolbar(false)
                            manager.setHandleState(state)
                            handled = false
                        }
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }
                return handled
            }
            3 -> {
                val textFieldSelectionManager = captured as TextFieldSelectionManager
                val modifier = p1 as Modifier
                val composer = p2 as GapComposer
                // Opens a replace group that end(false) closes below. The three rememberedValue
                // reads must stay in this order, because each one takes the next slot in the
                // group.
                composer.startReplaceGroup(1980580247)
                val density = composer.consume(CompositionLocalsKt.LocalDensity) as Density
                var rememberedSize = composer.rememberedValue()
                if (rememberedSize === empty) {
                    // Created only when the slot is fresh, starting at a zero IntSize. The same
                    // state object is handed to both remembered lambdas below, so they share one
                    // size.
                    rememberedSize = Stack.`mutableStateOf$default`(IntSize(0L))
                    composer.updateRememberedValue(rememberedSize)
                }
                val sizeState = rememberedSize as MutableState<*>
                val changedInstance = composer.changedInstance(textFieldSelectionManager)
                var rememberedCenter = composer.rememberedValue()
                // Rebuilt whenever a different manager instance arrives, so the lambda does not
                // keep an earlier manager.
                if (changedInstance || rememberedCenter === empty) {
                    rememberedCenter = HearthRootKtExternalSyntheticLambda18(textFieldSelectionManager, sizeState, 13.toByte())
                    composer.updateRememberedValue(rememberedCenter)
                }
                val centerProvider = rememberedCenter as Function0<*>
                val densityChanged = composer.changed(density)
                var rememberedUpdater = composer.rememberedValue()
                // Rebuilt when the density changes, because the lambda captures the density value.
                if (densityChanged || rememberedUpdater === empty) {
                    rememberedUpdater = `TextFieldSelectionManager_androidKt$$ExternalSyntheticLambda4`(density, sizeState, 0.toByte())
                    composer.updateRememberedValue(rememberedUpdater)
                }
                val sizeUpdater = rememberedUpdater as Function1<*, *>
                // Wraps the incoming modifier in a composed modifier built from both lambdas.
                // Unlike the other composable branches, this branch returns that modifier instead
                // of Unit.
                val modifierComposed = AbsoluteAlignment.`composed$default`(modifier,
                        HearthRootKtExternalSyntheticLambda16(centerProvider, sizeUpdater, 4.toByte()))
                composer.end(false)
                return modifierComposed
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val content = captured as Function2<Any?, Any?, Any?>
                val composer = p2 as GapComposer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // Runs the captured content with the same composer and 0 as its flags.
                    content.invoke(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val content = captured as ComposableLambdaImpl
                val composer = p2 as GapComposer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // Hands the captured content to TabBaselineLayout on the same composer.
                    TabKt.TabBaselineLayout(content, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val paws = captured as Paws
                val composer = p2 as GapComposer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // Row holding the balance and the points line.
                    val bottom = Alignment.Companion.Bottom
                    // Items are spaced 8 apart and aligned to the bottom. The nodes emitted below
                    // stay inside this row until end(true).
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(8.0f, true,
                            `ArrayMap$$ExternalSyntheticBUOutline0`(5.toByte())), bottom, composer, 54)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val modifier = AbsoluteAlignment.materializeModifier(composer, companion)
                    // Reuses the existing layout node when recomposing and creates one only while
                    // inserting. The setters then apply the measure policy, composition locals,
                    // key hash and modifier to that node, with reconcile run before the modifier
                    // is set.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Stack.set_impl(composer, rowPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Stack.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Stack.set_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Stack.reconcile_impl(composer)
                    Stack.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                    val balance = paws.balance.toString()
                    val local = MaterialThemeKt._localMaterialTheme
                    val displaySmall = (composer.consume(local) as MaterialTheme.Values).typography.displaySmall
                    // The balance is shown large, in extra-bold displaySmall.
                    TextKt.Text_Nvy7gAk(balance, null, 0L, 0L, FontWeight.ExtraBold, null, 0L, null, null, 0L, 0, false,
                            0, 0, displaySmall, composer, 1572864, 0, 131006)
                    val week = paws.week
                    // A suffix built from the week's count is added only when week is above 0.
                    // With week 0 the line reads just "paw points to spend".
                    TextKt.Text_Nvy7gAk("paw points to spend" +
                            (if (week > 0) `ObjectListKt$$ExternalSyntheticOutline0`.m(week, ", ", " earned this week") else ""),
                            null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            (composer.consume(local) as MaterialTheme.Values).typography.titleSmall, composer, 0, 0,
                            131070)
                    // Closes the row node, so the heading and tips that follow sit below the row
                    // rather than inside it.
                    composer.end(true)
                    val bodyMedium = (composer.consume(local) as MaterialTheme.Values).typography.bodyMedium
                    TextKt.Text_Nvy7gAk("Earned by planning healthy dinners together on the meal plan:", null, 0L,
                            0L, FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0, bodyMedium, composer,
                            1572870, 0, 131006)
                    val tips = listOf("Pick an everyday dinner: 3, a now-and-then one: 1",
                            "Swap in something lighter from a hint: 5",
                            "A balanced week (5 dinners, at most 1 treat, 3 everyday): 15",
                            "Fish and beans in the same week: 5. Cooking an everyday recipe: 3")
                    // Each tip gets a bullet prefix and is shown in bodySmall, in list order.
                    for (tip in tips) {
                        TextKt.Text_Nvy7gAk(`ObjectListKt$$ExternalSyntheticOutline0`.m("\u2022 ", tip), null, 0L, 0L,
                                null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                (composer.consume(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).typography.bodySmall,
                                composer, 0, 0, 131070)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val arrayList = captured as ArrayList<*>
                val composer = p2 as GapComposer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // An empty list shows the prompt to add the first item. A non-empty list shows
                    // the done message instead. Either text is padded 24 on all sides and drawn in
                    // onSurfaceVariant.
                    TextKt.Text_Nvy7gAk(if (arrayList.isEmpty()) "Nothing on here yet. Add the first thing above."
                            else "All done. Off you go!", OffsetKt.padding_3ABfNKs(companion, 24.0f),
                            (composer.consume(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).colorScheme.onSurfaceVariant,
                            0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 48, 0, 262136)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val planViewModel = captured as PlanViewModel
                val composer = p2 as GapComposer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // The click callback is remembered and rebuilt only when the view model
                    // instance changes. Each rebuild binds showThisWeek on the current instance.
                    val changedInstance = composer.changedInstance(planViewModel)
                    var showThisWeek = composer.rememberedValue()
                    if (changedInstance || showThisWeek === empty) {
                        showThisWeek = PlanScreenKtPlanScreen4111111(0, planViewModel, PlanViewModel::class.java,
                                "showThisWeek", "showThisWeek()V", 0, 0.toByte())
                        composer.updateRememberedValue(showThisWeek)
                    }
                    // The button's content comes from a shared composable held in
                    // ComposableSingletonsPlanScreenKt.
                    @Suppress("UNCHECKED_CAST")
                    TabKt.OutlinedButton(showThisWeek as () -> Unit, null, false, null, null, null,
                            null, ComposableSingletonsPlanScreenKt.`lambda$2065150140`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                val recipe = captured as Recipe
                val composer = p2 as GapComposer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // Emits one MagnetChip per recipe tag, in list order. Each tag is cast to
                    // String.
                    for (tag in recipe.tags) {
                        PlayfulKt.MagnetChip(tag as String, false, null, composer, 0, 6)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            10 -> {
                val recipeEditorViewModel = captured as RecipeEditorViewModel
                val composer = p2 as GapComposer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    val tags = recipeEditorViewModel.tags
                    // Iterates the readable list of the tags state, so the loop sees one
                    // consistent snapshot of the tags.
                    val iterator = SnapshotId_jvmKt.getReadable(tags).list.listIterator(0)
                    while (iterator.hasNext()) {
                        val tag = iterator.next() as String
                        // Each tag gets its own remembered click callback, rebuilt when the view
                        // model or that tag changes. Remembered slots follow loop order, so
                        // reordering the tags rebuilds the affected callbacks.
                        val changed = composer.changedInstance(recipeEditorViewModel) or composer.changed(tag)
                        var onClick = composer.rememberedValue()
                        if (changed || onClick === empty) {
                            onClick = HearthRootRecipeLambda(recipeEditorViewModel, tag, 26.toByte())
                            composer.updateRememberedValue(onClick)
                        }
                        // Two composable lambdas made from the same tag feed the chip, each
                        // remembered under its own fixed key.
                        @Suppress("UNCHECKED_CAST")
                        ChipKt.InputChip(onClick as () -> Unit,
                                Expect_jvmKt.rememberComposableLambda(-666841966,
                                        PetsComposableLambda(tag, 12.toByte()), composer), null, false,
                                Expect_jvmKt.rememberComposableLambda(1208512173,
                                        PetsComposableLambda(tag, 13.toByte()), composer), null, null, null,
                                null, null, null, composer, 12583302)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            11 -> {
                val handler = captured as `AbstractMap$$ExternalSyntheticLambda0`
                // Passes the throwable in the first argument to the captured handler. The other
                // arguments are ignored.
                handler.invoke(p1 as Throwable)
                return Unit
            }
            12 -> {
                val mutex = captured as MutexImpl
                // Clears the mutex's recorded owner first, then unlocks it with null as the owner.
                MutexImpl.`owner$volatile$FU`.set(mutex, null)
                mutex.unlock(null)
                return Unit
            }
            else -> {
                (captured as SemaphoreAndMutexImpl).release()
                return Unit
            }
        }
    }
}
