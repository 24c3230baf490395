/*
 * Holds many small UI callbacks of the app in one three-argument function object: the two
 * constructor values carry captured state, and kind picks which body invoke runs. Most bodies are
 * composable content. They take the GapComposer as p2 and the changed flags as p3, and they either
 * emit their UI or skip the group when nothing changed. Kinds 3 and 4 build and return a Modifier
 * inside a replace group, kind 1 is a measure-and-place block, and kind 6 sets a typeface span
 * over a character range. Callbacks sit in remembered slots and are rebuilt only when the inputs
 * they capture change, so the order of rememberedValue and updateRememberedValue calls must stay
 * the same on every composition. Kinds 14, 15 and 17 forward to private helpers, and every kind
 * above 17 runs the recipe search field.
 */
package app.hearth.ui

import android.graphics.Typeface
import android.text.Spannable
import androidx.collection.`ArrayMap$$ExternalSyntheticBUOutline0`
import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.`SuspendAnimationKt$$ExternalSyntheticLambda0`
import androidx.compose.animation.core.Transition
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.PercentCornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.`TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1`
import androidx.compose.foundation.text.selection.SimpleLayoutKt
import androidx.compose.material3.`AppBarKt$$ExternalSyntheticLambda7`
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.`BadgeKt$$ExternalSyntheticLambda1`
import androidx.compose.material3.ChipColors
import androidx.compose.material3.ChipKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.`MenuKt$$ExternalSyntheticLambda2`
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.`ScaffoldKt$$ExternalSyntheticLambda0`
import androidx.compose.material3.TabKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.runtime.SnapshotStateKt__DerivedStateKt
import androidx.compose.runtime.Stack
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.snapshots.SnapshotId_jvmKt
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.text.AndroidParagraphIntrinsics
import androidx.compose.ui.text.`AndroidParagraphIntrinsics$$ExternalSyntheticLambda0`
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.android.style.TypefaceSpan
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.LayoutDirection
import androidx.emoji2.text.EmojiProcessor
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import app.hearth.data.Cooking.StepTimer
import app.hearth.data.Game
import app.hearth.data.PlanDay
import app.hearth.data.PlanMeal
import app.hearth.data.model.Recipe
import app.hearth.ui.auth.CapturedObjectLambda
import app.hearth.ui.auth.AuthScreenKtExternalSyntheticLambda9
import app.hearth.ui.common.PlayfulKt
import app.hearth.ui.common.RemoteImageKt
import app.hearth.ui.common.Session
import app.hearth.ui.pantry.PantryScreenKt
import app.hearth.ui.pantry.`PantryScreenKt$$ExternalSyntheticLambda5`
import app.hearth.ui.pantry.PantryViewModel
import app.hearth.ui.plan.`ComposableSingletons$PlanScreenKt`
import app.hearth.ui.plan.PlanScreenKt
import app.hearth.ui.plan.PlanScreenWeekShift
import app.hearth.ui.plan.PlanScreenLambda27
import app.hearth.ui.plan.PlanMealClick
import app.hearth.ui.plan.PlanViewModel
import app.hearth.ui.recipes.CookModeKt
import app.hearth.ui.recipes.RecipeEditorViewModel
import app.hearth.ui.recipes.RecipesViewModel
import app.hearth.ui.recipes.`ScanViewModel$1`
import app.hearth.ui.recipes.Timer
import java.time.LocalDate
import kotlin.collections.`AbstractMap$$ExternalSyntheticLambda0`
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.CoroutineScope

