/*
 * Static helpers that forward content-description and tooltip setters to a SupportMenuItem and
 * return whatever MenuItem that item returns.
 */
package com.lorretec;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemHelper {

    @NonNull
    public static MenuItem setContentDescription(
            @Nullable SupportMenuItem item, CharSequence contentDescription) {
        return item.setContentDescription(contentDescription);
    }

    @NonNull
    public static MenuItem setTooltipText(
            final @Nullable SupportMenuItem item, final CharSequence tooltipText) {
        return item.setTooltipText(tooltipText);
    }
}
