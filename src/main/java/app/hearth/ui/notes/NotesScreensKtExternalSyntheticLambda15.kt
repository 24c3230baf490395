/*
 * Draws one of two screen bodies, chosen by classId, which the constructor used sets. Each body
 * takes padding, a composer and change flags. Branch 0 lays out a scrolling column with a switch
 * row and two borderless text fields, all bound to MutableState values passed in. Any other
 * classId lays out a scrolling household column with a greeting, explanatory text, two cards and a
 * sign-out button. Both branches emit layout nodes in a fixed order and keep their callbacks in
 * the composer's remembered slots, so recompositions reuse them.
 */
package app.hearth.ui.notes

import androidx.collection.`ArrayMap$$ExternalSyntheticBUOutline0`
import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColorsKt
import androidx.compose.material3.`MaterialTheme$Values`
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.TabKt
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TextKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stack
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode

import app.hearth.ui.auth.AuthScreenKtExternalSyntheticLambda9
import app.hearth.ui.household.HouseholdSetupScreenKt
import app.hearth.ui.household.`HouseholdSetupScreenKt$$ExternalSyntheticLambda6`
import app.hearth.ui.household.HouseholdSetupViewModel
import app.hearth.ui.lists.ListDialogsKt
import app.hearth.ui.plan.`PlanScreenKt$PlanScreen$4$1$1$1$1$1`

/**
 * Invoked with padding, a composer and change flags. Every field is fixed at construction and only
 * read afterwards.
 */
