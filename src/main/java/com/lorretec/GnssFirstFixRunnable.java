/*
 * Posts a GNSS first-fix time to the transport's callback. It fires only if the transport still
 * uses the executor captured when the task was created; otherwise the event is silently dropped.
 */
package com.lorretec;

import androidx.core.location.LocationManagerCompat;

import java.util.concurrent.Executor;

public final class GnssFirstFixRunnable implements Runnable {

    public final LocationManagerCompat.PreRGnssStatusTransport transport;
    public final Executor executor;
    public final int timeToFirstFix;

    @Override
    public final void run() {
        // Identity check against the current executor: if mExecutor has changed since this task
        // was queued, the callback is not called.
        if (this.transport.mExecutor == this.executor) {
            this.transport.mCallback.onFirstFix(this.timeToFirstFix);
        }
    }

    public GnssFirstFixRunnable(LocationManagerCompat.PreRGnssStatusTransport transport, Executor executor, int timeToFirstFix) {
        this.transport = transport;
        this.executor = executor;
        this.timeToFirstFix = timeToFirstFix;
    }
}
