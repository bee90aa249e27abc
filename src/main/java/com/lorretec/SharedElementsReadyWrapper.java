/*
 * Adapts the androidx shared-elements-ready callback to the platform listener, so compat callers
 * can signal readiness through the platform object they were given.
 */
package com.lorretec;

import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;

public final class SharedElementsReadyWrapper
        implements SharedElementCallback.OnSharedElementsReadyListener {

    public final android.app.SharedElementCallback.OnSharedElementsReadyListener delegate;

    public SharedElementsReadyWrapper(
            android.app.SharedElementCallback.OnSharedElementsReadyListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onSharedElementsReady() {
        // Forwards to the platform listener through ActivityCompat.Api23Impl; the wrapper itself
        // keeps no state besides the delegate.
        ActivityCompat.Api23Impl.onSharedElementsReady(delegate);
    }
}
