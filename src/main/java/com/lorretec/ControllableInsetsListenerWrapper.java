/*
 * Bridges the platform controllable-insets callback to the androidx compat listener. Events are
 * forwarded only when they come from the platform controller held by impl, and the listener
 * receives the compat controller, not the platform one.
 */
package com.lorretec;

import android.view.WindowInsetsController;

import androidx.core.view.WindowInsetsControllerCompat;

public final class ControllableInsetsListenerWrapper implements WindowInsetsController.OnControllableInsetsChangedListener {

    public final WindowInsetsControllerCompat.Impl30 impl;
    public final WindowInsetsControllerCompat.OnControllableInsetsChangedListener listener;

    @Override
    public final void onControllableInsetsChanged(WindowInsetsController controller, int typeMask) {
        // Reference comparison filters out events from any other WindowInsetsController that this
        // wrapper might also be registered with.
        if (this.impl.mInsetsController == controller) {
            this.listener.onControllableInsetsChanged(this.impl.mCompatController, typeMask);
        }
    }

    public ControllableInsetsListenerWrapper(WindowInsetsControllerCompat.Impl30 impl, WindowInsetsControllerCompat.OnControllableInsetsChangedListener listener) {
        this.impl = impl;
        this.listener = listener;
    }
}
