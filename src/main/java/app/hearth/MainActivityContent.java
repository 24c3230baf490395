/*
 * Supplies MainActivity's Compose content, with one class serving as two lambdas chosen by
 * classId. Case 0 wraps everything in HearthTheme and passes it a remembered lambda of case 1.
 * Case 1 renders HearthRoot with the HearthApp application object.
 */
package app.hearth;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.hearth.ui.HearthRootKt;
import app.hearth.ui.theme.ThemeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MainActivityContent implements Function2 {
    public final byte classId;
    public final MainActivity activity;

    public MainActivityContent(MainActivity mainActivity, byte b) {
        this.classId = b;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MainActivity mainActivity = this.activity;
        Composer composer = (Composer) obj;
        int changed = ((Integer) obj2).intValue();
        switch (this.classId) {
            case 0:
                // The first argument is false only when the two low flag bits are exactly 2.
                // shouldExecute combines it with bit 0 to decide whether to run or skip the group.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    ThemeKt.HearthTheme(null, (Function2) ComposableLambdaKt.rememberComposableLambda(-2146455250, true, new MainActivityContent(mainActivity, (byte) 1), composer, 6), composer, 48, 1);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    HearthRootKt.HearthRoot((HearthApp) mainActivity.getApplication(), composer, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
