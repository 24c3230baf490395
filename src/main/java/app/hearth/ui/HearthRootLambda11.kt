/*
 * Lays out the main screen body inside the padding handed over by an enclosing scaffold. A column
 * padded only at the bottom holds three things in order: an offline banner when `isOnline` is
 * false, then a weighted box containing the navigation host that starts on the Lists tab, and last
 * a pets strip shown only when both flags are set. Inside the box, the app container's `openRoute`
 * flow is collected and a launched effect, keyed on its latest value, reacts to each new route
 * using the controller. The shared `state` holding the current Game supplies the wardrobe passed
 * to the pets strip.
 */
package app.hearth.ui

import android.content.Context
import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stack
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.lifecycle.compose.FlowExtKt
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHostKt
import app.hearth.AppContainer
import app.hearth.HearthApp
import app.hearth.data.Game
import app.hearth.data.GameRepositoryPairTv2
import app.hearth.ui.cats.Pets
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

class HearthRootLambda11(
    val isOnline: Boolean,
    val controller: NavHostController,
    val flagA: Boolean,
    val flagB: Boolean,
    val pets: Set<String>,
    val state: MutableState<Game?>
) : Function3<Any?, Any?, Any?, Any> {
    override fun invoke(paddingArg: Any?, composerArg: Any?, changedArg: Any?): Any = Unit.also {
      val values = paddingArg as PaddingValues
      val composer = composerArg as GapComposer
      var intValue = changedArg as Int
      // If the caller left bits 6 clear, the padding's change state is worked out here: 4 means
      // changed, 2 means the same. For example, changedArg 0 becomes 4 when `values` differs from
      // the previous call.
      if ((intValue and 6) == 0) {
        intValue = intValue or if (composer.changed(values)) 4 else 2
      }
      // The body runs unless the masked bits equal 18. For example, intValue 4 gives (4 and 0x13)
      // = 0, so the body executes.
      if (composer.shouldExecute(intValue and 1, (intValue and 0x13) != 18)) {
        val calculateBottomPadding = values.calculateBottomPadding_D9Ej5fM()
        val companion: Modifier.Companion = androidx.compose.ui.Modifier
        // Default mask 7 leaves start, top and end at their defaults, so only the scaffold's
        // bottom inset is applied.
        val modifier: Modifier = OffsetKt.`padding_qDBjuR0$default`(
          companion,
          0.0f,
          0.0f,
          0.0f,
          calculateBottomPadding,
          7
        )
        val policy: ColumnMeasurePolicy =
          ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, composer, 0)
        val hashCode: Int = composer.compositeKeyHashCode.hashCode()
        val map: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
        val modifier2: Modifier =
          AbsoluteAlignment.materializeModifier(composer, modifier)
        composer.startReusableNode()
        if (composer.inserting) {
          composer.createNode(LayoutNode.Constructor)
        } else {
          composer.useNode()
        }
        Stack.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
        Stack.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)
        val integer: Int = hashCode
        Stack.set_impl(composer, integer, ComposeUiNode.SetCompositeKeyHash)
        Stack.reconcile_impl(composer)
        Stack.set_impl(composer, modifier2, ComposeUiNode.SetModifier)
        // The banner appears only while offline. The two cases use different group keys, so going
        // online drops the banner's slots instead of reusing them.
        if (!isOnline) {
          composer.startReplaceGroup(831977242)
          OfflineBanner(0, composer)
        } else {
          composer.startReplaceGroup(21505143)
        }
        composer.end(false)
        // A weight of 1 with fill lets the box take all height left over after the banner and
        // above the pets strip.
        val element: LayoutWeightElement = LayoutWeightElement(1.0f, true)
        val boxPolicy: MeasurePolicy =
          BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
        val boxHashCode: Int = composer.compositeKeyHashCode.hashCode()
        val boxMap: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
        val boxModifier: Modifier =
          AbsoluteAlignment.materializeModifier(composer, element)
        composer.startReusableNode()
        if (composer.inserting) {
          composer.createNode(LayoutNode.Constructor)
        } else {
          composer.useNode()
        }
        Stack.set_impl(composer, boxPolicy, ComposeUiNode.SetMeasurePolicy)
        Stack.set_impl(composer, boxMap, ComposeUiNode.SetResolvedCompositionLocals)
        `ObjectListKt$$ExternalSyntheticOutline0`.m(boxHashCode, composer, ComposeUiNode.SetCompositeKeyHash, composer)
        Stack.set_impl(composer, boxModifier, ComposeUiNode.SetModifier)
        // The application context must be a HearthApp. Any other context fails here with a
        // ClassCastException.
        val applicationContext: Context =
          (composer.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context).applicationContext
        val container: AppContainer = (applicationContext as HearthApp).container
        // `openRoute` is collected in a lifecycle-aware way, so `value` is the latest route
        // emitted, or null.
        val state: State<String?> =
          FlowExtKt.collectAsStateWithLifecycle(container.openRoute, composer)
        val value: String? = state.value
        // The effect body is rebuilt whenever the collected state, the container or the controller
        // instance changes.
        val z: Boolean = (composer.changed(state) or composer.changedInstance(container)) or
            composer.changedInstance(controller)
        var routeEffect = composer.rememberedValue()
        if (z || routeEffect === Composer.Companion.Empty) {
          val gameRepositoryPairTv2: GameRepositoryPairTv2 =
            GameRepositoryPairTv2(state, container, controller, null, 6.toByte())
          composer.updateRememberedValue(gameRepositoryPairTv2)
          routeEffect = gameRepositoryPairTv2
        }
        // Keyed on `value`, so the effect is cancelled and restarted each time `openRoute` emits a
        // different route.
        Stack.LaunchedEffect(composer, value, routeEffect as Function2<*, *, *>)
        val route: String = Tab.Lists.route
        val element2: androidx.compose.foundation.layout.FillElement = SizeKt.FillWholeMaxSize
        val changedInstance: Boolean = composer.changedInstance(controller)
        var navBuilder = composer.rememberedValue()
        // The navigation graph builder is remembered per controller instance, so a new controller
        // gets a fresh graph definition.
        if (changedInstance || navBuilder === Composer.Companion.Empty) {
          val lambdaImpl: HearthRootNavLambda =
            HearthRootNavLambda(controller, 0.toByte())
          composer.updateRememberedValue(lambdaImpl)
          navBuilder = lambdaImpl
        }
        NavHostKt.NavHost(
          controller,
          route,
          element2,
          null,
          null,
          null,
          null,
          null,
          null,
          null,
          navBuilder as Function1<*, *>,
          composer,
          432
        )
        // Both flags must be true for the pets strip to be shown. When no Game is loaded yet,
        // `wardrobe` is passed as null.
        if (flagA && flagB) {
          composer.startReplaceGroup(-808178364)
          val value2: Game? = this.state.value
          val wardrobe: Map<*, *>? = if (value2 != null) value2.wardrobe else null
          val petsModifier: Modifier = OffsetKt.`padding_qDBjuR0$default`(
            companion,
            0.0f,
            0.0f,
            0.0f,
            2.0f,
            7
          )
          // The pet action callback is recreated only when the container instance changes.
          val changedInstance2: Boolean = composer.changedInstance(container)
          var petAction = composer.rememberedValue()
          if (changedInstance2 || petAction === Composer.Companion.Empty) {
            val lambdaImpl2: HearthRootLambda14 =
              HearthRootLambda14(container, 0.toByte())
            composer.updateRememberedValue(lambdaImpl2)
            petAction = lambdaImpl2
          }
          Pets(petAction as Function1<*, *>, pets, petsModifier, wardrobe, composer, 384)
          composer.end(false)
        } else {
          composer.startReplaceGroup(-807940687)
          composer.end(false)
        }
        // The first `end(true)` closes the box node and the second closes the outer column node.
        // The order mirrors the two `startReusableNode` calls.
        composer.end(true)
        composer.end(true)
      } else {
        composer.skipToGroupEnd()
      }
    }
}
