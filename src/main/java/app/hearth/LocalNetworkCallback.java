/*
 * Callback for the local network request. It only checks that the result is a Boolean, and
 * cancellation does nothing.
 */
package app.hearth;

import androidx.activity.result.ActivityResultCallback;


public final class LocalNetworkCallback implements ActivityResultCallback {
    @Override
    public final void onActivityResult(Object obj) {
        ((Boolean) obj).getClass();
    }
}