/** Composable, layout and span bodies sharing one class; [kind] selects which one runs. */
@Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
class HearthRootLambda16(val first: Any?, val second: Any?, val kind: Byte) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Emits one assist chip per step in first, and each chip's click runs a callback built from
     * the timers list and that step. Remember slots are positional, so a step's callback belongs
     * to its place in the loop. changedInstance rebuilds it when a different step object arrives
     * at that place, for example after the list is reordered. p1 is not used; p2 must be the
     * active GapComposer and flags the caller's changed bits.
     */
    private fun cookStepTimers(p1: Any?, p2: Any?, flags: Int): Any? {
        // first must hold the step list and second the SnapshotStateList of timers; any other
        // types fail at these casts.
        val steps = this.first as List<StepTimer>
        val timers = this.second as SnapshotStateList<Timer>
        val composer = p2 as GapComposer
        // When shouldExecute reports that the body may be skipped, skipToGroupEnd moves past the
        // whole group instead, so the slot table stays aligned for the next pass.
        if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
            for (step in steps) {
                val changedInstance = composer.changedInstance(step)
                var addTimer = composer.rememberedValue()
                // Composer.Empty marks a slot that was never written, so the first composition
                // always builds the callback.
                if (changedInstance || addTimer === Composer.Empty) {
                    addTimer = HearthRootRecipeLambda(timers, step, 18.toByte())
                    composer.updateRememberedValue(addTimer)
                }
                // The chip label is a remembered composable lambda bound to this step, and another
                // content slot uses a shared lambda from CookModeKt; the trailing integers are the
                // changed and default masks for the call.
                ChipKt.AssistChip(
                    addTimer as Function0<Unit>,
                    Expect_jvmKt.rememberComposableLambda(-780513853,
                        PlanScreenLambda27(step, 3.toByte()), composer), null, false,
                    CookModeKt.`_lambda$_2026820768`, null, null, null, null, null, null, composer, 24624, 8172,
                )
            }
        } else {
            // Skipping keeps the chips emitted on the previous pass.
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Shows one assist chip per timer, with the container colour chosen by whether that timer is
     * done and a label built from the timer and the shared now state. Each chip's click handler is
     * built from timers and the timer itself. It is cached in a positional slot and rebuilt when
     * composer.changed reports a different timer at that position.
     */
    private fun cookTimerChips(p1: Any?, p2: Any?, flags: Int): Any? {
        val timers = this.first as SnapshotStateList<Timer>
        // now is only handed to each label lambda; this body never reads its value, so a tick of
        // now does not by itself rerun the loop.
        val now = this.second as ParcelableSnapshotMutableLongState
        val composer = p2 as GapComposer
        if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
            // Iterating the readable record reads the list's state, so adding or removing a timer
            // recomposes this content; iteration starts at index 0.
            val iterator = SnapshotId_jvmKt.getReadable(timers).list.listIterator(0)
            while (iterator.hasNext()) {
                val t = iterator.next() as Timer
                val changed = composer.changed(t)
                var toggle = composer.rememberedValue()
                if (changed || toggle === Composer.Empty) {
                    toggle = HearthRootRecipeLambda(timers, t, 19.toByte())
                    composer.updateRememberedValue(toggle)
                }
                val onClick = toggle as Function0<Unit>
                val label = Expect_jvmKt.rememberComposableLambda(-1215032028,
                    `HearthRootKt$$ExternalSyntheticLambda7`(t, now, 8.toByte()), composer)
                // Packed colours; 16L is Color.Unspecified and falls back to the theme default.
                var containerColor = if (t.done) -3207546001162240L else -11559320361631744L
                // The six colours below are built in the same way as Color.Unspecified, so the 16L
                // checks that follow take them from the theme.
                val unspecified = ColorSpaces.Unspecified
                var leadingIconColor = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, unspecified)
                var trailingIconColor = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, unspecified)
                val disabledContainerColor = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, unspecified)
                val disabledLabelColor = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, unspecified)
                val disabledLeadingIconColor = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, unspecified)
                val disabledTrailingIconColor = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, unspecified)
                // The theme defaults come from the current MaterialTheme colour scheme. Only slots
                // still holding 16L take them, and neither packed container value is 16L, so the
                // done-based container colour is never replaced.
                val colors = AssistChipDefaults.`getDefaultAssistChipColors$androidx_compose_material3_material3`(
                    (composer.consume(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).colorScheme)
                if (containerColor == 16L) {
                    containerColor = colors.containerColor
                }
                if (leadingIconColor == 16L) {
                    leadingIconColor = colors.leadingIconContentColor
                }
                if (trailingIconColor == 16L) {
                    trailingIconColor = colors.trailingIconContentColor
                }
                // The disabled colours are resolved the same way as the enabled slots, each
                // falling back to the matching disabled default from colors.
                val resolvedDisabledContainer =
                    if (disabledContainerColor != 16L) disabledContainerColor else colors.disabledContainerColor
                val resolvedDisabledLabel =
                    if (disabledLabelColor != 16L) disabledLabelColor else colors.disabledLabelColor
                val resolvedDisabledLeadingIcon =
                    if (disabledLeadingIconColor != 16L) disabledLeadingIconColor else colors.disabledLeadingIconContentColor
                val resolvedDisabledTrailingIcon =
                    if (disabledTrailingIconColor != 16L) disabledTrailingIconColor else colors.disabledTrailingIconContentColor
                // The label colour is the fixed packed value passed second to ChipColors, not the
                // theme's label colour.
                ChipKt.AssistChip(onClick, label, null, false, null, null,
                    ChipColors(containerColor, -59924328606597120L, leadingIconColor, trailingIconColor,
                        resolvedDisabledContainer, resolvedDisabledLabel, resolvedDisabledLeadingIcon,
                        resolvedDisabledTrailingIcon), null, null, null, null,
                    composer, 48, 8060)
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Renders the editor's save text button. It is enabled only while vm.loaded is true, and its
     * click runs a callback built from vm and onSave. Using 'or' instead of '||' makes both change
     * checks run every time. Each check consumes its own slot, so short-circuiting would leave the
     * onSave slot unread on some passes and misalign the slots after it.
     */
    private fun recipeEditorTab(p1: Any?, p2: Any?, flags: Int): Any? {
        val vm = this.first as RecipeEditorViewModel
        val onSave = this.second as Function1<Any?, Any?>
        val composer = p2 as GapComposer
        if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
            val changed = composer.changedInstance(vm) or composer.changed(onSave)
            var save = composer.rememberedValue()
            if (changed || save === Composer.Empty) {
                save = HearthRootRecipeLambda(vm, onSave, 25.toByte())
                composer.updateRememberedValue(save)
            }
            TabKt.TextButton(save as Function0<Unit>, null, vm.loaded, null, null, null,
                CookModeKt.`_lambda$_550362190`, composer, 805306368, 506)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Dispatches on kind. Each branch reinterprets first, second and the three arguments for its
     * own body, so a kind paired with the wrong captured values ends in a ClassCastException.
     * Composable bodies take p1 as a receiver scope or ignore it, p2 as the GapComposer and p3 as
     * the changed flags. Kind 1 takes the measure scope, the measurable and the constraints, and
     * kind 6 takes a span style with start and end offsets.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The node setters, layout node constructor, bare Modifier and empty-slot marker are read
        // once here so the layout-emitting branches below can share them.
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        val nodeConstructor = LayoutNode.Constructor
        val companion = Modifier.Companion
        val empty = Composer.Empty
        return when (this.kind.toInt()) {
            // Navigation bar content: one item per Tab entry, in entry order, highlighted when the
            // current destination or any parent graph has that tab's route.
            0-> {
                val current = this.first as NavDestination?
                val nav = this.second as NavHostController
                val scope = p1 as RowScope
                val composer = p2 as GapComposer
                var flags = p3 as Int
                // When the scope bits in flags are both clear, the body asks the composer itself
                // whether scope changed and sets those bits from the answer, so the skip check
                // below has the information it needs.
                if ((flags and 6) == 0) {
                    flags = flags or (if (composer.changed(scope)) 4 else 2)
                }
                if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
                    for (tab in Tab.entries) {
                        // hierarchy walks from current up through its parent graphs. A null
                        // current leaves every item unselected, and a destination nested inside a
                        // graph whose route equals a tab's route still selects that tab.
                        val selected = current?.hierarchy?.any { it.route == tab.route } == true
                        // The click handler is rebuilt only when the controller instance or the
                        // tab's ordinal differs from the value stored for this loop position.
                        val changed = composer.changedInstance(nav) or composer.changed(tab.ordinal)
                        var onClick = composer.rememberedValue()
                        if (changed || onClick === empty) {
                            onClick = `HearthRootKt$$ExternalSyntheticLambda18`(nav, tab, 0.toByte())
                            composer.updateRememberedValue(onClick)
                        }
                        // Icon and label are separate remembered lambdas built from the same tab
                        // and told apart by their second argument; the scope bits from flags are
                        // passed on inside the changed mask.
                        TabKt.NavigationBarItem(scope, selected, onClick as Function0<Unit>,
                            Expect_jvmKt.rememberComposableLambda(-2092433990,
                                HearthRootTabLambda(tab, 0.toByte()), composer), null, false,
                            Expect_jvmKt.rememberComposableLambda(-992368387,
                                HearthRootTabLambda(tab, 1.toByte()), composer), false, null,
                            composer, (flags and 0xe) or 0x180c00)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Measure block that measures the child once and reports either the child's size or
            // zero. During lookahead, when animatingToTarget returns false for the transition's
            // target state, the node claims a size of 0 by 0. Lookahead layout then sees no space
            // taken, while the main pass keeps the measured size.
            1-> {
                val animatingToTarget = this.first as (Any?) -> Any?
                val transition = this.second as Transition<*>
                val scope = p1 as MeasureScope
                // The child is measured with the incoming constraints as they arrive, so it may
                // take any size they allow.
                val placeable = (p2 as Measurable).measure_BRTryo0((p3 as Constraints).value)
                // Width in the high 32 bits, height in the low 32 bits.
                val packedSize = if (scope.isLookingAhead && !(animatingToTarget(transition.targetState) as Boolean)) {
                    0L
                } else {
                    (placeable.width.toLong() shl 32) or (placeable.height.toLong() and 0xffffffffL)
                }
                // Example: a 120 by 48 child packs to (120 shl 32) or 48, which unpacks to width
                // 120 and height 48, while the zero branch unpacks to 0 and 0. Masking the height
                // with 0xffffffff stops its sign bits from spilling into the width half.
                val width = (packedSize shr 32).toInt()
                val height = (packedSize and 0xffffffffL).toInt()
                // The placement block is built from the measured placeable and runs even when the
                // reported size is zero.
                val placement = `BadgeKt$$ExternalSyntheticLambda1`(placeable, 1.toByte())
                scope.layout(width, height, emptyMap(), placement as Placeable.PlacementScope.() -> Unit)
            }
            // Context menu content: a ContextMenuScope is created once for this composition
            // position and reused on later passes.
            2-> {
                val builder = this.first as (ContextMenuScope) -> Unit
                val colors = this.second as ContextMenuColors
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    var remembered = composer.rememberedValue()
                    if (remembered === empty) {
                        remembered = ContextMenuScope()
                        composer.updateRememberedValue(remembered)
                    }
                    val menuScope = remembered as ContextMenuScope
                    // Clearing first means builder refills the scope from nothing on each run, so
                    // entries registered in earlier compositions do not pile up.
                    menuScope.composables.clear()
                    builder(menuScope)
                    // Content draws what builder registered on this pass, using colors.
                    menuScope.`Content$androidx_compose_foundation_foundation`(colors, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Builds and returns a tap-and-press modifier for source. It opens a replace group
            // instead of testing changed flags, so the body always runs when called and its
            // remembered slots stay in a fixed order.
            3-> {
                val onTap = this.first as `MenuKt$$ExternalSyntheticLambda2`
                val source = this.second as MutableInteractionSourceImpl
                val composer = p2 as GapComposer
                composer.startReplaceGroup(-102778667)
                var rememberedScope = composer.rememberedValue()
                if (rememberedScope === empty) {
                    // The coroutine scope belongs to this composition position and is created only
                    // once, so press work launched in it outlives recompositions and ends when the
                    // call leaves the composition.
                    rememberedScope = Stack.createCompositionCoroutineScope(composer)
                    composer.updateRememberedValue(rememberedScope)
                }
                val scope = rememberedScope as CoroutineScope
                var rememberedPress = composer.rememberedValue()
                if (rememberedPress === empty) {
                    // pressState starts as null and is shared by the dispose callback and the
                    // gesture handler below.
                    rememberedPress = Stack.`mutableStateOf$default`(null)
                    composer.updateRememberedValue(rememberedPress)
                }
                val pressState = rememberedPress as MutableState<Any?>
                // rememberUpdatedState lets the handler see the newest onTap without being rebuilt
                // each time onTap changes.
                val onTapState = Stack.rememberUpdatedState(onTap, composer)
                val sourceChanged = composer.changed(source)
                var onDispose = composer.rememberedValue()
                if (sourceChanged || onDispose === empty) {
                    // The dispose callback is built from the shared press state and source.
                    // DisposableEffect is keyed on source, so the effect restarts when source
                    // changes and is disposed when the modifier leaves composition.
                    onDispose = `ScaffoldKt$$ExternalSyntheticLambda0`(pressState, source, 25.toByte())
                    composer.updateRememberedValue(onDispose)
                }
                Stack.DisposableEffect(source, onDispose as Function1<Any?, Any?>, composer)
                // All three checks run every time because each one consumes its own slot. The
                // handler is rebuilt when the scope, the source or the updated-state holder
                // differs from the stored value.
                val changed = composer.changedInstance(scope) or composer.changed(source) or composer.changed(onTapState)
                var handler = composer.rememberedValue()
                if (changed || handler === empty) {
                    handler = `TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1`(scope, pressState, source,
                        onTapState)
                    composer.updateRememberedValue(handler)
                }
                // pointerInput is keyed on source, so passing a new interaction source restarts
                // the gesture handler.
                val result = SuspendingPointerInputFilterKt.pointerInput(companion, source,
                    handler as PointerInputEventHandler)
                // Closes the replace group opened at the start of this branch; it must run before
                // the modifier is returned.
                composer.end(false)
                result
            }
            // Returns a modifier whose offset animates toward the value computed by targetOffset;
            // applyOffset turns a lambda that reads the current animated value into that modifier.
            4-> {
                val targetOffset = this.first as () -> Any?
                val applyOffset = this.second as (Any?) -> Any?
                val composer = p2 as GapComposer
                composer.startReplaceGroup(759876635)
                var rememberedTarget = composer.rememberedValue()
                if (rememberedTarget === empty) {
                    // derivedStateOf recomputes only when state read by targetOffset changes. It
                    // is remembered with no key, so a different targetOffset passed in later is
                    // ignored and the first one stays in use.
                    rememberedTarget = SnapshotStateKt__DerivedStateKt.derivedStateOf(targetOffset)
                    composer.updateRememberedValue(rememberedTarget)
                }
                val target = rememberedTarget as State<Any?>
                var rememberedAnimatable = composer.rememberedValue()
                // The animatable starts at the target's value at first composition, so the first
                // frame shows no jump; the Offset constant and 8 are passed through as fixed
                // construction arguments.
                if (rememberedAnimatable === empty) {
                    val value = target.value as Offset
                    rememberedAnimatable = Animatable(value, SimpleLayoutKt.UnspecifiedSafeOffsetVectorConverter,
                        Offset(4333543705419175690L), 8)
                    composer.updateRememberedValue(rememberedAnimatable)
                }
                val animatable = rememberedAnimatable as Animatable<*, *>
                val changedInstance = composer.changedInstance(animatable)
                var follow = composer.rememberedValue()
                if (changedInstance || follow === empty) {
                    // The effect block is built from the target and the animatable and is rebuilt
                    // if the animatable instance changes. LaunchedEffect is keyed on Unit, so it
                    // starts once and keeps running for as long as this call stays in composition.
                    follow = `ScanViewModel$1`(target, animatable, null, 12.toByte())
                    composer.updateRememberedValue(follow)
                }
                Stack.LaunchedEffect(composer, Unit, follow as Function2<Any?, Any?, Any?>)
                val internalState = animatable.internalState
                val changed = composer.changed(internalState)
                var currentValue = composer.rememberedValue()
                if (changed || currentValue === empty) {
                    // A lambda reading internalState is passed on instead of the current value.
                    // The animated position is therefore read by whoever calls that lambda, not
                    // during this composition, and frames of the animation need no recomposition
                    // here.
                    currentValue = `SuspendAnimationKt$$ExternalSyntheticLambda0`(internalState, 2.toByte())
                    composer.updateRememberedValue(currentValue)
                }
                val result = applyOffset(currentValue as Function0<Any?>) as Modifier
                // The replace group must close after the last remembered slot and before the
                // result is returned.
                composer.end(false)
                result
            }
            // Provides direction as LocalLayoutDirection to content, overriding whatever direction
            // the surrounding composition uses.
            5-> {
                val direction = this.first as LayoutDirection
                val content = this.second as ComposableLambdaImpl
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    Stack.CompositionLocalProvider(
                        CompositionLocalsKt.LocalLayoutDirection.`defaultProvidedValue$androidx_compose_runtime_runtime`(direction),
                        content, composer, 8)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Span callback for one styled range. It resolves the span's font family with its
            // weight, style and synthesis, then sets a TypefaceSpan from start to end on
            // spannable.
            6-> {
                val spannable = this.first as Spannable
                val resolveTypeface = this.second as `AndroidParagraphIntrinsics$$ExternalSyntheticLambda0`
                val span = p1 as SpanStyle
                val start = p2 as Int
                val end = p3 as Int
                // Only the font fields of span matter here; each absent one takes a fixed default,
                // so the resolver always gets a full request.
                val weight = span.fontWeight ?: FontWeight.Normal
                val fontStyle = span.fontStyle?.value ?: 0
                val fontSynthesis = span.fontSynthesis?.value ?: 65535
                val intrinsics = resolveTypeface.`f$0` as AndroidParagraphIntrinsics
                val result = (intrinsics.fontFamilyResolver as FontFamilyResolverImpl)
                    .resolve_DPcqOEQ(span.fontFamily, weight, fontStyle, fontSynthesis)
                val typeface: Typeface
                // An immutable result already holds the final Typeface. Any other result is
                // wrapped in an EmojiProcessor together with the current resolvedTypefaces, the
                // wrapper becomes the new resolvedTypefaces, and the typeface is read from its
                // mGlyphChecker. Each non-immutable resolution therefore adds one link to that
                // chain on intrinsics.
                if (result !is TypefaceResult.Immutable) {
                    val tracker = EmojiProcessor(result, intrinsics.resolvedTypefaces)
                    intrinsics.resolvedTypefaces = tracker
                    typeface = tracker.mGlyphChecker as Typeface
                } else {
                    typeface = result.value as Typeface
                }
                spannable.setSpan(TypefaceSpan(typeface, 0.toByte()), start, end, 33)
                Unit
            }
            // Label of the sign-in button: a spinner of size 20 while busy.value is true,
            // otherwise text chosen by create.value. For example, create true reads 'Create
            // account' and false reads 'Sign in'.
            7-> {
                val busy = this.first as MutableState<Boolean>
                val create = this.second as MutableState<Boolean>
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // The two branches use different replace-group keys, so switching between the
                    // spinner and the text replaces the content instead of reusing the other
                    // branch's slots.
                    if (busy.value) {
                        composer.startReplaceGroup(743816143)
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(SizeKt.size_3ABfNKs(companion, 20.0f),
                            0L, 2.0f, 0, 0.0f, composer, 390, 58)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(743818978)
                        TextKt.Text_Nvy7gAk(if (create.value) "Create account" else "Sign in", null, 0L, 0L, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Household progress card: a padded, sticker-styled column holding a summary line and
            // one row per game member. Each row holds an avatar, a weighted info column and an
            // end-aligned points column.
            8-> {
                val game = this.first as Game
                val session = this.second as Session
                val composer = p2 as GapComposer
                val flags = p3 as Int
                val start = Alignment.Start
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val fillWidth = SizeKt.FillWholeMaxWidth
                    val theme = MaterialThemeKt._localMaterialTheme
                    val cardModifier = OffsetKt.padding_3ABfNKs(PlayfulKt.`sticker_UZ10f4E$default`(fillWidth,
                        (composer.consume(theme) as MaterialTheme.Values).colorScheme.surfaceContainerLowest,
                        null, null, 3.0f, 6), 14.0f)
                    val columnSpacing = `ArrayMap$$ExternalSyntheticBUOutline0`(5.toByte())
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.SpacedAligned(12.0f, true,
                        columnSpacing), start, composer, 6)
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnModifier = AbsoluteAlignment.materializeModifier(composer, cardModifier)
                    // Every layout node here follows the same order: start a reusable node, create
                    // it on first insert or reuse the existing one, then set the measure policy,
                    // composition locals, key hash and modifier. The node stays open until its
                    // matching end(true).
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Stack.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Stack.set_impl(composer, columnLocals, setResolvedCompositionLocals)
                    `ObjectListKt$$ExternalSyntheticOutline0`.m(columnHash, composer, setCompositeKeyHash, composer)
                    val setModifier = ComposeUiNode.SetModifier
                    Stack.set_impl(composer, columnModifier, setModifier)
                    // Example: 7 quests and 120 points reads '7 quests finished so far, 120 points
                    // all told.'
                    TextKt.Text_Nvy7gAk("${game.questsDone} quests finished so far, ${game.totalPoints} points all told.",
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.consume(theme) as MaterialTheme.Values).typography.bodySmall, composer, 0, 0,
                        131070)
                    // The member loop sits in its own replace group, closed by end(false) after
                    // the loop, so a change in member count only shifts slots inside that group.
                    composer.startReplaceGroup(-1959085938)
                    for (m in game.members) {
                        val centerVertically = Alignment.CenterVertically
                        val rowSpacing = `ArrayMap$$ExternalSyntheticBUOutline0`(5.toByte())
                        val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(12.0f, true, rowSpacing),
                            centerVertically, composer, 54)
                        val rowHash = composer.compositeKeyHashCode.hashCode()
                        val rowLocals = composer.currentCompositionLocalScope()
                        val rowModifier = AbsoluteAlignment.materializeModifier(composer, companion)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeConstructor)
                        } else {
                            composer.useNode()
                        }
                        Stack.set_impl(composer, rowPolicy, setMeasurePolicy)
                        Stack.set_impl(composer, rowLocals, setResolvedCompositionLocals)
                        `ObjectListKt$$ExternalSyntheticOutline0`.m(rowHash, composer, setCompositeKeyHash, composer)
                        Stack.set_impl(composer, rowModifier, setModifier)
                        // A blank member name shows '?' in the avatar; the member id is passed
                        // beside it.
                        PlayfulKt.Avatar_6a0pyJM(m.name.ifBlank { "?" }, m.id, 0.0f, composer, 0, 4)
                        // Weight 1 with fill makes the info column take the row's leftover width,
                        // which pushes the points column to the end.
                        val weight = LayoutWeightElement(1.0f, true)
                        val top = OffsetKt.Top
                        val infoPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
                        val infoHash = composer.compositeKeyHashCode.hashCode()
                        val infoLocals = composer.currentCompositionLocalScope()
                        val infoModifier = AbsoluteAlignment.materializeModifier(composer, weight)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeConstructor)
                        } else {
                            composer.useNode()
                        }
                        Stack.set_impl(composer, infoPolicy, setMeasurePolicy)
                        Stack.set_impl(composer, infoLocals, setResolvedCompositionLocals)
                        `ObjectListKt$$ExternalSyntheticOutline0`.m(infoHash, composer, setCompositeKeyHash, composer)
                        Stack.set_impl(composer, infoModifier, setModifier)
                        // The viewer's own row gets ' (you)' appended when the member id equals
                        // session.uid.
                        TextKt.Text_Nvy7gAk("${m.name}${if (m.id == session.uid) " (you)" else ""}", null, 0L, 0L,
                            FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 1572864,
                            0, 262078)
                        val levelLine = "Level ${m.level}, ${m.title}"
                        val memberTheme = MaterialThemeKt._localMaterialTheme
                        TextKt.Text_Nvy7gAk(levelLine, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            (composer.consume(memberTheme) as MaterialTheme.Values).typography.bodySmall, composer, 0,
                            0, 131070)
                        // The progress callback is built from the member and rebuilt when a
                        // different member object fills this row's slots; the indicator calls it
                        // to get its fraction.
                        val memberChanged = composer.changedInstance(m)
                        var progress = composer.rememberedValue()
                        if (memberChanged || progress === empty) {
                            progress = CapturedObjectLambda(m, 17.toByte())
                            composer.updateRememberedValue(progress)
                        }
                        // The bar is 6 tall with 4 of padding above, clipped to rounded corners of
                        // 3, and has a fixed packed indicator colour over the theme's
                        // surfaceVariant track.
                        ProgressIndicatorKt.LinearProgressIndicator_GJbTh5U(progress as Function0<Float>,
                            ClipKt.clip(SizeKt.height_3ABfNKs(OffsetKt.`padding_qDBjuR0$default`(SizeKt.FillWholeMaxWidth,
                                0.0f, 4.0f, 0.0f, 0.0f, 13), 6.0f),
                                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(3.0f)), -16989730981806080L,
                            (composer.consume(memberTheme) as MaterialTheme.Values).colorScheme.surfaceVariant, 0,
                            0.0f, null, composer, 0)
                        // Closes the info column node, so the points column becomes the row's next
                        // child.
                        composer.end(true)
                        val pointsPolicy = ColumnKt.columnMeasurePolicy(top, Alignment.End, composer, 48)
                        val pointsHash = composer.compositeKeyHashCode.hashCode()
                        val pointsLocals = composer.currentCompositionLocalScope()
                        val pointsModifier = AbsoluteAlignment.materializeModifier(composer, companion)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeConstructor)
                        } else {
                            composer.useNode()
                        }
                        Stack.set_impl(composer, pointsPolicy, setMeasurePolicy)
                        Stack.set_impl(composer, pointsLocals, setResolvedCompositionLocals)
                        `ObjectListKt$$ExternalSyntheticOutline0`.m(pointsHash, composer, setCompositeKeyHash, composer)
                        Stack.set_impl(composer, pointsModifier, setModifier)
                        TextKt.Text_Nvy7gAk(m.weekPoints.toString(), null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, (composer.consume(memberTheme) as MaterialTheme.Values).typography.titleMedium,
                            composer, 0, 0, 131070)
                        val streak = m.streak
                        // Example: a streak of 3 shows '3-day streak', while 0 or any negative
                        // value shows 'this week'.
                        TextKt.Text_Nvy7gAk(if (streak > 0) "$streak-day streak" else "this week", null, 0L, 0L,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            (composer.consume(memberTheme) as MaterialTheme.Values).typography.labelSmall, composer,
                            0, 0, 131070)
                        // The first end(true) closes the points column and the second closes the
                        // member row. A missing end would shift every node emitted after it.
                        composer.end(true)
                        composer.end(true)
                    }
                    // Closes the member replace group, then the card column opened at the top of
                    // the branch.
                    composer.end(false)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Pantry entry panel: a hint line, a row with the item text field and its add button,
            // then a text button for the shopping list. Both actions are built from pantry and the
            // item state.
            9-> {
                val item = this.first as MutableState<String>
                val pantry = this.second as PantryViewModel
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val padded = OffsetKt.padding_3ABfNKs(companion, 16.0f)
                    val columnSpacing = `ArrayMap$$ExternalSyntheticBUOutline0`(5.toByte())
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.SpacedAligned(8.0f, true,
                        columnSpacing), Alignment.Start, composer, 6)
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnModifier = AbsoluteAlignment.materializeModifier(composer, padded)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Stack.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Stack.set_impl(composer, columnLocals, setResolvedCompositionLocals)
                    Stack.set_impl(composer, columnHash, setCompositeKeyHash)
                    Stack.reconcile_impl(composer)
                    val setModifier = ComposeUiNode.SetModifier
                    Stack.set_impl(composer, columnModifier, setModifier)
                    val theme = MaterialThemeKt._localMaterialTheme
                    val bodyMedium = (composer.consume(theme) as MaterialTheme.Values).typography.bodyMedium
                    TextKt.Text_Nvy7gAk("Flag what ran out. It shows up on every shopping list until someone buys it.",
                        null, (composer.consume(theme) as MaterialTheme.Values).colorScheme.onSurfaceVariant, 0L,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, bodyMedium, composer, 6, 0, 131066)
                    val centerVertically = Alignment.CenterVertically
                    val rowSpacing = `ArrayMap$$ExternalSyntheticBUOutline0`(5.toByte())
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(8.0f, true, rowSpacing),
                        centerVertically, composer, 54)
                    val rowHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowModifier = AbsoluteAlignment.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Stack.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Stack.set_impl(composer, rowLocals, setResolvedCompositionLocals)
                    `ObjectListKt$$ExternalSyntheticOutline0`.m(rowHash, composer, setCompositeKeyHash, composer)
                    Stack.set_impl(composer, rowModifier, setModifier)
                    // composer.changed compares the item state holder, not its text, so typing
                    // does not rebuild this callback; only a new holder or a new pantry instance
                    // does.
                    val addChanged = composer.changed(item) or composer.changedInstance(pantry)
                    var rememberedAdd = composer.rememberedValue()
                    if (addChanged || rememberedAdd === empty) {
                        rememberedAdd = `PantryScreenKt$$ExternalSyntheticLambda5`(pantry, item, 0.toByte())
                        composer.updateRememberedValue(rememberedAdd)
                    }
                    val addItem = rememberedAdd as Function0<Unit>
                    val value = item.value
                    // The keyboard options are fixed; the keyboard action is built from addItem
                    // and rebuilt only when addItem changes.
                    val options = KeyboardOptions(3, 0, 7, 118)
                    val actionChanged = composer.changed(addItem)
                    var onDone = composer.rememberedValue()
                    if (actionChanged || onDone === empty) {
                        onDone = `AppBarKt$$ExternalSyntheticLambda7`(addItem, 5.toByte())
                        composer.updateRememberedValue(onDone)
                    }
                    val actions = KeyboardActions(onDone as Function1<Any?, Unit>, 62)
                    val weight = LayoutWeightElement(1.0f, true)
                    val itemChanged = composer.changed(item)
                    var onValueChange = composer.rememberedValue()
                    if (itemChanged || onValueChange === empty) {
                        // The change handler depends only on the item state holder, so it is built
                        // once for a given holder.
                        onValueChange = AuthScreenKtExternalSyntheticLambda9(item, 21.toByte())
                        composer.updateRememberedValue(onValueChange)
                    }
                    TabKt.OutlinedTextField(value, onValueChange as Function1<String, Unit>, weight, false, null, null,
                        PantryScreenKt.`lambda$876096656`, null, null, null, null, options, actions, true, 0, 0,
                        null, null, composer, 12582912, 12779520, 8159096)
                    // Both buttons are enabled only while the text has a non-blank character: an
                    // empty or all-space value disables them, and ' milk' enables them.
                    TabKt.Button(addItem, null, !item.value.isBlank(), null, null, null, null, null,
                        PantryScreenKt.`_lambda$_1863000121`, composer, 805306368, 506)
                    // Closes the input row; the shopping-list button below is a child of the outer
                    // column.
                    composer.end(true)
                    val shopChanged = composer.changed(item) or composer.changedInstance(pantry)
                    var addToShopping = composer.rememberedValue()
                    if (shopChanged || addToShopping === empty) {
                        addToShopping = `PantryScreenKt$$ExternalSyntheticLambda5`(pantry, item, 1.toByte())
                        composer.updateRememberedValue(addToShopping)
                    }
                    TabKt.TextButton(addToShopping as Function0<Unit>, null, !item.value.isBlank(), null, null, null,
                        PantryScreenKt.`_lambda$_476096912`, composer, 805306368, 506)
                    // Closes the outer column.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Week switcher: back and forward icon buttons around a label showing the first and
            // last day of the week in weekStart.
            10-> {
                val vm = this.first as PlanViewModel
                val weekStart = this.second as MutableState<LocalDate>
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // Previous and next each keep their own slot and are rebuilt only when the
                    // view model instance changes; the second argument tells the two callbacks
                    // apart.
                    val previousChanged = composer.changedInstance(vm)
                    var previousWeek = composer.rememberedValue()
                    if (previousChanged || previousWeek === empty) {
                        previousWeek = PlanScreenWeekShift(vm, 0.toByte())
                        composer.updateRememberedValue(previousWeek)
                    }
                    TabKt.IconButton(previousWeek as Function0<Unit>, null, false, null, null,
                        `ComposableSingletons$PlanScreenKt`.`_lambda$_535340628`, composer, 1572864, 62)
                    val from = weekStart.value
                    val formatter = PlanScreenKt.SHORT_DATE
                    // The end date is six days after weekStart.value, so the label covers seven
                    // days inclusive; both ends use PlanScreenKt.SHORT_DATE.
                    TextKt.Text_Nvy7gAk("${from.format(formatter)} to ${weekStart.value.plusDays(6L).format(formatter)}",
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.consume(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).typography.labelLarge,
                        composer, 0, 0, 131070)
                    val nextChanged = composer.changedInstance(vm)
                    var nextWeek = composer.rememberedValue()
                    if (nextChanged || nextWeek === empty) {
                        nextWeek = PlanScreenWeekShift(vm, 1.toByte())
                        composer.updateRememberedValue(nextWeek)
                    }
                    TabKt.IconButton(nextWeek as Function0<Unit>, null, false, null, null,
                        `ComposableSingletons$PlanScreenKt`.`_lambda$_1845080157`, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Meal cell: a bold title that is clickable only when the meal has a recipe, followed
            // by a health level label when health is present.
            11-> {
                val m = this.first as PlanMeal
                val onSwap = this.second as Function1<Any?, Any?>
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val title = m.title
                    val bold = FontWeight.Bold
                    val modifier: Modifier
                    if (m.recipe != null) {
                        composer.startReplaceGroup(946472214)
                        // The open callback is built from onSwap and the meal, and is rebuilt when
                        // either changes.
                        val changed = composer.changed(onSwap) or composer.changedInstance(m)
                        var open = composer.rememberedValue()
                        if (changed || open === empty) {
                            open = PlanMealClick(onSwap, m, 2.toByte())
                            composer.updateRememberedValue(open)
                        }
                        modifier = ImageKt.`clickable_oSLSa3U$default`(companion, false, null, open as Function0<Unit>, 15)
                        composer.end(false)
                    } else {
                        // An empty replace group with its own key keeps the group structure the
                        // same shape when there is no recipe, so gaining or losing a recipe
                        // replaces the group instead of misaligning slots.
                        composer.startReplaceGroup(946473530)
                        composer.end(false)
                        modifier = companion
                    }
                    TextKt.Text_Nvy7gAk(title, modifier, 0L, 0L, bold, null, 0L, null, null, 0L, 2, false, 2, 0,
                        null, composer, 1572864, 24960, 241596)
                    val health = m.health
                    // The two paths open groups with different keys, and the single end(false)
                    // after the if closes whichever one was opened.
                    if (health == null) {
                        composer.startReplaceGroup(-724028587)
                    } else {
                        composer.startReplaceGroup(-724028586)
                        PlanScreenKt.LevelLabel(health.level,
                            OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 2.0f, 0.0f, 0.0f, 13), composer, 48, 0)
                    }
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Day picker: one filter chip per PlanDay in plan, selected when the day's date equals
            // date.value.
            12-> {
                val plan = this.first as ArrayList<*>
                val date = this.second as MutableState<String>
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val size = plan.size
                    var i = 0
                    // An index loop over the ArrayList; the counter moves ahead before the chip is
                    // emitted, and nothing after that uses i.
                    while (i < size) {
                        val d = plan[i] as PlanDay
                        i++
                        val selected = d.date == date.value
                        // The select callback is rebuilt when the date state holder or the day
                        // object changes, not when the selected date string changes.
                        val changed = composer.changed(date) or composer.changedInstance(d)
                        var select = composer.rememberedValue()
                        if (changed || select === empty) {
                            select = HearthRootRecipeLambda(d, date, 17.toByte())
                            composer.updateRememberedValue(select)
                        }
                        ChipKt.FilterChip(selected, select as Function0<Unit>,
                            Expect_jvmKt.rememberComposableLambda(1038364730,
                                PlanScreenLambda27(d, 2.toByte()), composer), null, false,
                            null, null, null, null, null, null, null, composer, 384, 16376)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Confirm-button label: 'Swap it in' when existing is non-null, otherwise 'Add to'
            // followed by the day's name.
            13-> {
                val existing = this.first as PlanDay?
                val day = this.second as PlanDay?
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // When existing is null, day must be non-null; otherwise the !! throws
                    // NullPointerException.
                    TextKt.Text_Nvy7gAk(if (existing != null) "Swap it in" else "Add to ${PlanScreenKt.dayName(day!!.date)}",
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            14-> {
                // p3 must be an Int here; the helper reads the step list and the timer list from
                // the captured values.
                cookStepTimers(p1, p2, p3 as Int)
            }
            15-> {
                // The helper reads the timer list and the now state from the captured values.
                cookTimerChips(p1, p2, p3 as Int)
            }
            // Recipe header photo, full width and 220 tall, described as 'Photo of' plus the
            // recipe title; a null url is passed to RemoteImage as it is.
            16-> {
                val url = this.first as String?
                val r = this.second as Recipe
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    RemoteImageKt.RemoteImage(url, "Photo of ${r.title}",
                        SizeKt.height_3ABfNKs(SizeKt.FillWholeMaxWidth, 220.0f), null, composer, 384)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            17-> {
                // The helper reads the editor view model and onSave from the captured values.
                recipeEditorTab(p1, p2, p3 as Int)
            }
            else -> {
                // Every kind above 17 lands here: the recipe search field, whose text is
                // query.value and whose edits go to a callback built from recipes.
                val recipes = this.first as RecipesViewModel
                val query = this.second as MutableState<String>
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val value = query.value
                    // A 50 percent corner on every side fully rounds the short ends, giving a pill
                    // shape at any field height.
                    val corner = PercentCornerSize(50.0f)
                    val shape = RoundedCornerShape(corner, corner, corner, corner)
                    val modifier = OffsetKt.padding_VpY3zN4(SizeKt.FillWholeMaxWidth, 16.0f, 8.0f)
                    // The query-change callback depends only on the recipes instance, so it
                    // survives typing and is rebuilt only for a new view model.
                    val changedInstance = composer.changedInstance(recipes)
                    var onQueryChange = composer.rememberedValue()
                    if (changedInstance || onQueryChange === empty) {
                        onQueryChange = `AbstractMap$$ExternalSyntheticLambda0`(recipes, 3.toByte())
                        composer.updateRememberedValue(onQueryChange)
                    }
                    // One content slot is a remembered lambda built from recipes and query, so it
                    // sees the current query; two other slots use shared lambdas from CookModeKt.
                    TabKt.OutlinedTextField(value, onQueryChange as Function1<String, Unit>, modifier, false, null, null,
                        CookModeKt.`lambda$2104590120`, CookModeKt.`_lambda$_1556078167`,
                        Expect_jvmKt.rememberComposableLambda(-921779158,
                            `HearthRootKt$$ExternalSyntheticLambda7`(recipes, query, 12.toByte()), composer), null,
                        null, null, null, true, 0, 0, shape, null, composer, 918552960, 12582912, 6159480)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
