// Stand-in for androidx.core's SupportMenuItem: a MenuItem, whose setters this library calls.
package androidx.core.internal.view;

import android.view.MenuItem;

/**
 * Adds nothing to MenuItem here; androidx's SupportMenuItem declares its own setters that return
 * SupportMenuItem.
 */
public interface SupportMenuItem extends MenuItem {
}
