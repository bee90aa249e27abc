// Stand-in for androidx.core's ViewCompat: only the constant this library uses.
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    public static final int OVER_SCROLL_ALWAYS = View.OVER_SCROLL_ALWAYS;
}
