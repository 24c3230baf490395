/*
 * Sets up the app's only screen. It makes the window draw edge to edge with custom system bar
 * styles, hosts the Compose UI, and turns an "app.hearth.OPEN" extra into a route. onCreate styles
 * the window before super.onCreate, sets the Compose content, may ask once for local network
 * access, and then reads the launching intent. onNewIntent sends later intents through the same
 * opened method. Routes go into the openRoute state flow held by HearthApp's container rather than
 * being navigated here.
 */
package app.hearth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import java.util.regex.Pattern;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class MainActivity extends ComponentActivity {
    /**
     * Created in a field initializer, so the launcher exists before the activity starts, as
     * registerForActivityResult requires.
     */
    public final ActivityResultLauncher<String> localNetwork = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new LocalNetworkCallback());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge: transparent status bar, light and dark scrims for the navigation bar
        SystemBarStyle statusBarStyle = SystemBarStyle.Companion.auto(Color.TRANSPARENT, Color.TRANSPARENT);
        SystemBarStyle navigationBarStyle = SystemBarStyle.Companion.auto(-419430401, -2145707237);
        EdgeToEdge.enable(this, statusBarStyle, navigationBarStyle);
        super.onCreate(savedInstanceState);
        ComposableLambda content = ComposableLambdaKt.composableLambdaInstance(293524659, true, new MainActivityContent(this, (byte) 0));
        // Reuses a ComposeView already first in the content frame. Only when there is none is a
        // new one created and installed.
        View existing = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeView composeView = existing instanceof ComposeView ? (ComposeView) existing : null;
        if (composeView != null) {
            composeView.setParentCompositionContext(null);
            composeView.setContent((Function2) content);
        } else {
            ComposeView newView = new ComposeView(this);
            newView.setParentCompositionContext(null);
            newView.setContent((Function2) content);
            View root = getWindow().getDecorView();
            // Compose looks up the lifecycle, view model store and saved state owners from the
            // view tree. This activity fills in only the ones not yet set on the decor view.
            if (ViewTreeLifecycleOwner.get(root) == null) {
                root.setTag(R.id.view_tree_lifecycle_owner, this);
            }
            if (ViewTreeViewModelStoreOwner.get(root) == null) {
                root.setTag(R.id.view_tree_view_model_store_owner, this);
            }
            if (ViewTreeSavedStateRegistryOwner.get(root) == null) {
                root.setTag(R.id.view_tree_saved_state_registry_owner, this);
            }
            setContentView(newView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Ask once for local network access where the platform requires it
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= 37 && checkSelfPermission("android.permission.ACCESS_LOCAL_NETWORK") != PackageManager.PERMISSION_GRANTED) {
            SharedPreferences prefs = getSharedPreferences("session", Context.MODE_PRIVATE);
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
        String route = intent != null ? intent.getStringExtra("app.hearth.OPEN") : null;
        if (route != null) {
            if (route.equals("pantry") || Pattern.compile("^list/[a-z0-9]{1,30}$").matcher(route).matches()) {
                MutableStateFlow<String> openRoute = ((HearthApp) getApplication()).getContainer().getOpenRoute();
                // As with any StateFlow, collectors are notified only when it differs from the
                // current value.
                openRoute.setValue(route);
            }
            // The extra is removed whether or not it matched, so handling the same intent again,
            // for example from getIntent() after recreation, does not reopen the route.
            intent.removeExtra("app.hearth.OPEN");
        }
    }
}
