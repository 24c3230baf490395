/*
 * Callback for the local network request. It only checks that the result is a Boolean, and
 * cancellation does nothing.
 */
package app.hearth;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnCanceledListener;

public final class MainActivity$$ExternalSyntheticLambda1 implements ActivityResultCallback, OnCanceledListener {
    @Override
    public final void onActivityResult(Object obj) {
        ((Boolean) obj).getClass();
    }

    @Override
    public final void onCanceled() {
    }
}
