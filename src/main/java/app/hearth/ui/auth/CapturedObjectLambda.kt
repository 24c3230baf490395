/*
 * A single Function0 packs many unrelated zero-argument callbacks over one captured object. The id
 * byte picks the branch, and each branch casts the captured object to the type it expects, so a
 * mismatched object and id throw ClassCastException. Some branches seed a new MutableState from a
 * view model, session or plan. Some act on Compose, lifecycle, navigation, serialization or HTTP/2
 * objects and return Unit. The rest compute or fetch a value, such as a window size, an input
 * method manager, a shader, a shared datastore or a progress fraction. The instance caches
 * nothing, so each invoke works on the captured object afresh.
 */
package app.hearth.ui.auth

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.inputmethodservice.InputMethodService
import android.os.Build
import android.os.Trace
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.ManagedRetainedValuesStore
import androidx.compose.runtime.retain.impl.throwIllegalStateException
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.`BrushKt$ShaderBrush$1`
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.AndroidPlatformTextInputSession
import androidx.compose.ui.platform.ComposeViewContext
import androidx.compose.ui.platform.DerivedSize
import androidx.compose.ui.platform.LifecycleRetainedValuesStoreOwner
import androidx.compose.ui.spatial.RectManager
import androidx.compose.ui.text.input.TextInputServiceAndroid
import androidx.compose.ui.text.platform.style.ShaderBrushSpan
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.window.PopupLayout
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.emoji2.text.EmojiProcessor
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.savedStateHandlesVM
import androidx.lifecycle.viewmodel.ViewModelStoreProvider
import androidx.navigation.compose.createNavController
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistryOwner
import androidx.window.layout.WindowMetrics
import androidx.window.layout.WindowMetricsCalculator
import androidx.window.layout.util.BoundsHelperApi28Impl
import androidx.window.layout.util.BoundsHelperApi30Impl
import androidx.window.layout.util.DensityCompatHelperApi34Impl
import app.hearth.data.GameMember
import app.hearth.data.PetMood
import app.hearth.data.PlanDay
import app.hearth.ui.common.Session
import app.hearth.ui.recipes.RecipesViewModel
import java.io.IOException
import kotlinx.coroutines.cancel
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.`SealedClassSerializer$$ExternalSyntheticLambda1`
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.hashCodeImpl
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection

/**
 * Zero-argument callback working on one captured object; [id] selects what it does.
 */