class NotesScreensKtExternalSyntheticLambda15 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Set to 0 by the note editor constructor and to 1 by the household constructor. invoke treats
     * every nonzero value like 1.
     */
    @JvmField val classId: Byte
    @JvmField val firstState: MutableState<*>
    @JvmField val secondState: MutableState<*>
    @JvmField val thirdState: MutableState<*>
    /**
     * Holds a MutableState under classId 0 and the name String under classId 1. The casts in
     * invoke must match the constructor that was used, or they throw ClassCastException.
     */
    @JvmField val fourthValue: Any?
    @JvmField val fifthValue: Any?

    // Note editor content.
    constructor(
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        fourthState: MutableState<*>,
        fifthState: MutableState<*>
    ) {
        // With classId 0, invoke casts fourthValue and fifthValue back to MutableState and uses
        // them as the first two SharedSwitch arguments.
        this.classId = 0
        this.firstState = firstState
        this.secondState = secondState
        this.thirdState = thirdState
        this.fourthValue = fourthState
        this.fifthValue = fifthState
    }

    // Household setup content.
    constructor(
        name: String,
        viewModel: HouseholdSetupViewModel,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>
    ) {
        // With classId 1, the name and view model go into the shared slots. firstState,
        // secondState and thirdState then feed the two cards.
        this.classId = 1
        this.fourthValue = name
        this.fifthValue = viewModel
        this.firstState = firstState
        this.secondState = secondState
        this.thirdState = thirdState
    }

    /**
     * p1 must be PaddingValues, p2 a GapComposer and p3 an Int of change flags, or the casts
     * throw. Both branches always return Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The node applier keys and the layout node factory are read once here and shared by every
        // node emitted below.
        val unit = Unit
        val empty = `Composer$Companion`.Empty
        val setModifier = `ComposeUiNode$Companion`.SetModifier
        val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
        val setResolvedCompositionLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
        val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
        val nodeFactory = LayoutNode.Constructor
        when (classId.toInt()) {
            0 -> {
                // These two are cast back to MutableState, so they must be the fourth and fifth
                // constructor arguments.
                val switchChecked = fourthValue as MutableState<*>
                val switchEnabled = fifthValue as MutableState<*>
                val padding = p1 as PaddingValues
                val composer = p2 as GapComposer
                var changedFlags = p3 as Int
                // When the bits under mask 6 are clear, the caller gave no verdict on padding, so
                // the composer compares it itself: changed adds 4, unchanged adds 2. Example: p3 =
                // 16 with unchanged padding becomes 16 or 2 = 18.
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or (if (composer.changed(padding)) 4 else 2)
                }
                // The second argument is false only when the bits under 0x13 equal 18. For
                // example, 18 and 0x13 = 18, while 4 from changed padding gives 4. When
                // shouldExecute returns false, the branch calls skipToGroupEnd instead of emitting
                // anything.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x13) != 18)) {
                    // When firstState holds false, no node is emitted at all, even though the
                    // group counts as executed.
                    if (firstState.value as Boolean) {
                        // Transparent colors for the text field states.
                        val rgb = ColorSpaces.Unspecified
                        // All 38 colors have every component at 0, alpha included, so they are
                        // fully transparent. copy_ejIjP34 places them over the theme-derived text
                        // field colors. The 0L and null arguments at a few positions are passed as
                        // they stand.
                        val transparent0 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent1 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent2 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent3 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent4 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent5 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent6 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent7 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent8 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent9 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent10 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent11 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent12 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent13 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent14 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent15 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent16 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent17 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent18 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent19 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent20 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent21 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent22 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent23 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent24 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent25 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent26 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent27 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent28 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent29 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent30 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent31 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent32 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent33 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent34 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent35 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent36 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        val transparent37 = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, rgb)
                        // The base colors come from the colorScheme and the text selection colors
                        // of the enclosing composition locals. They therefore follow whatever
                        // theme surrounds this content before the transparent overrides apply.
                        val local = MaterialThemeKt._localMaterialTheme
                        val colors = TabRowDefaults.`defaultTextFieldColors$androidx_compose_material3_material3`(
                            (composer.consume(local) as `MaterialTheme$Values`).colorScheme,
                            composer.consume(TextSelectionColorsKt.LocalTextSelectionColors) as TextSelectionColors
                        ).copy_ejIjP34(
                            transparent0, transparent1, transparent2, transparent3, 0L, 0L, transparent4,
                            transparent5, transparent6, transparent7, null, 0L, 0L, transparent8, transparent9,
                            transparent10, transparent11, transparent12, transparent13, transparent14, transparent15,
                            transparent16, transparent17, transparent18, transparent19, transparent20, transparent21,
                            transparent22, transparent23, transparent24, transparent25, transparent26, transparent27,
                            transparent28, transparent29, transparent30, transparent31, transparent32, transparent33,
                            transparent34, transparent35, transparent36, transparent37
                        )
                        // The modifiers apply in this order: fill the whole size, add the scaffold
                        // padding, add the window insets from imeLambda, then scroll vertically
                        // with a remembered scroll state. The scroll state survives recomposition.
                        val scrollModifier = ImageKt.`verticalScroll$default`(
                            OffsetKt.windowInsetsPadding(OffsetKt.padding(SizeKt.FillWholeMaxSize, padding), OffsetKt.imeLambda),
                            ImageKt.rememberScrollState(composer)
                        )
                        val top = OffsetKt.Top
                        val start = `Alignment$Companion`.Start
                        // Children stack from the top and align to Start.
                        val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
                        // The key hash, locals and materialized modifier are all taken before the
                        // node starts, because the setters below consume them.
                        val keyHash = composer.compositeKeyHashCode.hashCode()
                        val localMap = composer.currentCompositionLocalScope()
                        val materializeModifier = AbsoluteAlignment.materializeModifier(composer, scrollModifier)
                        // Every node here follows the same sequence: startReusableNode, then
                        // createNode on first insertion or useNode to reuse the existing node,
                        // then the setters, then a matching end(true). This outer column closes
                        // only after both text fields.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        // Measure policy, locals and key hash are set before reconcile_impl, and
                        // the modifier after it.
                        Stack.set_impl(composer, columnMeasurePolicy, setMeasurePolicy)
                        Stack.set_impl(composer, localMap, setResolvedCompositionLocals)
                        Stack.set_impl(composer, keyHash, setCompositeKeyHash)
                        Stack.reconcile_impl(composer)
                        Stack.set_impl(composer, materializeModifier, setModifier)
                        // The switch row gets its own inner column, padded 16 on the horizontal
                        // axis.
                        val switchPadding = OffsetKt.`padding_VpY3zN4$default`(`Modifier$Companion`.`$$INSTANCE`, 16.0f, 0.0f, 2)
                        val columnMeasurePolicy2 = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
                        val keyHash2 = composer.compositeKeyHashCode.hashCode()
                        val localMap2 = composer.currentCompositionLocalScope()
                        val materializeModifier2 = AbsoluteAlignment.materializeModifier(composer, switchPadding)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        Stack.set_impl(composer, columnMeasurePolicy2, setMeasurePolicy)
                        Stack.set_impl(composer, localMap2, setResolvedCompositionLocals)
                        `ObjectListKt$$ExternalSyntheticOutline0`.m(keyHash2, composer, setCompositeKeyHash, composer)
                        Stack.set_impl(composer, materializeModifier2, setModifier)
                        val booleanValue = switchChecked.value as Boolean
                        val booleanValue2 = switchEnabled.value as Boolean
                        // The toggle callback is rebuilt only when switchChecked is a different
                        // object, or on first composition, when the slot still holds Empty.
                        // Otherwise the stored lambda is reused.
                        val changed = composer.changed(switchChecked)
                        var rememberedValue = composer.rememberedValue()
                        if (changed || rememberedValue === empty) {
                            // Each cached callback wraps its state with its own tag byte: 17 here,
                            // then 18 and 19 for the text fields.
                            rememberedValue = AuthScreenKtExternalSyntheticLambda9(switchChecked, 17.toByte())
                            composer.updateRememberedValue(rememberedValue)
                        }
                        ListDialogsKt.SharedSwitch(booleanValue, booleanValue2, rememberedValue as (Boolean) -> Unit, composer, 0)
                        // Closes the switch column, so the text fields after it belong to the
                        // outer column.
                        composer.end(true)
                        // The first field shows secondState's text in headlineSmall style.
                        val str = secondState.value as String
                        val textStyle = (composer.consume(local) as `MaterialTheme$Values`).typography.headlineSmall
                        val fillMaxWidth = SizeKt.FillWholeMaxWidth
                        val changed2 = composer.changed(secondState)
                        var rememberedValue2 = composer.rememberedValue()
                        // Follows the same cache rule as the switch: rebuild on a new state object
                        // or an Empty slot.
                        if (changed2 || rememberedValue2 === empty) {
                            rememberedValue2 = AuthScreenKtExternalSyntheticLambda9(secondState, 18.toByte())
                            composer.updateRememberedValue(rememberedValue2)
                        }
                        // Both fields fill the width and share the transparent colors built above.
                        TabKt.TextField(
                            str, rememberedValue2 as (String) -> Unit, fillMaxWidth, false, textStyle,
                            NotesScreensKt.`lambda$282579542`, null, null, null, 0, 0, null, colors, composer,
                            12583296, 4194136
                        )
                        // The second field shows thirdState's text and passes null for its style.
                        val str2 = thirdState.value as String
                        val changed3 = composer.changed(thirdState)
                        var rememberedValue3 = composer.rememberedValue()
                        if (changed3 || rememberedValue3 === empty) {
                            rememberedValue3 = AuthScreenKtExternalSyntheticLambda9(thirdState, 19.toByte())
                            composer.updateRememberedValue(rememberedValue3)
                        }
                        TabKt.TextField(
                            str2, rememberedValue3 as (String) -> Unit, fillMaxWidth, false, null,
                            NotesScreensKt.`_lambda$_1243828673`, null, null, null, 0, 0, null, colors, composer,
                            12583296, 4194168
                        )
                        // Closes the outer column. It runs only inside the firstState check,
                        // matching the startReusableNode it pairs with.
                        composer.end(true)
                    }
                } else {
                    // A skip leaves this group's earlier output and remembered callbacks in place.
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // Any classId other than 0 lands here, so these casts assume the household
                // constructor built the instance.
                val name = fourthValue as String
                val viewModel = fifthValue as HouseholdSetupViewModel
                val innerPadding = p1 as PaddingValues
                val composer = p2 as GapComposer
                var changedFlags = p3 as Int
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or (if (composer.changed(innerPadding)) 4 else 2)
                }
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x13) != 18)) {
                    // Uses the same fill, padding, inset and scroll chain as the note editor, then
                    // adds 24 of padding on every side.
                    val columnModifier = OffsetKt.padding_3ABfNKs(
                        ImageKt.`verticalScroll$default`(
                            OffsetKt.windowInsetsPadding(OffsetKt.padding(SizeKt.FillWholeMaxSize, innerPadding), OffsetKt.imeLambda),
                            ImageKt.rememberScrollState(composer)
                        ),
                        24.0f
                    )
                    // The column spaces its children 16 apart and aligns them to Start.
                    val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                        `Arrangement$SpacedAligned`(16.0f, true, `ArrayMap$$ExternalSyntheticBUOutline0`(5.toByte())),
                        `Alignment$Companion`.Start,
                        composer,
                        6
                    )
                    // Emits the column node with the same sequence and setter order as the note
                    // editor's outer column.
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materializeModifier = AbsoluteAlignment.materializeModifier(composer, columnModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Stack.set_impl(composer, columnMeasurePolicy, setMeasurePolicy)
                    Stack.set_impl(composer, localMap, setResolvedCompositionLocals)
                    Stack.set_impl(composer, keyHash, setCompositeKeyHash)
                    Stack.reconcile_impl(composer)
                    Stack.set_impl(composer, materializeModifier, setModifier)
                    // A name that is empty or only spaces gives "Welcome, there". A name such as
                    // "Team" gives "Welcome, Team", with nothing trimmed.
                    val greeting = "Welcome, " + (if (name.isBlank()) "there" else name)
                    val local = MaterialThemeKt._localMaterialTheme
                    // The greeting uses the theme's headlineMedium style.
                    TextKt.Text_Nvy7gAk(
                        greeting, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.consume(local) as `MaterialTheme$Values`).typography.headlineMedium, composer, 0,
                        0, 131070
                    )
                    // The intro text uses bodyLarge, in the theme's onSurfaceVariant color.
                    val bodyLarge = (composer.consume(local) as `MaterialTheme$Values`).typography.bodyLarge
                    TextKt.Text_Nvy7gAk(
                        "Everything in Hearth belongs to a household: the people you cook and shop with.",
                        null, (composer.consume(local) as `MaterialTheme$Values`).colorScheme.onSurfaceVariant, 0L,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, bodyLarge, composer, 6, 0, 131066
                    )
                    // Each card's content lambda is kept by rememberComposableLambda under a fixed
                    // key. The two cards share viewModel and secondState, and differ by firstState
                    // with tag 0 versus thirdState with tag 1.
                    TabKt.Card(
                        null, null, null, null,
                        Expect_jvmKt.rememberComposableLambda(
                            -1813290305,
                            `HouseholdSetupScreenKt$$ExternalSyntheticLambda6`(firstState, viewModel, secondState, 0.toByte()),
                            composer
                        ),
                        composer, 196608, 31
                    )
                    // Second card, built from thirdState.
                    TabKt.Card(
                        null, null, null, null,
                        Expect_jvmKt.rememberComposableLambda(
                            1143928758,
                            `HouseholdSetupScreenKt$$ExternalSyntheticLambda6`(thirdState, viewModel, secondState, 1.toByte()),
                            composer
                        ),
                        composer, 196608, 31
                    )
                    // changedInstance checks object identity. The signOut reference is therefore
                    // rebuilt only when a different view model object arrives, or when the slot is
                    // Empty.
                    val changedInstance = composer.changedInstance(viewModel)
                    var signOut = composer.rememberedValue()
                    if (changedInstance || signOut === empty) {
                        // A bound reference to the view model's signOut method, given by name and
                        // by its signature signOut()V.
                        signOut = `PlanScreenKt$PlanScreen$4$1$1$1$1$1`(
                            0, viewModel, HouseholdSetupViewModel::class.java,
                            "signOut", "signOut()V", 0, 7.toByte()
                        )
                        composer.updateRememberedValue(signOut)
                    }
                    // Clicking the text button calls the remembered signOut reference.
                    TabKt.TextButton(
                        signOut as () -> Unit, null, false, null, null, null,
                        HouseholdSetupScreenKt.`_lambda$_1902192694`, composer, 805306368, 510
                    )
                    // Closes the household column. The branch returns Unit whether it ran or
                    // skipped.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
