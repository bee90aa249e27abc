/*
 * Posts the GNSS started event to the transport's callback, but only while the transport's
 * executor is still the one captured when the task was created.
 */
package com.lorretec;

import androidx.core.location.LocationManagerCompat;

import java.util.concurrent.Executor;

public final class GnssStartedRunnable implements Runnable {

    public final LocationManagerCompat.PreRGnssStatusTransport transport;
    public final Executor executor;

    @Override
    public final void run() {
        // If mExecutor no longer matches, onStarted is skipped for this task.
        if (this.transport.mExecutor == this.executor) {
            this.transport.mCallback.onStarted();
        }
    }

    public GnssStartedRunnable(LocationManagerCompat.PreRGnssStatusTransport transport, Executor executor) {
        this.transport = transport;
        this.executor = executor;
    }
}
