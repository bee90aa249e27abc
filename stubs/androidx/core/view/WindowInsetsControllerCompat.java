// Stand-in for androidx.core's WindowInsetsControllerCompat: only the members this library uses.
package androidx.core.view;

import android.view.WindowInsetsController;

/**
 * Here built with no arguments; androidx's class needs a Window and a View.
 */
public final class WindowInsetsControllerCompat {

    public interface OnControllableInsetsChangedListener {
        void onControllableInsetsChanged(WindowInsetsControllerCompat controller, int typeMask);
    }

    /** Joins a platform insets controller to the compat controller that wraps it. */
    public static class Impl30 {
        public final WindowInsetsController mInsetsController;
        public final WindowInsetsControllerCompat mCompatController;

        public Impl30(WindowInsetsController insetsController, WindowInsetsControllerCompat compatController) {
            this.mInsetsController = insetsController;
            this.mCompatController = compatController;
        }
    }
}
