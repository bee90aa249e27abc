/*
 * Content-receive behavior that takes no action: it hands back the payload it was given, so none
 * of it is consumed here.
 */
package com.lorretec;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;

public final class PassThroughReceiveContent implements OnReceiveContentViewBehavior {
    public static final PassThroughReceiveContent INSTANCE = new PassThroughReceiveContent();

    @Override // androidx.core.view.OnReceiveContentViewBehavior
    public final ContentInfoCompat onReceiveContent(ContentInfoCompat contentInfoCompat) {
        // Returning the same ContentInfoCompat leaves all of the content for the next handler.
        return contentInfoCompat;
    }
}
