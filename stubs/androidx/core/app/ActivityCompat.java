// Stand-in for androidx.core's ActivityCompat: only the member this library uses.
package androidx.core.app;

import android.app.SharedElementCallback.OnSharedElementsReadyListener;

public class ActivityCompat {
    public static class Api23Impl {
        /** Tells the platform listener that the shared elements are ready. */
        public static void onSharedElementsReady(OnSharedElementsReadyListener listener) {
            listener.onSharedElementsReady();
        }
    }
}
