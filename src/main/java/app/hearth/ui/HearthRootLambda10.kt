/*
 * Renders one of five unrelated Compose pieces from a single callable object of the form
 * (composer, changed flags). Each constructor fixes `kind` and fills `first`, `second` and `flag`.
 * `invoke` then casts those fields back to the types that branch expects and draws its UI: a
 * navigation bar, a text-field selection handle, menu-item content tinted by an enabled flag, a
 * form column with a text field and a switch, or a theme wrapper. Only the general four-argument
 * constructor can set `kind` to 2 or 3.
 */
package app.hearth.ui

import androidx.collection.`ArrayMap$$ExternalSyntheticBUOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.selection.SimpleLayoutKt
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.ContentColorKt
import androidx.compose.material3.MenuItemColors
import androidx.compose.material3.TabKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stack
import androidx.compose.runtime.StaticProvidableCompositionLocal
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import app.hearth.ui.auth.AuthScreenKtExternalSyntheticLambda9
import app.hearth.ui.common.PlayfulLambda3
import app.hearth.ui.lists.ListDialogsLambda83307108
import app.hearth.ui.lists.SharedSwitch
import app.hearth.ui.theme.HearthTheme
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class HearthRootLambda10 : Function2<Any?, Any?, Any> {
    /**
     * Chooses the branch in `invoke`. 0 draws the navigation bar, 1 the selection handle, 2 the
     * menu-item content and 3 the form column. Any other value, such as the 4 set by the theme
     * constructor, falls through to `HearthTheme`.
     */
    val kind: Byte
    val first: Any?
    val flag: Boolean
    val second: Any?

    constructor(themeName: String, impl: ComposableLambdaImpl, changed: Int, defaults: Int) {
        kind = 4
        first = themeName
        second = impl
        flag = defaults != 0
    }
    /**
     * The caller must supply `first` and `second` of the types the chosen `kind` branch casts to.
     * A mismatch fails only when `invoke` runs, with a ClassCastException.
     */
    constructor(kind: Byte, first: Any?, second: Any?, flag: Boolean) {
        this.kind = kind
        this.first = first
        this.flag = flag
        this.second = second
    }
    constructor(flag: Boolean, direction: ResolvedTextDirection, manager: TextFieldSelectionManager, changed: Int) {
        kind = 1
        this.flag = flag
        first = direction
        second = manager
    }
    constructor(flag: Boolean, destination: NavDestination, controller: NavHostController) {
        kind = 0
        this.flag = flag
        first = destination
        second = controller
    }

    /**
     * `composerArg` must be a GapComposer and `changedArg` an Int, because every branch casts them
     * unconditionally.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any = Unit.also {
      when (kind.toInt()) {
        0 -> {
        val destination = first as NavDestination
        val controller = second as NavHostController
        val composer = composerArg as GapComposer
        val intValue = changedArg as Int
        // Execution is requested unless the low two bits equal 2, the Compose marker for
        // "arguments unchanged". For example, changed 2 lets the composer skip and changed 0
        // forces the bar to be drawn.
        if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
            if (flag) {
                // Each value of `flag` gets its own replace-group key. Switching between showing
                // and hiding the bar therefore replaces the slot contents instead of reusing them.
                composer.startReplaceGroup(1857169078)
                TabKt.NavigationBar_HsRjFd4(
                    null,
                    0L,
                    0L,
                    null,
                    Expect_jvmKt.rememberComposableLambda(
                        1032670205,
                        HearthRootLambda16(destination, controller, 0.toByte()),
                        composer
                    ),
                    composer,
                    196608
                )
                composer.end(false)
            } else {
                // The hidden case still opens and closes an empty group so that both paths leave
                // the slot table balanced.
                composer.startReplaceGroup(1857642851)
                composer.end(false)
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
        1 -> {
        val direction = first as ResolvedTextDirection
        val manager = second as TextFieldSelectionManager
        val composer = composerArg as GapComposer
        changedArg as Int
        // This branch has no skip check, so the handle is composed on every invocation.
        SimpleLayoutKt.TextFieldSelectionHandle(
            flag,
            direction,
            manager,
            composer,
            Stack.updateChangedFlags(519)
        )
    }
        2 -> {
        val colors = first as MenuItemColors
        val impl = second as ComposableLambdaImpl
        val composer = composerArg as GapComposer
        val intValue = changedArg as Int
        if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
            composer.startReplaceGroup(-864297175)
            composer.end(false)
            val local: StaticProvidableCompositionLocal<Color> = ContentColorKt.LocalContentColor
            // `flag` true selects the enabled text colour and false selects the disabled one.
            val contentColor: Long = if (flag) colors.textColor else colors.disabledTextColor
            // The chosen colour becomes `LocalContentColor` only for the wrapped `impl` content,
            // so text drawn inside it inherits the enabled or disabled tint.
            Stack.CompositionLocalProvider(
                local.`defaultProvidedValue$androidx_compose_runtime_runtime`(androidx.compose.ui.graphics.Color(contentColor)),
                Expect_jvmKt.rememberComposableLambda(
                    -893579015,
                    PlayfulLambda3(impl, 7.toByte()),
                    composer
                ),
                composer,
                56
            )
            composer.startReplaceGroup(-863079991)
            composer.end(false)
        } else {
            composer.skipToGroupEnd()
        }
    }
        3 -> {
        val state = first as MutableState<String>
        val state1 = second as MutableState<Boolean>
        val composer = composerArg as GapComposer
        val intValue = changedArg as Int
        if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
            // The column's children are laid out 12 units apart and aligned to the start edge.
            val policy: androidx.compose.foundation.layout.ColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                Arrangement.SpacedAligned(12.0f, true, `ArrayMap$$ExternalSyntheticBUOutline0`(5.toByte())),
                Alignment.Start,
                composer,
                6
            )
            val hashCode: Int = composer.compositeKeyHashCode.hashCode()
            val map: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
            val modifier: Modifier =
                AbsoluteAlignment.materializeModifier(composer, androidx.compose.ui.Modifier)
            // Opens a layout node, creating one on first composition or reusing the existing one
            // afterwards. The property setters below write into that node, so they must run after
            // `createNode`/`useNode` and before any children are emitted.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
            } else {
                composer.useNode()
            }
            Stack.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
            Stack.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)
            Stack.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
            Stack.reconcile_impl(composer)
            Stack.set_impl(composer, modifier, ComposeUiNode.SetModifier)
            val value = state.value
            val element: androidx.compose.foundation.layout.FillElement = SizeKt.FillWholeMaxWidth
            // The text-change callback is rebuilt only when a different `state` object arrives or
            // nothing is remembered yet. Otherwise the same instance is handed to
            // OutlinedTextField on every recomposition.
            val changed: Boolean = composer.changed(state)
            var onTextChange = composer.rememberedValue()
            if (changed || onTextChange === Composer.Companion.Empty) {
                // Typed text is routed back into the `state` string holder through this callback.
                onTextChange = AuthScreenKtExternalSyntheticLambda9(state, 15.toByte())
                composer.updateRememberedValue(onTextChange)
            }
            TabKt.OutlinedTextField(
                value,
                onTextChange as Function1<String, Unit>,
                element,
                false,
                null,
                ListDialogsLambda83307108,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                true,
                0,
                0,
                null,
                null,
                composer,
                1573248,
                12582912,
                8257464
            )
            val booleanValue: Boolean = state1.value
            // The switch callback follows the same remember pattern, keyed on the boolean
            // `state1`.
            val changed1: Boolean = composer.changed(state1)
            var onCheckedChange = composer.rememberedValue()
            if (changed1 || onCheckedChange === Composer.Companion.Empty) {
                onCheckedChange = AuthScreenKtExternalSyntheticLambda9(state1, 16.toByte())
                composer.updateRememberedValue(onCheckedChange)
            }
            // The switch shows `state1`'s current value, and `flag` is passed through as
            // SharedSwitch's second argument.
            SharedSwitch(booleanValue, flag, onCheckedChange as Function1<Boolean, Unit>, composer, 0)
            // Closes the column node opened by `startReusableNode`.
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
    }
        else -> {
        val themeName = first as String
        val impl = second as ComposableLambdaImpl
        val composer = composerArg as GapComposer
        changedArg as Int
        // The boolean is turned back into a defaults mask, giving 1 when `flag` is true and 0 when
        // it is false.
        HearthTheme(themeName, impl, composer, Stack.updateChangedFlags(49), if (flag) 1 else 0)
    }
      }
    }
}
