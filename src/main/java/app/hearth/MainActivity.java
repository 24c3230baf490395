/*
 * Sets up the app's only screen. It makes the window draw edge to edge with custom system bar
 * styles, hosts the Compose UI, and turns an "app.hearth.OPEN" extra into a route. onCreate styles
 * the window before super.onCreate, sets the Compose content, may ask once for local network
 * access, and then reads the launching intent. onNewIntent sends later intents through the same
 * opened method. Routes go into the openRoute state flow held by HearthApp's container rather than
 * being navigated here.
 */
package app.hearth;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.activity.EdgeToEdge$$ExternalSyntheticLambda0;
import androidx.activity.EdgeToEdge$enableEdgeToEdge$1$2;
import androidx.activity.EdgeToEdgeApi26;
import androidx.activity.EdgeToEdgeApi28;
import androidx.activity.EdgeToEdgeApi29;
import androidx.activity.EdgeToEdgeApi30;
import androidx.activity.EdgeToEdgeApi35;
import androidx.activity.SystemBarStyle;
import androidx.activity.SystemBarStyle$Companion$$ExternalSyntheticLambda0;
import androidx.activity.compose.ComponentActivityKt;
import androidx.activity.result.ActivityResultRegistry$register$2;
import androidx.activity.result.contract.ActivityResultContracts$TakePicture;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewModelKt;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import java.util.regex.Pattern;

import kotlinx.coroutines.flow.StateFlowImpl;

public final class MainActivity extends ComponentActivity {
    /**
     * Created in a field initializer, so the launcher exists before the activity starts, as
     * registerForActivityResult requires.
     */
    public final ActivityResultRegistry$register$2 localNetwork = registerForActivityResult(new MainActivity$$ExternalSyntheticLambda1(), new ActivityResultContracts$TakePicture((byte) 2));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge: transparent status bar, light and dark scrims for the navigation bar
        SystemBarStyle statusBarStyle = new SystemBarStyle(0, 0, new SystemBarStyle$Companion$$ExternalSyntheticLambda0((byte) 0));
        SystemBarStyle navigationBarStyle = new SystemBarStyle(-419430401, -2145707237, new SystemBarStyle$Companion$$ExternalSyntheticLambda0((byte) 0));
        View decorView = getWindow().getDecorView();
        // The chosen implementation is cached in the static EdgeToEdge.Impl, so the SDK check
        // below runs only once per process.
        EdgeToEdgeApi28 impl = EdgeToEdge.Impl;
        if (impl == null) {
            // Picks the newest implementation the device supports. For example, SDK 33 gets
            // EdgeToEdgeApi30, and anything below 29 gets EdgeToEdgeApi28.
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 35) {
                impl = new EdgeToEdgeApi35();
            } else if (sdk >= 30) {
                impl = new EdgeToEdgeApi30();
            } else if (sdk >= 29) {
                impl = new EdgeToEdgeApi29();
            } else {
                impl = new EdgeToEdgeApi28();
            }
            EdgeToEdge.Impl = impl;
        }
        // Bundles the implementation, both bar styles, this activity and the decor view, so the
        // same styling can run now and again later from the hidden view.
        EdgeToEdge$$ExternalSyntheticLambda0 applyStyles = new EdgeToEdge$$ExternalSyntheticLambda0(impl, statusBarStyle, navigationBarStyle, this, decorView);
        // Add the hidden view that reapplies the styles only once per decor view
        ViewGroup decorGroup = (ViewGroup) decorView;
        boolean hasStyleView = false;
        // Looks for a child already tagged by an earlier run, so repeated runs against the same
        // decor view do not stack hidden views.
        for (int i = 0; i < decorGroup.getChildCount(); i++) {
            View child = decorGroup.getChildAt(i);
            // A null child is treated as an index error rather than skipped.
            if (child == null) {
                throw new IndexOutOfBoundsException();
            }
            if (child.getTag() instanceof EdgeToEdgeApi26) {
                hasStyleView = true;
                break;
            }
        }
        if (!hasStyleView) {
            Context context = decorGroup.getContext();
            View styleView = new EdgeToEdge$enableEdgeToEdge$1$2(applyStyles, context);
            styleView.setTag(impl);
            // The view is GONE and never draws, so it only carries the styling callback and the
            // marker tag.
            styleView.setVisibility(View.GONE);
            styleView.setWillNotDraw(true);
            decorGroup.addView(styleView);
        }
        // Applies the styles right away instead of waiting on the hidden view.
        applyStyles.run();
        Window window = getWindow();
        impl.adjustLayoutInDisplayCutoutMode(window);
        super.onCreate(savedInstanceState);
        ComposableLambdaImpl content = new ComposableLambdaImpl(293524659, true, new MainActivity$$ExternalSyntheticLambda0(this, (byte) 0));
        // Reuses a ComposeView already first in the content frame. Only when there is none is a
        // new one created and installed.
        View existing = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeView composeView = existing instanceof ComposeView ? (ComposeView) existing : null;
        if (composeView != null) {
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
        } else {
            ComposeView newView = new ComposeView(this);
            newView.setParentCompositionContext(null);
            newView.setContent(content);
            View root = getWindow().getDecorView();
            // Compose looks up the lifecycle, view model store and saved state owners from the
            // view tree. This activity fills in only the ones not yet set on the decor view.
            if (ViewModelKt.get_2(root) == null) {
                root.setTag(R.id.view_tree_lifecycle_owner, this);
            }
            if (ViewModelKt.get(root) == null) {
                root.setTag(R.id.view_tree_view_model_store_owner, this);
            }
            if (ViewTreeSavedStateRegistryOwner.get(root) == null) {
                root.setTag(R.id.view_tree_saved_state_registry_owner, this);
            }
            setContentView(newView, ComponentActivityKt.DefaultActivityContentLayoutParams);
        }
        // Ask once for local network access where the platform requires it
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= 37 && checkSelfPermission("android.permission.ACCESS_LOCAL_NETWORK") != 0) {
            SharedPreferences prefs = getSharedPreferences("session", 0);
            if (!prefs.getBoolean("asked_local_network", false)) {
                // The flag is saved before launching, so the request is made at most once even if
                // the user dismisses it.
                prefs.edit().putBoolean("asked_local_network", true).apply();
                localNetwork.launch("android.permission.ACCESS_LOCAL_NETWORK");
            }
        }
        opened(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to the running activity follow the same route handling as the launch
        // intent.
        opened(intent);
    }

    /**
     * Accepts only "pantry" or "list/" followed by 1 to 30 lowercase letters or digits.
     * "list/groceries2" passes, while "list/Groceries" and "list/" do not.
     */
    public final void opened(Intent intent) {
        String str = intent != null ? intent.getStringExtra("app.hearth.OPEN") : null;
        if (str != null) {
            if (str.equals("pantry") || Pattern.compile("^list/[a-z0-9]{1,30}$").matcher(str).matches()) {
                Application application = getApplication();
                StateFlowImpl openRoute = ((HearthApp) application).getContainer().openRoute;
                // With no expected value, the route is set unconditionally. As with any StateFlow,
                // collectors are notified only when it differs from the current value.
                openRoute.updateState(null, str);
            }
            // The extra is removed whether or not it matched, so handling the same intent again,
            // for example from getIntent() after recreation, does not reopen the route.
            intent.removeExtra("app.hearth.OPEN");
        }
    }
}
