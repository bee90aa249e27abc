// Stand-in for androidx.core's ActivityRecreator, which relaunches an activity through platform
// internals. This one relaunches nothing and says false, so callers fall back to
// Activity.recreate.
package androidx.core.app;

import android.app.Activity;

public final class ActivityRecreator {
    public static boolean recreate(Activity activity) {
        return false;
    }
}
