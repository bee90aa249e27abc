// Stand-in for androidx.core's GnssStatusCompat: only the callback type this library uses.
package androidx.core.location;

public abstract class GnssStatusCompat {
    /**
     * Lacks onStopped and onSatelliteStatusChanged, which androidx's Callback also has.
     */
    public abstract static class Callback {
        public void onStarted() {
        }

        public void onFirstFix(int ttffMillis) {
        }
    }
}
