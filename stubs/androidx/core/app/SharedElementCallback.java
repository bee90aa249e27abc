// Stand-in for androidx.core's SharedElementCallback: only the listener type this library uses.
package androidx.core.app;

public abstract class SharedElementCallback {
    public interface OnSharedElementsReadyListener {
        void onSharedElementsReady();
    }
}