class CapturedObjectLambda(
    @JvmField val captured: Any?,
    @JvmField val id: Byte,
) : Function0<Any?> {

    /**
     * This constructor takes a brush and a size but keeps only the brush. It always uses id 9, the
     * branch that returns the brush's shader.
     */
    constructor(brush: Brush, size: Long) : this(brush, 9)

    @OptIn(InternalSerializationApi::class)
    override fun invoke(): Any? {
        return when (id.toInt()) {
            // The result is a new MutableState seeded with savedServer as it is at call time.
            // Later changes to savedServer do not update it.
            0 -> mutableStateOf((captured as AuthViewModel).savedServer)

            1 -> {
                // The measure-pass delegate is always flagged as having dirty child delegates. The
                // lookahead delegate may be null; when it is not, it is flagged the same way.
                val layoutDelegate = (captured as LayoutNode).layoutDelegate
                layoutDelegate.measurePassDelegate.childDelegatesDirty = true
                val lookaheadPassDelegate = layoutDelegate.lookaheadPassDelegate
                if (lookaheadPassDelegate != null) {
                    lookaheadPassDelegate.childDelegatesDirty = true
                }
                Unit
            }
            2 -> {
                (captured as AndroidPlatformTextInputSession).coroutineScope.cancel(null)
                Unit
            }
            // Id 3 does nothing and returns Unit.
            3 -> Unit
            4 -> {
                // Produces the window size in both pixels and dp. For example, bounds of 1080 by
                // 2400 px at density 2.625 give about 411.4 by 914.3 dp.
                val view = (captured as ComposeViewContext).view
                if (IntSize.Zero == IntSize.Zero) {
                    val viewContext = view.context
                    // Walks the wrapper chain up to the owning activity, input method or application.
                    var context: Context? = null
                    var current: Context? = viewContext
                    // The loop ends at the first wrapper that is an Activity, InputMethodService
                    // or Application. It also ends when a base context is null or a non-wrapper is
                    // reached, and in those two cases context stays null.
                    while (current is ContextWrapper) {
                        if (current is Activity || current is InputMethodService || current is Application) {
                            context = current
                            break
                        }
                        if (current.baseContext == null) {
                            break
                        }
                        current = current.baseContext
                    }
                    if (context != null) {
                        val windowMetricsCalculatorCompat = WindowMetricsCalculator.Companion.windowMetricsCalculatorCompat
                        val sdkInt = Build.VERSION.SDK_INT
                        // The metrics helper depends on the API level: 34 and up uses the density
                        // helper, 30 to 33 the API 30 bounds helper, and older levels the API 28
                        // one.
                        val metrics: WindowMetrics = (
                            if (sdkInt >= 34) DensityCompatHelperApi34Impl.`INSTANCE$1`
                            else if (sdkInt >= 30) BoundsHelperApi30Impl.`INSTANCE$1`
                            else BoundsHelperApi28Impl.`INSTANCE$3`
                            ).currentWindowMetrics(context, windowMetricsCalculatorCompat.densityCompatHelper)
                        val windowSize = IntSize(metrics.bounds.width(), metrics.bounds.height())
                        // The dp size is converted from the pixel bounds using the found context's
                        // density.
                        val dpSize = Density(context).run { windowSize.toSize().toDpSize() }
                        return DerivedSize(windowSize, dpSize)
                    }
                    // No suitable context: fall back to the configuration's screen size.
                    val configuration = viewContext.resources.configuration
                    // This fallback converts the configuration's dp size to pixels with the view's
                    // density, truncating toward zero. For example, 411 dp at density 2.625 is
                    // 1078.875, which becomes 1078 px.
                    val density = Density(viewContext)
                    val dpSize = DpSize(configuration.screenWidthDp.dp, configuration.screenHeightDp.dp)
                    val pixelSize = density.run { dpSize.toSize() }
                    return DerivedSize(IntSize(pixelSize.width.toInt(), pixelSize.height.toInt()), dpSize)
                }
                val dpSize = Density(view.context).run { IntSize.Zero.toSize().toDpSize() }
                DerivedSize(IntSize.Zero, dpSize)
            }
            5 -> {
                val managedRetainedValuesStore =
                    (captured as LifecycleRetainedValuesStoreOwner.RetainedValuesStoreEntry)._retainedValuesStore.`this$0` as ManagedRetainedValuesStore
                // A disposed store is left untouched. Otherwise, a store already marked as
                // composed throws, so one store enters only one composition at a time. Unused
                // exited values are purged before the composed flag is set.
                if (!managedRetainedValuesStore.isDisposed) {
                    if (managedRetainedValuesStore.isContentComposed) {
                        throwIllegalStateException("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?")
                    }
                    managedRetainedValuesStore.purgeUnusedExitedValues()
                    managedRetainedValuesStore.isContentComposed = true
                }
                Unit
            }
            6 -> {
                val rectManager = captured as RectManager
                // The pending dispatch token is cleared before the callbacks run. The trace
                // section is closed in finally, so it ends even if a callback throws.
                rectManager.dispatchToken = null
                Trace.beginSection("OnPositionedDispatch")
                try {
                    rectManager.dispatchCallbacks()
                } finally {
                    Trace.endSection()
                }
                Unit
            }
            // The span factory field must hold an AndroidComposeView. Its context supplies the
            // input method manager.
            7 -> ((captured as EmojiProcessor).mSpanFactory as AndroidComposeView).context
                .getSystemService("input_method") as InputMethodManager
            8 -> {
                val textInputServiceAndroid = captured as TextInputServiceAndroid
                // A new input connection on the service's view is created on every call, with the
                // full-editor flag set to false.
                BaseInputConnection(textInputServiceAndroid.view, false)
            }
            9 -> (captured as `BrushKt$ShaderBrush$1`).`$shader`
            10 -> {
                val shaderBrushSpan = captured as ShaderBrushSpan
                val sizeState = shaderBrushSpan.`size$delegate`
                var shader: Any? = null
                // The shader is returned only when the span's size is specified and non-empty. An
                // unspecified or zero-area size yields null.
                if ((sizeState.value as Size) != Size.Unspecified && !(sizeState.value as Size).isEmpty()) {
                    shader = shaderBrushSpan.shaderBrush.`$shader`
                }
                shader
            }
            11 -> PopupLayout.`canCalculatePosition_delegate$lambda$0`(captured as PopupLayout)
            12 -> {
                val glanceAppWidgetManager = captured as GlanceAppWidgetManager
                // Locking on the companion makes the check-and-create step atomic. Concurrent
                // callers therefore get one shared store instead of each creating their own.
                synchronized(GlanceAppWidgetManager.Companion) {
                    var dataStoreSingleton = GlanceAppWidgetManager.dataStoreSingleton
                    if (dataStoreSingleton == null) {
                        // An existing store file is removed before the shared store is first created.
                        preferencesDataStoreFile(glanceAppWidgetManager.context, "GlanceAppWidgetManager")
                            .takeIf { it.exists() }
                            ?.delete()
                        // The new store is kept in the companion, so later calls skip deletion and
                        // creation and return it directly.
                        dataStoreSingleton = GlanceAppWidgetManager.Companion.getAppManagerDataStore(glanceAppWidgetManager.context)
                        GlanceAppWidgetManager.dataStoreSingleton = dataStoreSingleton
                    }
                    dataStoreSingleton
                }
            }
            13 -> (captured as ViewModelStoreOwner).savedStateHandlesVM
            14 -> {
                val processor = captured as EmojiProcessor
                // With no store present, a fresh StateHolder is returned and kept nowhere, so each
                // such call gets a different one. With a store, the holder is looked up under the
                // metadata-repo string key and inserted on first use. Repeated calls with the same
                // key then return the same holder.
                val viewModelStore = processor.mSpanFactory as ViewModelStore?
                if (viewModelStore != null) {
                    val key = processor.mMetadataRepo as String
                    val map = viewModelStore.map
                    var holder = map[key]
                    if (holder == null) {
                        holder = ViewModelStoreProvider.StateHolder()
                        map[key] = holder
                    }
                    holder as ViewModelStoreProvider.StateHolder
                } else {
                    ViewModelStoreProvider.StateHolder()
                }
            }
            // A new NavController is created for the context on every call.
            15 -> createNavController(captured as Context)
            16 -> {
                val savedStateRegistryOwner = captured as SavedStateRegistryOwner
                // A Recreator is added as an observer to the owner's lifecycle on every call, so
                // repeated calls register several.
                savedStateRegistryOwner.lifecycle.addObserver(Recreator(savedStateRegistryOwner, 0))
                Unit
            }
            17 -> {
                val gameMember = captured as GameMember
                // This gives the fraction of progress within the current level. For example,
                // levelFrom 100, levelTo 300 and xp 150 give 50 / 200 = 0.25. A zero or negative
                // range is raised to 1 to avoid dividing by zero. The result is not clamped, so xp
                // beyond levelTo gives a value above 1.
                val range = gameMember.levelTo - gameMember.levelFrom
                (gameMember.xp - gameMember.levelFrom).toFloat() / range.coerceAtLeast(1)
            }
            // Happiness is scaled by 100 without clamping, so 75 gives 0.75 and 150 gives 1.5.
            18 -> (captured as PetMood).happiness / 100.0f
            // The result is a new state seeded with the session's current display name.
            19 -> mutableStateOf((captured as Session).displayName)
            20 -> {
                (captured as (Any?) -> Any?).invoke(null)
                Unit
            }
            // first() throws NoSuchElementException on an empty list. Otherwise the new state is
            // seeded with the first plan day's date.
            21 -> mutableStateOf(((captured as ArrayList<*>).first() as PlanDay).date)
            22 -> {
                val mutableStateFlow = (captured as RecipesViewModel).query
                // The recipe query flow is set to an empty string, and its collectors receive the
                // change.
                mutableStateFlow.value = ""
                Unit
            }
            23 -> {
                val managedActivityResultLauncher = captured as ManagedActivityResultLauncher<PickVisualMediaRequest, *>
                val imageOnly = ActivityResultContracts.PickVisualMedia.ImageOnly
                // The picker is launched restricted to images only.
                managedActivityResultLauncher.launch(PickVisualMediaRequest(imageOnly))
                Unit
            }
            // Returns a new iterator over the captured array on each call.
            24 -> (captured as Array<Any?>).iterator()
            // Id 25 returns the captured object unchanged.
            25 -> captured
            26 -> {
                val serializer = captured as SealedClassSerializer<*>
                // Builds a sealed polymorphic descriptor under this serial name. The builder fills
                // in its elements from the captured serializer.
                buildSerialDescriptor(
                    "app.hearth.data.OfflineShopping.Op",
                    PolymorphicKind.SEALED,
                    builder = `SealedClassSerializer$$ExternalSyntheticLambda1`(serializer, 0),
                )
            }
            27 -> {
                val serialDescriptorImpl = captured as SerialDescriptorImpl
                // The hash combines the descriptor with its type-parameter descriptors.
                serialDescriptorImpl.hashCodeImpl(serialDescriptorImpl.typeParametersDescriptors)
            }
            else -> {
                val http2Connection = captured as Http2Connection
                try {
                    // Sends a non-ack ping frame with payloads 2 and 0. If the write fails with
                    // IOException, the connection is closed with PROTOCOL_ERROR for both codes,
                    // and the exception is passed as the cause.
                    http2Connection.writer.ping(2, 0, false)
                } catch (e: IOException) {
                    val code = ErrorCode.PROTOCOL_ERROR
                    http2Connection.close(code, code, e)
                }
                Unit
            }
        }
    }
}
