package com.lorretec;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;
import androidx.core.view.ViewCompat;

public final class PassThroughReceiveContent implements OnReceiveContentViewBehavior {
    public static final PassThroughReceiveContent INSTANCE = new PassThroughReceiveContent();

    @Override // androidx.core.view.OnReceiveContentViewBehavior
    public final ContentInfoCompat onReceiveContent(ContentInfoCompat contentInfoCompat) {
        int i = ViewCompat.OVER_SCROLL_ALWAYS;
        return contentInfoCompat;
    }
}
