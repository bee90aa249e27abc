// Stand-in for androidx.core's LocationManagerCompat: only the members this library uses.
package androidx.core.location;

import java.util.concurrent.Executor;

public final class LocationManagerCompat {
    /** Hands GNSS status events to a callback on an executor; a new executor drops queued ones. */
    public static class PreRGnssStatusTransport {
        public final GnssStatusCompat.Callback mCallback;
        public volatile Executor mExecutor;

        public PreRGnssStatusTransport(GnssStatusCompat.Callback callback) {
            this.mCallback = callback;
        }
    }
}
